/*
 * Runs tap detection in a pointer input scope, reporting the given program to the callback on each
 * tap through ProgramTapAction; it suspends while detection runs.
 */
package com.elvobex.player.ui.player

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

import com.elvobex.player.domain.model.EpgProgram

// Reports a tap anywhere on the program row.
internal suspend fun PointerInputScope.awaitProgramTap(onProgramClick: (EpgProgram) -> Unit, program: EpgProgram) {
    detectTapGestures(onTap = ProgramTapAction(onProgramClick, program))
}
