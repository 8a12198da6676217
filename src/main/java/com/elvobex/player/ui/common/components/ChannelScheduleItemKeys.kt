/*
 * Adapts an (index, program) key function into an index-only lookup by reading items[index].
 */
package com.elvobex.player.ui.common.components

import com.elvobex.player.domain.model.EpgProgram

class ChannelScheduleItemKeys(
    private val key: (Int, EpgProgram) -> Any?,
    private val items: List<EpgProgram>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(index, items[index])
}
