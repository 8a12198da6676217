/*
 * Adapts a per-group key function to take a list index, returning the key of items[index].
 */
package com.elvobex.player.ui.hidden

import com.elvobex.player.data.local.database.entity.HiddenVodGroupEntity

internal class VodGroupItemKeyA(
    private val key: (HiddenVodGroupEntity) -> Any,
    private val items: List<HiddenVodGroupEntity>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
