package com.elvobex.player.ui.settings

// Maps a list index to the key of the item at that index.
class PreferredAudioLanguageKeyLambda<T>(
    val key: (T) -> Any,
    val items: List<T>,
) : (Int) -> Any? {
    /**
     * Index must be within items, or the list access throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
