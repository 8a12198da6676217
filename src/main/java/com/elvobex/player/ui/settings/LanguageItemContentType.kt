/*
 * Turns a list index into a content type by passing the pair at that index to contentType.
 */
package com.elvobex.player.ui.settings

internal class LanguageItemContentType(
    private val contentType: (Pair<String, String>) -> Any?,
    private val items: List<Pair<String, String>>,
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
