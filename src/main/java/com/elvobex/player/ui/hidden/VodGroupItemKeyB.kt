/*
 * Maps a list index to a key by passing items[index] to the given per-group key function.
 */
package com.elvobex.player.ui.hidden

import com.elvobex.player.data.local.database.entity.HiddenVodGroupEntity

private class VodGroupItemKeyB(
    private val key: (HiddenVodGroupEntity) -> Any,
    private val items: List<HiddenVodGroupEntity>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
