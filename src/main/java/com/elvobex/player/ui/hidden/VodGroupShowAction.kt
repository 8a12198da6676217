/*
 * Zero-argument action that calls onShowGroup with the groupId of the group supplied at
 * construction.
 */
package com.elvobex.player.ui.hidden

import com.elvobex.player.data.local.database.entity.HiddenVodGroupEntity

internal class VodGroupShowAction(
    private val onShowGroup: (String) -> Unit,
    private val group: HiddenVodGroupEntity
) : () -> Unit {

    override fun invoke() {
        onShowGroup(group.groupId)
    }
}
