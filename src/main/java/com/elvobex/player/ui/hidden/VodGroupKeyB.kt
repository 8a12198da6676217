/*
 * Keys a hidden VOD group entity by its groupId, returned as Any.
 */
package com.elvobex.player.ui.hidden

import com.elvobex.player.data.local.database.entity.HiddenVodGroupEntity

private object VodGroupKeyB : (HiddenVodGroupEntity) -> Any {
    override fun invoke(entity: HiddenVodGroupEntity): Any = entity.groupId
}
