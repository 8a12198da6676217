/*
 * Splits an EPG timeline row into program cells and empty gap cells, each carrying its on-screen
 * width in Dp.
 */
package com.elvobex.player.ui.epg

import androidx.compose.ui.unit.Dp
import com.elvobex.player.domain.model.EpgProgram
import java.time.ZonedDateTime

/**
 * Represents a display item in the EPG timeline
 */
internal sealed class ProgramDisplayItem {
    data class Program(val program: EpgProgram, val width: Dp) : ProgramDisplayItem()
    /**
     * A gap stores its own start and end times because it has no program to read them from.
     */
    data class Gap(val width: Dp, val startTime: ZonedDateTime, val endTime: ZonedDateTime) : ProgramDisplayItem()
}
