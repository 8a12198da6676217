/*
 * Wraps a program and its click callback as a tap handler, so a tap detector reports which program
 * was tapped; the tap position is ignored.
 */
package com.elvobex.player.ui.player

import androidx.compose.ui.geometry.Offset

import com.elvobex.player.domain.model.EpgProgram

/** Tap handler that reports the tapped program. */
internal class ProgramTapAction(
    private val onProgramClick: (EpgProgram) -> Unit,
    private val program: EpgProgram,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        onProgramClick(program)
    }
}
