/*
 * Adapts a per-group content-type function to take a list index, applying it to items[index].
 */
package com.elvobex.player.ui.hidden

import com.elvobex.player.data.local.database.entity.HiddenVodGroupEntity

private class VodGroupItemContentTypeA(
    private val contentType: (HiddenVodGroupEntity) -> Any?,
    private val items: List<HiddenVodGroupEntity>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
