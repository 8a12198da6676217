/*
 * Maps a list index to a content type by passing items[index] to the given per-group function.
 */
package com.elvobex.player.ui.hidden

import com.elvobex.player.data.local.database.entity.HiddenVodGroupEntity

private class VodGroupItemContentTypeB(
    private val contentType: (HiddenVodGroupEntity) -> Any?,
    private val items: List<HiddenVodGroupEntity>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
