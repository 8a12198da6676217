/*
 * Keys each row item by its channel id and ignores the index.
 */
package com.elvobex.player.ui.home.components

import com.elvobex.player.ui.home.NowOnTvItem

internal object NowOnTvRowKeyLambda : (Int, NowOnTvItem) -> Any {
    override fun invoke(index: Int, item: NowOnTvItem): Any = item.channel.id
}
