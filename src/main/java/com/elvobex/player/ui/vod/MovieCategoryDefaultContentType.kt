/*
 * Returns null as the content type for every item, whatever it holds.
 */
package com.elvobex.player.ui.vod

class MovieCategoryDefaultContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
