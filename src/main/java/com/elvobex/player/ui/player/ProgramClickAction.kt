package com.elvobex.player.ui.player

import com.elvobex.player.domain.model.EpgProgram

/** Click action for a program row – reports the clicked program. */
internal class ProgramClickAction(
    private val onProgramClick: (EpgProgram) -> Unit,
    private val program: EpgProgram,
) : () -> Unit {
    /**
     * The program is captured at construction, so each row reports its own entry.
     */
    override fun invoke() {
        onProgramClick(program)
    }
}
