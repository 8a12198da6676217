/*
 * Turns a content-type function that works on auto-mark modes into one that works on list indices,
 * by looking up each index in items first.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.data.local.preferences.AutoMarkWatchedMode

internal class AutoMarkItemContentType(
    private val contentType: Function1<AutoMarkWatchedMode, Any?>,
    private val items: List<AutoMarkWatchedMode>,
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? {
        // The list is indexed directly, so an index outside items throws.
        return contentType(items[index])
    }
}
