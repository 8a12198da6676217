/*
 * Season tab content-type function that always returns null.
 */
package com.elvobex.player.ui.vod.detail

internal object SeasonTabNoContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
