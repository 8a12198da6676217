/*
 * Turns a content-type function that works on subtitle styles into one that works on list indices,
 * by looking up each index in items first.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.data.local.preferences.SubtitleStyle

internal class SubtitleStyleItemContentType(
    private val contentType: Function1<SubtitleStyle, Any?>,
    private val items: List<SubtitleStyle>,
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
