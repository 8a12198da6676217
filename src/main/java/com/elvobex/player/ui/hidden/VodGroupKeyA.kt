/*
 * Returns a hidden VOD group entity's groupId as its key.
 */
package com.elvobex.player.ui.hidden

import com.elvobex.player.data.local.database.entity.HiddenVodGroupEntity

internal object VodGroupKeyA : (HiddenVodGroupEntity) -> Any {
    override fun invoke(entity: HiddenVodGroupEntity): Any = entity.groupId
}
