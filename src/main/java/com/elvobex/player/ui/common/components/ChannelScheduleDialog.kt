/*
 * Shows a modal schedule for one channel: a header with logo, name and close button, then a
 * spinner while loading, an empty-state message when there are no programs, or a scrolling list of
 * programs. The current time is captured once, and each program is sorted against it into airing,
 * ended or upcoming. ScheduleProgramItemRow wraps ScheduleProgramItemContent in a clickable
 * Surface whose click goes to onProgramClick. A LaunchedEffect scrolls to the first program that
 * has not ended. On TV it then gives that row focus through a per-row FocusRequester, or focuses
 * the close button when that fails or the list is empty.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.foundation.lazy.list.items
import androidx.tv.foundation.lazy.list.rememberTvLazyListState
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.ExperimentalTvMaterial3Api
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.elvobex.player.R
import com.elvobex.player.ui.theme.EpgCurrentProgram
import com.elvobex.player.ui.theme.EpgTimelineBackground
import com.elvobex.player.ui.theme.Secondary
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.EpgProgram
import com.elvobex.player.ui.common.components.adaptive.DialogButtonStyle
import com.elvobex.player.ui.common.components.adaptive.SmallActionButton
import com.elvobex.player.ui.common.device.DeviceType
import com.elvobex.player.ui.common.device.LocalDeviceType
import com.elvobex.player.util.HtmlUtils
import kotlinx.coroutines.delay
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * A reusable schedule/EPG dialog for showing TV channel programs.
 * 
 * Supports direct program selection via onProgramClick callback.
 */
