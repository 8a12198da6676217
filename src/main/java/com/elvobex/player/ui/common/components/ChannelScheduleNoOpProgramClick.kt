package com.elvobex.player.ui.common.components

import com.elvobex.player.domain.model.EpgProgram

/** Default program click handler that does nothing. */
internal object ChannelScheduleNoOpProgramClick : (EpgProgram) -> Unit {
    /**
     * Accepts any program and returns without side effects.
     */
    override fun invoke(p1: EpgProgram) = Unit
}
