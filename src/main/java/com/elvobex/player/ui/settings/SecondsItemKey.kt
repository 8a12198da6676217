package com.elvobex.player.ui.settings

/**
 * Stable item key lambda for auto-mark-watched seconds items.
 */
class SecondsItemKey(
    private val key: (Int) -> String,
    private val items: List<Int>,
) : (Int) -> String {
    /**
     * Maps a list position to the key of its value, e.g. "seconds_30".
     */
    override fun invoke(index: Int): String = key(items[index])
}
