/*
 * Builds the item lambda for a TV lazy list of programs. For each index it reads the program and
 * classifies it as airing now, ended or upcoming against the given time. From that state it picks
 * a fill color and a focused color. The device type ordinal then chooses between a focusable
 * Button, bound to that index's FocusRequester, and a tappable Box with a ripple. Both render
 * ProgramItemContent and report clicks through onProgramClick.
 */
package com.elvobex.player.ui.player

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
import com.elvobex.player.ui.common.device.LocalDeviceType
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Callers must pass a non-null now and timeFormatter, because the item lambda dereferences both
 * with !! and throws if either is null.
 */
internal fun ProgramGuideItemContent(
    items: List<EpgProgram>,
    now: ZonedDateTime?,
    itemFocusRequesters: List<FocusRequester>,
    onProgramClick: (EpgProgram) -> Unit,
    timeFormatter: DateTimeFormatter?,
): @Composable TvLazyListItemScope.(Int) -> Unit = { index ->
    val program = items[index]
    val isNow = program.isCurrentlyAiring(now!!)
    val hasEnded = program.hasEnded(now!!)

    val deviceType = LocalDeviceType.current
    val containerColor = when {
        // Airing is checked before ended, so a program that reports both gets the airing color.
        isNow -> Color(0xFF1E3A5F)
        hasEnded -> Color(0xFF1A1A1A)
        else -> Color(0xFF2D2D2D)
    }
    val focusedContainerColor = when {
        // The focused colors follow the same precedence as the fill colors, each a lighter shade
        // of its state's fill.
        isNow -> Color(0xFF2E5A8F)
        hasEnded -> Color(0xFF2A2A2A)
        else -> Color(0xFF4D4D4D)
    }

    // Ordinal 0 uses the focusable TV button; ordinals 1 and 2 use the touch layout.
    when (deviceType.ordinal) {
        0 -> {
            Button(
                onClick = { onProgramClick(program) },
                modifier = Modifier
                    .fillMaxWidth()
                    .then(
                        if (index < itemFocusRequesters.size) {
                            // Indexes beyond the requester list get no requester. For example,
                            // with 5 requesters, item 7 still renders but cannot be focused
                            // through a requester.
                            Modifier.focusRequester(itemFocusRequesters[index])
                        } else {
                            Modifier
                        }
                    ),
                shape = ButtonDefaults.shape(
                    shape = RoundedCornerShape(8.dp)
                ),
                colors = ButtonDefaults.colors(
                    containerColor = containerColor,
                    focusedContainerColor = focusedContainerColor
                )
            ) {
                // Both branches share this content, so the airing and ended flags drive its look
                // the same way on every device type.
                ProgramItemContent(
                    program,
                    isNow,
                    hasEnded,
                    timeFormatter!!
                )
            }
        }
        1, 2 -> {
            // The interaction source is remembered per item, so the ripple indication keeps the
            // same source across recompositions.
            val interactionSource = remember { MutableInteractionSource() }
            // Padding comes after the clip and background, so the rounded colored area spans the
            // full width while only the content is inset.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(containerColor)
                    .indication(
                        interactionSource = interactionSource,
                        indication = ripple(color = Color.White.copy(alpha = 0.3f))
                    )
                    .pointerInput(program) {
                        // Keying pointerInput on the program restarts the tap detector when the
                        // program changes, so a tap never reports a stale program.
                        detectTapGestures(onTap = { onProgramClick(program) })
                    }
                    .padding(horizontal = 8.dp, vertical = 12.dp)
            ) {
                ProgramItemContent(
                    program,
                    isNow,
                    hasEnded,
                    timeFormatter!!
                )
            }
        }
        else -> {
        }
    }
}
