/*
 * Content-type function that ignores its item and always returns null.
 */
package com.elvobex.player.ui.vod.detail

internal object EpisodeListNoContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
