package com.elvobex.player.ui.common.components

import com.elvobex.player.domain.model.EpgProgram

/**
 * Lazy-list key for a schedule program row: the program id.
 */
internal object ChannelScheduleProgramKey : (Int, EpgProgram) -> Any? {
    /**
     * Index is ignored, so program ids must be unique within one list.
     */
    override fun invoke(index: Int, program: EpgProgram): Any? = program.id
}
