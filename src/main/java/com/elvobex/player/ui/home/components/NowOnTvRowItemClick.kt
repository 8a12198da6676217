/*
 * Binds one row item to the click handler, so invoking it passes that item's channel to
 * onItemClick.
 */
package com.elvobex.player.ui.home.components

import com.elvobex.player.domain.model.Channel
import com.elvobex.player.ui.home.NowOnTvItem

internal class NowOnTvRowItemClick(
    private val onItemClick: (Channel) -> Unit,
    private val item: NowOnTvItem
) : () -> Unit {
    override fun invoke() {
        onItemClick(item.channel)
    }
}
