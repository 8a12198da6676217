package com.elvobex.player.ui.settings

// Maps a list index to the key of the item at that index.
class ModeItemKey<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    /**
     * An index outside items throws; no fallback key is produced.
     */
    override fun invoke(modeIndex: Int): Any = key.invoke(items[modeIndex])
}