@Composable
fun ChannelScheduleDialog(
    channel: Channel,
    programs: List<EpgProgram>,
    isLoading: Boolean,
    onProgramClick: (EpgProgram) -> Unit = {},
    onDismiss: () -> Unit
) {
    val deviceType = LocalDeviceType.current
    val initFocusRequester = remember { FocusRequester() }
    val closeFocusRequester = remember { FocusRequester() }
    val listState = rememberTvLazyListState()
    
    // 24-hour clock with two-digit fields, so a start at 9:05 pm is shown as "21:05".
    val timeFormatter = remember { DateTimeFormatter.ofPattern("HH:mm") }
    // Remembered with no key, so this instant stays fixed while the dialog is open; airing, ended
    // and progress markers are judged against the moment the dialog first composed.
    val now = remember { ZonedDateTime.now() }
    
    // Find current/upcoming program index for auto-scroll and auto-focus
    val currentProgramIndex = remember(programs) {
        // indexOfFirst gives -1 when no program ends after now, which happens when the list is
        // empty or every program has ended; coerceAtLeast maps that to 0. Example: end times
        // 10:00, 11:00, 12:00 with now at 10:30 gives index 1, the program still airing. A program
        // ending exactly at now is skipped because isAfter is strict.
        programs.indexOfFirst { it.endTime.isAfter(now) }
            .coerceAtLeast(0)
    }
    
    // One FocusRequester per row for programmatic initial focus on TV
    val programFocusRequesters = remember(programs.size) {
        // At least one requester is always created, so the list is never empty even with zero
        // programs. It is keyed only on size, so a new program list of the same length reuses the
        // same requesters. Positions match indices in programs.
        List(programs.size.coerceAtLeast(1)) { FocusRequester() }
    }
    
    // Auto-scroll to current/upcoming program when programs load, and set initial focus on TV
    LaunchedEffect(currentProgramIndex, programs.size, deviceType, isLoading) {
        // Reruns whenever the target index, the program count, the device type or the loading flag
        // changes. The scroll index is clamped to programs.size - 1, and the 100 ms delay gives the
        // lazy list a frame to compose before scrollToItem and requestFocus run.
        if (programs.isNotEmpty()) {
            // Small delay to ensure the list is rendered
            delay(100)
            // Scroll to current/upcoming program
            listState.scrollToItem(minOf(currentProgramIndex, programs.size - 1))
            
            // On TV, focus the current/upcoming program row so D-pad "down" moves
            // from there (not from wherever focus happened to land after dialog open).
            if (deviceType == DeviceType.TV) {
                try {
                    // Ended rows get no FocusRequester attached. If every program has ended, index
                    // 0 points at an ended row, requestFocus throws because the requester is not
                    // attached, and the catch below moves focus to the close button.
                    programFocusRequesters.getOrNull(currentProgramIndex)?.requestFocus()
                } catch (e: Exception) {
                    // A second failure is swallowed, so focus simply stays wherever the dialog
                    // placed it.
                    try { closeFocusRequester.requestFocus() } catch (e2: Exception) {}
                }
            }
        } else {
            // No programs to focus; focus the close button as a safe fallback on TV.
            if (deviceType == DeviceType.TV) {
                // Same short wait as the list branch, so the close button has been composed and
                // its requester attached before focus is requested.
                delay(100)
                try { closeFocusRequester.requestFocus() } catch (e: Exception) {}
            }
        }
    }
    
    // Responsive dialog dimensions
    val dialogWidth = when (deviceType) {
        // Fixed widths per device class; usePlatformDefaultWidth = false below is what lets these
        // widths override the platform dialog width.
        DeviceType.TV -> 700.dp
        DeviceType.TABLET -> 600.dp
        DeviceType.MOBILE -> 360.dp
    }
    // Height is a fraction of the space the Dialog window offers, not a fixed size.
    val dialogHeightFraction = when (deviceType) {
        DeviceType.TV -> 0.85f
        DeviceType.TABLET -> 0.80f
        DeviceType.MOBILE -> 0.90f
    }
    // itemSpacing is reused as the dialog's corner radius and as the gap between the header, the
    // list and the status texts.
    val contentPadding = 24.dp
    val itemSpacing = 16.dp
    
    // Back presses and taps outside the content both call onDismiss through the dialog properties.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {
        // Modifier order matters here: clip comes before background so the fill has rounded
        // corners, and padding comes last so the content is inset inside the painted and clipped
        // area. The key handler sits on the outer Box, so a Back key-down that reaches it closes
        // the dialog.
        Box(
            modifier = Modifier
                .width(dialogWidth)
                .fillMaxHeight(dialogHeightFraction)
                .clip(RoundedCornerShape(itemSpacing))
                .background(Color(0xFF1E1E1E))
                .focusRequester(initFocusRequester)
                .focusable()
                .focusTrap()
                .onKeyEvent { event ->
                    if (event.key == Key.Back && event.type == KeyEventType.KeyDown) {
                        // Returning true consumes the key-down so nothing further handles it;
                        // every other key returns false and passes on.
                        onDismiss()
                        true
                    } else {
                        false
                    }
                }
                .padding(contentPadding)
        ) {
            Column(
                modifier = Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.Top
            ) {
                // Header
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the logo and title all the width left over after the close
                    // button, so long channel names ellipsize instead of pushing the button off
                    // the row.
                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Channel logo
                        channel.logoUrl?.let { logoUrl ->
                            Box(
                                modifier = Modifier
                                    .size(48.dp)
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(Color(0xFF3D3D3D)),
                                contentAlignment = Alignment.Center
                            ) {
                                // This logo box is only composed when logoUrl is non-null;
                                // otherwise the title starts at the left edge.
                                AsyncImage(
                                    model = logoUrl,
                                    contentDescription = null,
                                    modifier = Modifier.size(40.dp)
                                )
                            }
                        }
                        
                        Column {
                            Text(
                                text = "📺 ${channel.name}",
                                color = Color.White,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                                style = MaterialTheme.typography.titleLarge
                            )
                            Text(
                                text = stringResource(R.string.schedule),
                                color = Color.Gray,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                    
                    // This button holds closeFocusRequester, the focus target for the TV fallbacks
                    // in the LaunchedEffect.
                    SmallActionButton(
                        text = "✕",
                        style = DialogButtonStyle.CANCEL,
                        onClick = onDismiss,
                        modifier = Modifier.size(40.dp),
                        focusRequester = closeFocusRequester
                    )
                }
                
                Spacer(modifier = Modifier.height(itemSpacing))
                
                // Program list
                when {
                    // Loading is checked first, so the spinner replaces any programs already
                    // passed in until isLoading turns false.
                    isLoading -> {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f),
                            contentAlignment = Alignment.Center
                        ) {
                            Column(
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(48.dp),
                                    color = Color(0xFFE50914),
                                    strokeWidth = 4.dp
                                )
                                Spacer(modifier = Modifier.height(itemSpacing))
                                Text(
                                    text = stringResource(R.string.loading_schedule),
                                    color = Color.Gray,
                                    style = MaterialTheme.typography.bodyLarge
                                )
                            }
                        }
                    }
                    // The empty-state hint is reached only when loading has finished and the list
                    // is still empty.
                    programs.isEmpty() -> {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f),
                            contentAlignment = Alignment.Center
                        ) {
                            Column(
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Text(
                                    text = "📅",
                                    style = MaterialTheme.typography.displayLarge
                                )
                                Spacer(modifier = Modifier.height(itemSpacing))
                                Text(
                                    text = stringResource(R.string.no_schedule_available),
                                    color = Color.Gray,
                                    style = MaterialTheme.typography.bodyLarge
                                )
                                Text(
                                    text = stringResource(R.string.verify_epg_configured),
                                    color = Color.DarkGray,
                                    style = MaterialTheme.typography.bodySmall
                                )
                            }
                        }
                    }
                    else -> {
                        // weight(1f) limits the list to the height left below the header, so it
                        // scrolls inside the dialog instead of growing it.
                        TvLazyColumn(
                            modifier = Modifier.weight(1f),
                            state = listState,
                            verticalArrangement = Arrangement.spacedBy(4.dp)
                        ) {
                            // Items are keyed by id. Lazy lists reject duplicate keys, so ids must
                            // be unique within programs, and a key keeps a row's state tied to its
                            // program when the list changes.
                            items(programs, key = { it.id }) { program ->
                                val isProgramAiring = program.startTime.isBefore(now) && 
                                    program.endTime.isAfter(now)
                                // Both checks are strict. A program starting exactly at now counts
                                // as upcoming, and one ending exactly at now is neither airing nor
                                // ended, so it is shown as upcoming and can still take focus.
                                val hasEnded = program.endTime.isBefore(now)
                                // indexOf searches programs for the first equal element. The
                                // result picks this row's slot in programFocusRequesters.
                                val rowIndex = programs.indexOf(program)
                                
                                // Only rows that have not ended receive a FocusRequester, so the
                                // initial focus can only land on an airing or upcoming row. Every
                                // row is enabled, so past programs can still be clicked.
                                ScheduleProgramItemRow(
                                    program = program,
                                    isCurrentlyAiring = isProgramAiring,
                                    hasEnded = hasEnded,
                                    timeFormatter = timeFormatter,
                                    enabled = true,
                                    focusRequester = if (!hasEnded)
                                        programFocusRequesters.getOrNull(rowIndex) else null,
                                    onClick = { onProgramClick(program) }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Single program row in the schedule list
 */
@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
private fun ScheduleProgramItemContent(
    program: EpgProgram,
    isCurrentlyAiring: Boolean,
    hasEnded: Boolean,
    timeFormatter: DateTimeFormatter
) {
    // One row: a state icon, a start/end time column, the title and category, then either a
    // progress gauge or a duration, from left to right.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 4.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Time indicator
        Text(
            text = when {
                // Airing is tested before ended, so the play icon and the red colour win whenever
                // isCurrentlyAiring is true.
                isCurrentlyAiring -> "▶"
                hasEnded -> "⏮"
                else -> "⏭"
            },
            modifier = Modifier.width(24.dp),
            color = when {
                isCurrentlyAiring -> Color(0xFFE50914)
                hasEnded -> Color.Gray
                else -> Color.White.copy(alpha = 0.6f)
            },
            style = MaterialTheme.typography.bodyMedium
        )
        
        // Time range
        Column(
            modifier = Modifier.width(80.dp)
        ) {
            // The start time is bold only for the airing program and greyed for ended ones; the
            // end time is always grey.
            Text(
                text = program.startTime.format(timeFormatter),
                color = if (hasEnded) Color.Gray else Color.White,
                fontWeight = if (isCurrentlyAiring) FontWeight.Bold else null,
                style = MaterialTheme.typography.bodyMedium
            )
            Text(
                text = program.endTime.format(timeFormatter),
                color = Color.Gray,
                style = MaterialTheme.typography.labelSmall
            )
        }
        
        Spacer(modifier = Modifier.width(12.dp))
        
        // Title and category
        Column(modifier = Modifier.weight(1f)) {
            // The title goes through HtmlUtils.parseShortcodes before display and is cut to one
            // line with an ellipsis.
            Text(
                text = HtmlUtils.parseShortcodes(program.title),
                color = if (hasEnded) Color.Gray else Color.White,
                fontWeight = if (isCurrentlyAiring) FontWeight.Bold else null,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium
            )
            // The category line appears only when the program has one, so rows without it are
            // shorter.
            program.category?.let { category ->
                Text(
                    text = category,
                    color = Color(0xFF64B5F6),
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
        
        // Progress for current program
        if (isCurrentlyAiring) {
            // Shown only for the airing program; other rows show their duration instead.
            Column(
                modifier = Modifier.width(60.dp),
                horizontalAlignment = Alignment.End
            ) {
                // getProgressPercent is called here for the label and again below for the bar
                // width.
                Text(
                    text = "${program.getProgressPercent()}%",
                    color = Color(0xFFFFB74D),
                    style = MaterialTheme.typography.labelSmall
                )
                Box(
                    modifier = Modifier
                        .width(50.dp)
                        .height(4.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(Color.White.copy(alpha = 0.2f))
                ) {
                    // The filled bar width is the percentage over 100 of the 50 dp track. For
                    // example 37 gives fillMaxWidth(0.37), about 18.5 dp of red.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(program.getProgressPercent() / 100f)
                            .height(4.dp)
                            .background(Color(0xFFE50914))
                    )
                }
            }
        } else {
            // Duration for future/past
            Text(
                text = "${program.durationMinutes}m",
                modifier = Modifier.width(50.dp),
                color = Color.Gray,
                textAlign = TextAlign.End,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}

/**
 * Wraps a program row in a clickable, focusable Surface tinted by state. It attaches the given
 * FocusRequester so the dialog can move focus to the row.
 */
@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
private fun ScheduleProgramItemRow(
    program: EpgProgram,
    isCurrentlyAiring: Boolean,
    hasEnded: Boolean,
    timeFormatter: DateTimeFormatter,
    enabled: Boolean,
    focusRequester: FocusRequester?,
    onClick: () -> Unit
) {
    // The requester is attached only when one is passed in. The background tints the airing row
    // with EpgColors.ActiveGlow, ended rows with EpgColors.PastBackground, and leaves upcoming
    // rows transparent.
    val focusableRowModifier = Modifier
        .fillMaxWidth()
        .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
        .background(
            color = when {
                isCurrentlyAiring -> EpgColors.ActiveGlow
                hasEnded -> EpgColors.PastBackground
                else -> Color.Transparent
            },
            shape = RoundedCornerShape(4.dp)
        )

    // The branch follows the hosting view's touch mode. The touch branch adds
    // ClickableSurfaceDefaults.border(), and the D-pad branch omits it; colours, scale and click
    // handling are the same.
    if (androidx.compose.ui.platform.LocalView.current.isInTouchMode) {
        // Touch mode: surface with border
        Surface(
            modifier = focusableRowModifier,
            shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(4.dp)),
            colors = ClickableSurfaceDefaults.colors(
                containerColor = Color.Transparent,
                focusedContainerColor = EpgColors.Accent.copy(alpha = 0.35f),
                pressedContainerColor = EpgColors.Accent.copy(alpha = 0.45f),
            ),
            border = ClickableSurfaceDefaults.border(),
            scale = ClickableSurfaceDefaults.scale(),
            onClick = onClick,
            enabled = enabled
        ) {
            // Same content in both branches, so any change to the row layout belongs in
            // ScheduleProgramItemContent.
            ScheduleProgramItemContent(program, isCurrentlyAiring, hasEnded, timeFormatter)
        }
    } else {
        // D-pad mode
        Surface(
            modifier = focusableRowModifier,
            shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(4.dp)),
            colors = ClickableSurfaceDefaults.colors(
                containerColor = Color.Transparent,
                focusedContainerColor = EpgColors.Accent.copy(alpha = 0.35f),
                pressedContainerColor = EpgColors.Accent.copy(alpha = 0.45f),
            ),
            scale = ClickableSurfaceDefaults.scale(),
            onClick = onClick,
            enabled = enabled
        ) {
            // Same content call as the touch branch; only the Surface border differs.
            ScheduleProgramItemContent(program, isCurrentlyAiring, hasEnded, timeFormatter)
        }
    }
}

/** Row tints of the schedule: the programme on air, programmes that have ended, and focus. */
private object EpgColors {
    val ActiveGlow = EpgCurrentProgram.copy(alpha = 0.2f)
    val PastBackground = EpgTimelineBackground
    val Accent = Secondary
}

/** Keeps D-pad focus inside the dialog: moves that would leave it are cancelled. */
@OptIn(ExperimentalComposeUiApi::class)
private fun Modifier.focusTrap(): Modifier =
    focusProperties { exit = { FocusRequester.Cancel } }.focusGroup()
