/*
 * Renders one row of a channel schedule list for a given index, as the item content of a TV lazy
 * list. The program's airing state, judged against the supplied now, picks the container colors.
 * The device type picks the widget: a focusable TV Button tied to a per-index focus requester, or
 * a tappable rounded Box on tablet and phone. Both call onProgramClick with the row's program and
 * draw their inside with ScheduleProgramItemContent.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults

import com.elvobex.player.domain.model.EpgProgram
import com.elvobex.player.ui.common.device.DeviceType

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Implements the composable item lambda type directly, so an instance can be passed where a
 * TvLazyListItemScope.(Int) -> Unit content block is expected.
 */
class ChannelScheduleItemContent(
    private val items: List<EpgProgram>,
    private val now: ZonedDateTime,
    private val deviceType: DeviceType,
    private val itemFocusRequesters: List<FocusRequester>,
    private val onProgramClick: (EpgProgram) -> Unit,
    private val timeFormatter: DateTimeFormatter,
) : @Composable TvLazyListItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: TvLazyListItemScope, index: Int) {
        // The index must be within items, so the list's item count has to come from the same items
        // or this throws.
        val program = items[index]
        val isOnAir = program.isCurrentlyAiring(now)
        val isPastProgram = program.hasEnded(now)

        // On-air is tested before past, so a program for which both checks hold takes the on-air
        // colors, and any other program falls to the last pair.
        val containerColor =
            when {
                isOnAir -> Color(0xFF1E3A5F)
                isPastProgram -> Color(0xFF1A1A1A)
                else -> Color(0xFF2D2D2D)
            }
        val focusedContainerColor =
            when {
                isOnAir -> Color(0xFF2E5A8F)
                isPastProgram -> Color(0xFF2A2A2A)
                else -> Color(0xFF4D4D4D)
            }

        when (deviceType) {
            DeviceType.TV -> {
                Button(
                    onClick = { onProgramClick(program) },
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .then(
                                if (index < itemFocusRequesters.size) {
                                    Modifier.focusRequester(itemFocusRequesters[index])
                                } else {
                                    Modifier
                                },
                            ),
                    shape = ButtonDefaults.shape(shape = RoundedCornerShape(8.dp)),
                    colors =
                        ButtonDefaults.colors(
                            containerColor = containerColor,
                            focusedContainerColor = focusedContainerColor,
                        ),
                ) {
                    ScheduleProgramItemContent(program, isOnAir, isPastProgram, timeFormatter)
                }
            }
            DeviceType.TABLET, DeviceType.PHONE -> {
                // Clipping comes before the background so the fill is rounded, and pointerInput
                // sits outside the padding so taps on the padded margin still count.
                Box(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(8.dp))
                            .background(containerColor)
                            .indication(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = ripple(color = Color.White.copy(alpha = 0.3f))
                            )
                            .pointerInput(program) {
                                // pointerInput is keyed on program, so when this slot shows a
                                // different program the detector restarts and taps report the new
                                // one.
                                detectTapGestures(onTap = { onProgramClick(program) })
                            }
                            .padding(horizontal = 8.dp, vertical = 12.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    ScheduleProgramItemContent(program, isOnAir, isPastProgram, timeFormatter)
                }
            }
        }
    }
}
