/*
 * Draws one row of a TV lazy list by taking the hidden VOD group at the given index. It shows that
 * group as a HiddenVodGroupItem whose show action passes the group's groupId to onShowGroup.
 */
package com.elvobex.player.ui.hidden

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.elvobex.player.data.local.database.entity.HiddenVodGroupEntity

private class VodGroupTvItem(
    private val items: List<HiddenVodGroupEntity>,
    private val onShowGroup: (String) -> Unit
) {

    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
        val entity = items[index]
        HiddenVodGroupItem(
            vodGroup = entity,
            onShow = { onShowGroup(entity.groupId) }
        )
    }
}
