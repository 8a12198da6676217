package com.elvobex.player.ui.settings

// Maps a list index to the content type of the item at that index.
class FailoverLevelContentTypeLambda<T>(
    val contentType: (T) -> Any?,
    val items: List<T>,
) : (Int) -> Any? {
    /**
     * A null content type from the mapper is passed through unchanged.
     */
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
