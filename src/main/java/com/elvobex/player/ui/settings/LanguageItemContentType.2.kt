package com.elvobex.player.ui.settings

/**
 * Returns the content type for the language pair at a position; an index outside items throws.
 */
internal class LanguageItemContentType(
    private val contentType: Function1<Pair<String, String>, Any?>,
    private val items: List<Pair<String, String>>,
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
