/*
 * Returns the key function's result for the EPG source at the given list position.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.domain.model.EpgSource

internal class EpgSourceItemKey(
    private val key: ((EpgSource) -> Any),
    private val items: List<EpgSource>
) : ((Int) -> Any) {
    override fun invoke(index: Int): Any = key(items[index])
}
