/*
 * Turns a key function that works on auto-mark modes into one that works on list indices, by
 * looking up each index in items.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.data.local.preferences.AutoMarkWatchedMode

internal class AutoMarkItemKey(
    private val key: Function1<AutoMarkWatchedMode, String>,
    private val items: List<AutoMarkWatchedMode>,
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? {
        // An index outside items throws here.
        return key(items[index])
    }
}
