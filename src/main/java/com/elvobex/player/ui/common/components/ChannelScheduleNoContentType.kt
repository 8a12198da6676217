package com.elvobex.player.ui.common.components

import com.elvobex.player.domain.model.EpgProgram

/** Content type lookup for schedule items; always null. */
class ChannelScheduleNoContentType(
    private val items: List<EpgProgram>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is read only for its bounds check, so out-of-range indices throw.
        items[index]
        return null
    }
}
