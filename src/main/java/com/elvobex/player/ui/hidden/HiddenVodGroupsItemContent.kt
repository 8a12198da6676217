/*
 * Composes the row at a given index of the hidden group list, pairing that entity with a show
 * action.
 */
package com.elvobex.player.ui.hidden

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elvobex.player.data.local.database.entity.HiddenVodGroupEntity

internal class HiddenVodGroupsItemContent(
    private val items: List<HiddenVodGroupEntity>,
    private val onShowGroup: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val vodGroup = items[index]
        // Keyed on both callback and entity, so one action object is reused across recompositions
        // until either changes.
        val onShow = remember(onShowGroup, vodGroup) { VodGroupShowAction(onShowGroup, vodGroup) }
        HiddenVodGroupItem(vodGroup = vodGroup, onShow = onShow)
    }
}
