/*
 * Looks up items[index] and returns the content type the wrapped function gives it.
 */
package com.elvobex.player.ui.vod

class MovieCategoryContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
