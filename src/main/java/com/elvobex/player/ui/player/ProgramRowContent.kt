/*
 * Supplies the body of a programme row by passing the program, its airing and ended flags and the
 * time formatter straight to ProgramItemContent.
 */
package com.elvobex.player.ui.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.elvobex.player.domain.model.EpgProgram

import java.time.format.DateTimeFormatter

/**
 * Button content for one programme row.
 */
@Composable
internal fun RowScope.ProgramRowContent(
    program: EpgProgram,
    isCurrentlyAiring: Boolean,
    hasEnded: Boolean,
    timeFormatter: DateTimeFormatter,
) {
    ProgramItemContent(program, isCurrentlyAiring, hasEnded, timeFormatter)
}
