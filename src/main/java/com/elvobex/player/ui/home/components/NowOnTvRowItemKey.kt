/*
 * Turns a two-argument key function into an index-only lookup by fetching items[index] before
 * calling it.
 */
package com.elvobex.player.ui.home.components

import com.elvobex.player.ui.home.NowOnTvItem

internal class NowOnTvRowItemKey(
    private val key: (Int, NowOnTvItem) -> Any,
    private val items: List<NowOnTvItem>
) : (Int) -> Any {
     override fun invoke(index: Int) = key(index, items[index])
}
