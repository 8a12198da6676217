/*
 * Turns a key function that works on subtitle styles into one that works on list indices. An index
 * outside items throws.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.data.local.preferences.SubtitleStyle

internal class SubtitleStyleItemKey(
    private val key: Function1<SubtitleStyle, Any>,
    private val items: List<SubtitleStyle>,
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
