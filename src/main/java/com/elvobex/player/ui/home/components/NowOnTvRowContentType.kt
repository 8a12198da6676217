/*
 * Gives every index a null content type, but indexes items first, so out-of-range indexes throw.
 */
package com.elvobex.player.ui.home.components

import com.elvobex.player.ui.home.NowOnTvItem

internal class NowOnTvRowContentType(
    private val items: List<NowOnTvItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
