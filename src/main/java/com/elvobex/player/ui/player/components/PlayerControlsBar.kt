/*
 * Draws the player's overlay: a top bar with a back control, a channel logo or VOD icon, the title
 * and current/next EPG lines, and a bottom panel with a row of emoji-plus-label buttons and, when
 * a duration is known, a seek bar. Every control-bar button goes through ControlButton, which
 * renders a TV Button on DeviceType.TV and a tappable Box elsewhere, both 80×64dp with the same
 * content. PlayerControlsBar reads PlayerUiState to pick the live-TV or VOD button set and reports
 * each press as onInteraction followed by the matching callback. Focus comes from optional caller
 * FocusRequesters, with a remembered fallback that is requested once after a short delay. SeekBar
 * turns D-pad left/right into step seeks and, off TV, turns drags and taps along the track into a
 * seek.
 */
package com.elvobex.player.ui.player.components

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.elvobex.player.R
import com.elvobex.player.domain.model.EpgProgram
import com.elvobex.player.ui.common.device.DeviceType
import com.elvobex.player.ui.common.device.LocalDeviceType
import com.elvobex.player.ui.player.PlayerUiState
import com.elvobex.player.util.HtmlUtils
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.delay

/**
 * Botón reutilizable para los controles de reproducción con badge opcional.
 * Solo renderiza variantes Button (modo TV) o Box (modo no-TV) según el deviceType.
 */
@Composable
private fun ControlButton(
    icon: String,
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    badge: String? = null,
    accentColor: Color? = null,
    isActive: Boolean = false,
    activeContainerColor: Color? = null
) {
    // The device type from the composition local picks between the TV Button path and the
    // pointer-driven Box path; both draw identical 80×64dp content, so a row of buttons lines up
    // the same way on either kind of device.
    val deviceType = LocalDeviceType.current
    // isActive takes priority: with no activeContainerColor it falls back to a fixed active color,
    // and otherwise the neutral container color is used. Disabled state is not decided here but
    // through disabledContainerColor below.
    val containerColor = when {
        isActive -> activeContainerColor ?: Color(0xFF2E7D32)
        else -> Color(0xFF2D2D2D)
    }
    // Shared by both branches: the TV Button receives it through its colors, while the Box applies
    // it directly whenever enabled is false.
    val disabledContainerColor = Color(0xFF1D1D1D)

    when (deviceType) {
        DeviceType.TV -> {
            // On TV the tv-material Button handles focus, D-pad click and disabled state itself;
            // accentColor only changes the focused container color and falls back to a fixed
            // default when null.
            Button(
                onClick = onClick,
                modifier = modifier
                    .width(80.dp)
                    .height(64.dp),
                enabled = enabled,
                shape = ButtonDefaults.shape(shape = RoundedCornerShape(8.dp)),
                colors = ButtonDefaults.colors(
                    containerColor = containerColor,
                    contentColor = Color.White,
                    focusedContainerColor = accentColor ?: Color(0xFF4D4D4D),
                    focusedContentColor = Color.White,
                    disabledContainerColor = disabledContainerColor,
                    disabledContentColor = Color.Gray
                ),
                contentPadding = PaddingValues(4.dp)
            ) {
                // The 56dp height equals the 64dp button height minus 4dp of content padding at
                // top and bottom, so this Box fills the content area and the badge can anchor to
                // its top-right corner.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The icon is an emoji string drawn as text; both the icon and the label
                        // switch to Color.Gray when enabled is false.
                        Text(
                            text = icon,
                            color = if (enabled) Color.White else Color.Gray,
                            style = MaterialTheme.typography.titleMedium
                        )
                        Spacer(modifier = Modifier.height(2.dp))
                        Text(
                            text = label,
                            color = if (enabled) Color.White else Color.Gray,
                            maxLines = 1,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }

                    // A null badge draws nothing; callers pass a count string only in some cases,
                    // for example "3" when three streams are available.
                    if (badge != null) {
                        // As a later child of the enclosing Box, the badge draws over the icon
                        // column, pinned to the top-right corner.
                        Box(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .background(Color(0xFFE50914), RoundedCornerShape(4.dp))
                                .padding(horizontal = 4.dp, vertical = 2.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Text(
                                text = badge,
                                color = Color.White,
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                    }
                }
            }
        }
        else -> {
            // Remembered per call site so the indication keeps the same interaction source across
            // recompositions.
            val interactionSource = remember { MutableInteractionSource() }
            // When disabled the Box gets neither a ripple nor tap handling, so taps do nothing;
            // this is how the non-TV path matches the Button's built-in disabled behaviour.
            val focusRingModifier = if (enabled) {
                Modifier
                    .indication(interactionSource, ripple(color = accentColor ?: Color(0xFF4D4D4D)))
                    .pointerInput(onClick) {
                        // pointerInput is keyed on onClick, so passing a different lambda restarts
                        // the gesture detector and a tap never runs an outdated callback.
                        detectTapGestures { onClick() }
                    }
            } else {
                Modifier
            }

            // Order matters: clip before background rounds the fill, and the trailing
            // padding(4.dp) reproduces the TV Button's contentPadding so the 56dp inner Box
            // matches the TV layout.
            Box(
                modifier = modifier
                    .width(80.dp)
                    .height(64.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(if (enabled) containerColor else disabledContainerColor)
                    .then(focusRingModifier)
                    .padding(4.dp),
                contentAlignment = Alignment.Center
            ) {
                // Same content tree as the TV branch; any change to the icon, label or badge
                // layout has to be made in both places to keep the two device types identical.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = icon,
                            color = if (enabled) Color.White else Color.Gray,
                            style = MaterialTheme.typography.titleMedium
                        )
                        Spacer(modifier = Modifier.height(2.dp))
                        Text(
                            text = label,
                            color = if (enabled) Color.White else Color.Gray,
                            maxLines = 1,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }

                    if (badge != null) {
                        Box(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .background(Color(0xFFE50914), RoundedCornerShape(4.dp))
                                .padding(horizontal = 4.dp, vertical = 2.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Text(
                                text = badge,
                                color = Color.White,
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Bottom control panel. The button set depends on uiState.isVodPlayback: VOD gets play/pause,
 * info, an episode selector and a watched toggle, live TV gets channels, EPG, program info and
 * record, and both get audio, subtitles, stream info, a stream selector and the prefer toggle.
 * Every click calls onInteraction before its own callback, so the caller hears of each press
 * first. Optional FocusRequesters let the caller move focus to specific buttons; buttons without
 * one are reached by normal focus traversal.
 */
@Composable
fun PlayerControlsBar(
    uiState: PlayerUiState,
    onShowChannelList: () -> Unit,
    onShowEpg: () -> Unit,
    onShowProgramInfo: () -> Unit,
    onShowAudio: () -> Unit,
    onShowSubtitles: () -> Unit,
    onShowMediaInfo: () -> Unit,
    onShowStreams: () -> Unit,
    onTogglePreferred: () -> Unit = {},
    currentStreamIsPreferred: Boolean = false,
    onRecord: () -> Unit,
    isRecording: Boolean = false,
    onSeekBackward: () -> Unit = {},
    onSeekForward: () -> Unit = {},
    playbackPosition: Long = 0L,
    playbackDuration: Long = 0L,
    isPlaying: Boolean = false,
    onPlayPause: () -> Unit = {},
    onShowVodInfo: () -> Unit = {},
    onShowEpisodeSelector: () -> Unit = {},
    onMarkEpisodeWatched: () -> Unit = {},
    onInteraction: () -> Unit = {},
    playPauseButtonFocusRequester: FocusRequester? = null,
    channelButtonFocusRequester: FocusRequester? = null,
    streamButtonFocusRequester: FocusRequester? = null,
    audioButtonFocusRequester: FocusRequester? = null,
    subtitleButtonFocusRequester: FocusRequester? = null,
    epgButtonFocusRequester: FocusRequester? = null,
    programInfoButtonFocusRequester: FocusRequester? = null,
    mediaInfoButtonFocusRequester: FocusRequester? = null,
    modifier: Modifier = Modifier
) {
    // Remembered so the same requester survives recompositions; it stands in whenever the caller
    // supplies no requester for the mode's first button.
    val fallbackFocusRequester = remember { FocusRequester() }
    // The first button differs by mode: play/pause for VOD, channels for live TV. If the caller
    // supplied that button's requester, the default is that same requester, so whatever carries
    // the default also answers to the caller's requester.
    val defaultButtonFocusRequester = if (uiState.isVodPlayback) {
        playPauseButtonFocusRequester ?: fallbackFocusRequester
    } else {
        channelButtonFocusRequester ?: fallbackFocusRequester
    }

    // Asegurar que el foco se establezca al primer control cuando se muestra la barra
    // SOLO si no se proporcionaron FocusRequesters externos
    LaunchedEffect(Unit) {
        // Runs once when the bar enters composition, since it is keyed on Unit, and only if
        // neither requester was supplied; when either one is given, focus is left to whoever holds
        // it. In live mode with only a play/pause requester given, nothing is requested here.
        if (channelButtonFocusRequester == null && playPauseButtonFocusRequester == null) {
            // The 100 ms pause lets the first composition attach the requester to its node, so
            // requestFocus is called only once there is a focusable target behind it.
            delay(100)
            defaultButtonFocusRequester.requestFocus()
        }
    }

    // Translucent panel rounded only on its top corners, with the optional seek bar stacked above
    // the button row.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.Black.copy(alpha = 0.85f), RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Barra de progreso (para VOD)
        if (playbackDuration > 0) {
            // Shown only for a positive playbackDuration, so a duration of 0 hides it. The seek
            // bar also carries the default requester, so it shares that requester with the mode's
            // first button.
            SeekBar(
                position = playbackPosition,
                duration = playbackDuration,
                onSeekBackward = onSeekBackward,
                onSeekForward = onSeekForward,
                modifier = Modifier.focusRequester(defaultButtonFocusRequester)
            )
            Spacer(modifier = Modifier.height(12.dp))
        }

        // Row de botones
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The VOD branch owns play/pause, info, episodes and watched; the else branch adds
            // only the channels button, and the live-only EPG, program info and record buttons
            // come further down under their own checks.
            if (uiState.isVodPlayback) {
                // Botón de play/pause para VOD
                val playPauseIcon = if (isPlaying) "⏸️" else "▶️"
                val playPauseLabel = if (isPlaying) stringResource(R.string.player_pause) else stringResource(R.string.player_play)
                // Icon and label flip with isPlaying; the button uses the caller's play/pause
                // requester if there is one, otherwise the default requester.
                ControlButton(
                    icon = playPauseIcon,
                    label = playPauseLabel,
                    onClick = { onInteraction(); onPlayPause() },
                    modifier = playPauseButtonFocusRequester?.let { Modifier.focusRequester(it) } ?: Modifier.focusRequester(defaultButtonFocusRequester)
                )

                // Botón de información (VOD info)
                ControlButton(
                    icon = "ℹ️",
                    label = stringResource(R.string.player_info),
                    onClick = { onInteraction(); onShowVodInfo() },
                    enabled = uiState.vodInfo != null
                )

                // Solo para series: selector de episodios
                if (uiState.vodEpisodeId != null && uiState.seriesEpisodes.isNotEmpty()) {
                    // Shown only for an episode with a loaded episode list. The badge shows the
                    // count only when it is above one: 12 episodes give "12", and a single episode
                    // gives no badge.
                    ControlButton(
                        icon = "📋",
                        label = stringResource(R.string.player_episodes),
                        onClick = { onInteraction(); onShowEpisodeSelector() },
                        badge = if (uiState.seriesEpisodes.size > 1) uiState.seriesEpisodes.size.toString() else null
                    )
                }

                // Botón de "Visto" (marcar episodio como visto)
                if (uiState.vodEpisodeId != null) {
                    // Watched state drives the icon, the focused accent color and the active fill
                    // together; an unwatched episode uses ControlButton's default colors.
                    val watchIcon = if (uiState.isCurrentVodWatched) "✓" else "○"
                    ControlButton(
                        icon = watchIcon,
                        label = stringResource(R.string.player_mark_watched),
                        onClick = { onInteraction(); onMarkEpisodeWatched() },
                        accentColor = if (uiState.isCurrentVodWatched) Color(0xFF4CAF50) else null,
                        isActive = uiState.isCurrentVodWatched
                    )
                }
            } else {
                // Botón de canales (solo en TV)
                ControlButton(
                    icon = "📺",
                    label = stringResource(R.string.player_channels),
                    onClick = { onInteraction(); onShowChannelList() },
                    modifier = channelButtonFocusRequester?.let { Modifier.focusRequester(it) } ?: Modifier.focusRequester(defaultButtonFocusRequester)
                )
            }

            // EPG (solo en modo TV)
            if (!uiState.isVodPlayback) {
                // Live-only buttons attach their requesters when supplied; otherwise a plain
                // Modifier leaves them reachable only through normal D-pad traversal.
                ControlButton(
                    icon = "📅",
                    label = stringResource(R.string.player_epg),
                    onClick = { onInteraction(); onShowEpg() },
                    modifier = epgButtonFocusRequester?.let { Modifier.focusRequester(it) } ?: Modifier
                )
            }

            // Información del programa
            if (!uiState.isVodPlayback) {
                // Disabled while uiState.currentProgram is null, so program info can only be
                // opened when there is EPG data for the current slot.
                ControlButton(
                    icon = "ℹ️",
                    label = stringResource(R.string.player_info),
                    onClick = { onInteraction(); onShowProgramInfo() },
                    modifier = programInfoButtonFocusRequester?.let { Modifier.focusRequester(it) } ?: Modifier,
                    enabled = uiState.currentProgram != null
                )
            }

            // Audio track selector
            ControlButton(
                icon = "🔊",
                label = stringResource(R.string.player_audio),
                onClick = { onInteraction(); onShowAudio() },
                modifier = audioButtonFocusRequester?.let { Modifier.focusRequester(it) } ?: Modifier
            )

            // Subtítulos
            ControlButton(
                icon = "💬",
                label = stringResource(R.string.player_subs),
                onClick = { onInteraction(); onShowSubtitles() },
                modifier = subtitleButtonFocusRequester?.let { Modifier.focusRequester(it) } ?: Modifier
            )

            // Información técnica del stream
            ControlButton(
                icon = "📊",
                label = stringResource(R.string.player_stream),
                onClick = { onInteraction(); onShowMediaInfo() },
                modifier = mediaInfoButtonFocusRequester?.let { Modifier.focusRequester(it) } ?: Modifier
            )

            // Selector de streams (badge si hay más de uno)
            ControlButton(
                icon = "📡",
                label = stringResource(R.string.player_streams),
                onClick = { onInteraction(); onShowStreams() },
                modifier = streamButtonFocusRequester?.let { Modifier.focusRequester(it) } ?: Modifier,
                badge = if (uiState.availableStreams.size > 1) uiState.availableStreams.size.toString() else null
            )

            // Prefer stream toggle
            val preferLabel = if (currentStreamIsPreferred) stringResource(R.string.player_preferred) else stringResource(R.string.player_prefer)
            // This button takes no focus requester. Its label and activeContainerColor fill follow
            // currentStreamIsPreferred, which comes from the caller rather than from uiState.
            ControlButton(
                icon = "🎯",
                label = preferLabel,
                onClick = { onInteraction(); onTogglePreferred() },
                isActive = currentStreamIsPreferred,
                activeContainerColor = Color(0xFFFF9800)
            )

            // Botón de grabación (solo en modo TV)
            if (!uiState.isVodPlayback) {
                // Record appears only for live TV; while isRecording is true, the icon and label
                // switch to stop and the button takes the active fill. The accent is used as the
                // focused color on TV and as the ripple color elsewhere.
                val recordIcon = if (isRecording) "⏹️" else "🔴"
                val recordLabel = if (isRecording) stringResource(R.string.recording_stop) else stringResource(R.string.player_record)
                ControlButton(
                    icon = recordIcon,
                    label = recordLabel,
                    onClick = { onInteraction(); onRecord() },
                    accentColor = Color(0xFFE50914),
                    isActive = isRecording
                )
            }
        }
    }
}

/**
 * Top overlay bar: a back control, then either a VOD icon or the channel logo with a resolution
 * tag, then the title and, for live TV, the current and next EPG entries with their times and a
 * progress line. Like ControlButton, the back control is a TV Button on DeviceType.TV and a
 * tappable Box elsewhere.
 */
@Composable
fun PlayerTopBar(
    uiState: PlayerUiState,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    val deviceType = LocalDeviceType.current
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.Black.copy(alpha = 0.7f), RoundedCornerShape(bottomEnd = 8.dp, bottomStart = 8.dp))
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        when (deviceType) {
            DeviceType.TV -> {
                // Transparent until focused, so the arrow sits on the bar background; the Button
                // fires onBack on D-pad center.
                Button(
                    onClick = onBack,
                    modifier = Modifier.size(48.dp),
                    shape = ButtonDefaults.shape(shape = RoundedCornerShape(8.dp)),
                    colors = ButtonDefaults.colors(
                        containerColor = Color.Transparent,
                        focusedContainerColor = Color.White.copy(alpha = 0.2f)
                    )
                ) {
                    Text(text = "⬅️", style = MaterialTheme.typography.titleLarge)
                }
            }
            else -> {
                val interactionSource = remember { MutableInteractionSource() }
                // Off TV the Box has no disabled state and always handles taps; pointerInput keyed
                // on onBack restarts the detector when a new callback arrives.
                Box(
                    modifier = Modifier
                        .size(48.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .indication(interactionSource, ripple(color = Color.White.copy(alpha = 0.2f)))
                        .pointerInput(onBack) {
                            detectTapGestures { onBack() }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(text = "⬅️", style = MaterialTheme.typography.titleLarge)
                }
            }
        }

        Spacer(modifier = Modifier.width(16.dp))

        // Logo, indicador de calidad y título
        val currentStream = uiState.availableStreams.getOrNull(uiState.currentStreamIndex)

        // Para VOD: mostrar icono en lugar de logo de canal
        if (uiState.isVodPlayback) {
            // VOD has no channel logo, so a fixed square is drawn instead; an episode, meaning
            // vodEpisodeId is set, shows a different emoji from a film.
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .background(Color(0xFFE50914), RoundedCornerShape(8.dp)),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = if (uiState.vodEpisodeId != null) "📺" else "🎬",
                    style = MaterialTheme.typography.titleLarge
                )
            }
        } else {
            // Para canales: mostrar logo de canal
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // Logo and quality tag are each optional. A null channel or logoUrl skips the
                // image, and currentStream is null when currentStreamIndex is outside
                // availableStreams because getOrNull returns null there, which also skips the tag.
                uiState.channel?.logoUrl?.let { logoUrl ->
                    AsyncImage(
                        model = logoUrl,
                        contentDescription = "Logo del canal",
                        modifier = Modifier
                            .size(48.dp)
                            .clip(RoundedCornerShape(8.dp))
                    )
                }

                // Indicador de calidad (destacado)
                currentStream?.resolution?.let { resolution ->
                    Spacer(modifier = Modifier.height(4.dp))
                    Box(
                        modifier = Modifier
                            .background(Color(0xFF81C784), RoundedCornerShape(4.dp))
                            .padding(horizontal = 8.dp, vertical = 2.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Only the height is shown, so a 1920×1080 stream reads "1080p".
                        Text(
                            text = "${resolution.height}p",
                            color = Color.Black,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }
            }
        }

        Spacer(modifier = Modifier.width(12.dp))

        // Título del canal o VOD
        val titleText = if (uiState.isVodPlayback) {
            // Literal fallbacks are used when no VOD title or channel is known; these come from no
            // string resource.
            uiState.vodTitle ?: "Reproduciendo"
        } else {
            uiState.channel?.name ?: "Canal"
        }

        // weight(1f) gives the title all the leftover width, pushing the EPG column to the far end
        // and ellipsizing long titles after two lines.
        Text(
            text = titleText,
            modifier = Modifier.weight(1f),
            color = Color.White,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.titleMedium
        )

        // Para TV en vivo: mostrar información del programa
        // Para VOD: NO mostrar EPG
        if (!uiState.isVodPlayback) {
            // Información EPG (actual + siguiente con hora)
            val currentProgram = uiState.currentProgram
            // Without a current program the whole EPG column is skipped, including the
            // next-program line.
            if (currentProgram != null) {
                // remember keeps one formatter while this branch stays composed; it renders
                // startTime and endTime as 24-hour hours and minutes.
                val timeFormatter = remember { DateTimeFormatter.ofPattern("HH:mm") }
                // Right-aligned column of current program, progress line and next program. The
                // progress line divides getProgressPercent() by 100 and clamps it to 0..1, so 45
                // gives 0.45 and anything above 100 shows a full bar.
                Column(
                    modifier = Modifier.padding(start = 16.dp),
                    horizontalAlignment = Alignment.End,
                    verticalArrangement = Arrangement.Top
                ) {
                    // Programa actual con hora y emoji de TV
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(
                            text = "📺",
                            style = MaterialTheme.typography.labelMedium
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        // For a program running 20:00 to 21:30, this reads "20:00-21:30 " followed
                        // by the title after HtmlUtils.parseShortcodes.
                        val programText = "${currentProgram.startTime.format(timeFormatter)}-${currentProgram.endTime.format(timeFormatter)} ${HtmlUtils.parseShortcodes(currentProgram.title)}"
                        Text(
                            text = programText,
                            color = Color.White,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }

                    // Barra de progreso (sin texto de tiempo)
                    LinearProgressIndicator(
                        progress = (currentProgram.getProgressPercent() / 100f).coerceIn(0f, 1f),
                        modifier = Modifier
                            .width(200.dp)
                            .height(3.dp)
                            .clip(RoundedCornerShape(2.dp)),
                        color = Color(0xFFE50914),
                        trackColor = Color.White.copy(alpha = 0.3f),
                    )

                    // Siguiente programa con hora (solo en una línea)
                    val nextProgram = uiState.nextProgram
                    // The next-program line is dimmer and smaller, and only appears when
                    // uiState.nextProgram is set.
                    if (nextProgram != null) {
                        Spacer(modifier = Modifier.height(4.dp))
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            Text(
                                text = "⏭️",
                                style = MaterialTheme.typography.labelMedium
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                            val nextProgramText = "${nextProgram.startTime.format(timeFormatter)}-${nextProgram.endTime.format(timeFormatter)} ${HtmlUtils.parseShortcodes(nextProgram.title)}"
                            Text(
                                text = nextProgramText,
                                color = Color.White.copy(alpha = 0.7f),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Fuller now/next block for one EPG program: a labelled title with its time range, a full-width
 * progress bar and an optional "after" line for nextProgram. progress is getProgressPercent()
 * divided by 100 and passed straight to the indicator, so 30 gives 0.3.
 */
@Composable
private fun ProgramProgressBar(program: EpgProgram, nextProgram: EpgProgram?) {
    val progress = program.getProgressPercent() / 100f

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Información del programa
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the label and title take the space left after the time range, so the
            // range stays fully visible while a long title is ellipsized.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "🔴 " + stringResource(R.string.player_now),
                    color = Color(0xFFE50914),
                    style = MaterialTheme.typography.labelMedium
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = HtmlUtils.parseShortcodes(program.title),
                    color = Color.White,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            // Builds a formatter inline for each time and joins them with spaces, giving "20:00 -
            // 21:30", unlike the top bar's unspaced form.
            Text(
                text = "${program.startTime.format(DateTimeFormatter.ofPattern("HH:mm"))} - " +
                      "${program.endTime.format(DateTimeFormatter.ofPattern("HH:mm"))}",
                color = Color.Gray,
                style = MaterialTheme.typography.labelSmall
            )
        }

        // barra de progreso
        Spacer(modifier = Modifier.height(4.dp))
        LinearProgressIndicator(
            progress = progress,
            modifier = Modifier
                .fillMaxWidth()
                .height(4.dp)
                .clip(RoundedCornerShape(2.dp)),
            color = Color(0xFFE50914),
            trackColor = Color.White.copy(alpha = 0.3f)
        )

        // Without a next program the block ends after the progress bar.
        if (nextProgram != null) {
            Spacer(modifier = Modifier.height(4.dp))
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = stringResource(R.string.player_after),
                    color = Color.Gray,
                    style = MaterialTheme.typography.labelSmall
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = HtmlUtils.parseShortcodes(nextProgram.title),
                    color = Color.White.copy(alpha = 0.7f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}

/**
 * Barra de progreso interactiva para VOD
 * En Android (no-TV), permite arrastrar y hacer clic para seek.
 * En Android TV, solo muestra la barra sin interacción — el seek se maneja exclusivamente via D-pad.
 */
@Composable
private fun SeekBar(
    position: Long,
    duration: Long,
    onSeekBackward: () -> Unit,
    onSeekForward: () -> Unit,
    onSeekTo: ((Long) -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    // The device type decides whether touch seeking is wired up; D-pad key handling below is
    // attached on every device type.
    val deviceType = LocalDeviceType.current
    // isFocused is set by onFocusChanged on the outer Column and switches the track to its thick,
    // tinted look with a thumb.
    var isFocused by remember { mutableStateOf(false) }
    var isDragging by remember { mutableStateOf(false) }
    // Fraction of the track already played: position 30 000 ms of 120 000 ms gives 0.25. A zero or
    // negative duration gives 0, which avoids a division by zero.
    val progress = if (duration > 0) position.toFloat() / duration.toFloat() else 0f
    // The gesture detectors below outlive recompositions, so they read the position through this.
    val currentPosition by rememberUpdatedState(position)

    // Estado local para el progreso durante el arrastre.
    var dragProgress by remember { mutableStateOf(progress) }

    // Sincronizar con la posición de reproducción cuando el usuario no está arrastrando
    LaunchedEffect(progress) {
        // Position updates overwrite dragProgress only while no drag is active, so playback ticks
        // don't pull the thumb away from the finger; the effect restarts on each new progress
        // value.
        if (!isDragging) dragProgress = progress
    }

    // Single value read by both the filled bar and the thumb, so a drag previews its target before
    // any seek is made.
    val effectiveProgress = if (isDragging) dragProgress else progress

    Column(
        modifier = modifier
            .fillMaxWidth()
            .focusable()
            .onFocusChanged { isFocused = it.isFocused }
            .onKeyEvent { keyEvent ->
                if (keyEvent.type == KeyEventType.KeyDown) {
                    // Key is built from the native Android key code. Left and right call the step
                    // callbacks and return true to consume the event, which keeps focus on the bar
                    // instead of moving it sideways; other keys and all key-up events return false
                    // and keep their normal handling.
                    when (Key(keyEvent.nativeKeyEvent.keyCode)) {
                        Key.DirectionLeft -> { onSeekBackward(); true }
                        Key.DirectionRight -> { onSeekForward(); true }
                        else -> false
                    }
                } else {
                    false
                }
            },
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // Tiempo actual y duración
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // While dragging, the left label previews the target time: dragProgress 0.5 of a 3 600
            // 000 ms file shows "30:00".
            val displayPosition = if (isDragging) (dragProgress * duration).toLong() else position
            Text(
                text = formatDuration(displayPosition),
                color = Color.White,
                style = MaterialTheme.typography.labelSmall
            )
            Text(
                text = formatDuration(duration),
                color = Color.Gray,
                style = MaterialTheme.typography.labelSmall
            )
        }

        Spacer(modifier = Modifier.height(4.dp))

        // Barra de progreso — estilo YouTube:
        // - Sin interacción: barra fina (12dp) gris/blanco
        // - Focus o dragging: barra gruesa (24dp) tintada + thumb circular en borde derecho
        val barHeight = if (isFocused || isDragging) 24.dp else 12.dp
        // The thumb is drawn only while barHeight is 24dp, so the 20dp thumb fits inside the
        // track.
        val thumbSize = 20.dp

        // Capa de interacción: drag + tap para seek en Android (no-TV)
        val dragModifier = if (deviceType != DeviceType.TV && duration > 0) {
            // pointerInput is keyed on duration only, so these lambdas keep values from the
            // composition that started the detector; currentPosition goes through
            // rememberUpdatedState to stay current, and a change in duration restarts the
            // detector.
            Modifier.pointerInput(duration) {
                detectDragGestures(
                    onDragStart = { offset ->
                        isDragging = true
                        val barWidth = size.width.toFloat()
                        if (barWidth > 0) {
                            // size is the track's measured width in pixels, and the touch x
                            // becomes a clamped fraction: x 100 on a 400 px track gives 0.25. A
                            // zero width skips the update, which avoids dividing by zero.
                            dragProgress = (offset.x / barWidth).coerceIn(0f, 1f)
                        }
                    },
                    onDrag = { change, _ ->
                        change.consume()
                        val barWidth = size.width.toFloat()
                        if (barWidth > 0) {
                            // change.consume() above keeps other pointer handlers from acting on
                            // the same drag; points beyond either end clamp to 0 or 1.
                            val newProgress = (change.position.x / barWidth).coerceIn(0f, 1f)
                            dragProgress = newProgress
                        }
                    },
                    onDragEnd = {
                        val targetPosition = (dragProgress * duration).toLong()
                        // Sin onSeekTo: aproximar con saltos hacia delante/atrás
                        if (onSeekTo != null) {
                            // With onSeekTo the exact target is sought. Without it only one
                            // onSeekForward or onSeekBackward step is made in the drag direction,
                            // whatever the distance, and a target equal to the current position
                            // does nothing. PlayerControlsBar passes no onSeekTo, so its seek bar
                            // takes the step path.
                            onSeekTo(targetPosition)
                        } else if (targetPosition > currentPosition) {
                            onSeekForward()
                        } else if (targetPosition < currentPosition) {
                            onSeekBackward()
                        }
                        isDragging = false
                    },
                    onDragCancel = {
                        isDragging = false
                        dragProgress = progress
                    }
                )
            }
        } else Modifier

        // A tap uses the same mapping as drag end, for a single point: a tap at x 300 on a 400 px
        // track of 120 000 ms targets 90 000 ms.
        val tapModifier = if (deviceType != DeviceType.TV && duration > 0) {
            Modifier.pointerInput(duration) {
                detectTapGestures(
                    onTap = { tapOffset ->
                        val barWidth = size.width.toFloat()
                        if (barWidth > 0) {
                            val newProgress = (tapOffset.x / barWidth).coerceIn(0f, 1f)
                            val targetPosition = (newProgress * duration).toLong()
                            // Sin onSeekTo: aproximar con saltos hacia delante/atrás
                            if (onSeekTo != null) {
                                onSeekTo(targetPosition)
                            } else if (targetPosition > currentPosition) {
                                onSeekForward()
                            } else if (targetPosition < currentPosition) {
                                onSeekBackward()
                            }
                        }
                    }
                )
            }
        } else Modifier

        // The track is translucent white, brighter when focused or dragging. Both gesture
        // modifiers come after clip and background so they cover the whole track, and a 1dp inset
        // is added while focused.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(barHeight)
                .clip(RoundedCornerShape(12.dp))
                .background(
                    if (isFocused || isDragging) Color.White.copy(alpha = 0.5f) else Color.White.copy(alpha = 0.3f)
                )
                .then(dragModifier)
                .then(tapModifier)
                .then(if (isFocused) Modifier.padding(1.dp) else Modifier),
            contentAlignment = Alignment.TopStart
        ) {
            // Barra de progreso — se tinta (rojo) solo durante interacción
            Box(
                modifier = Modifier
                    .fillMaxWidth(effectiveProgress)
                    .height(barHeight)
                    .clip(RoundedCornerShape(12.dp))
                    .background(if (isFocused || isDragging) Color(0xFFE50914) else Color.White)
            )

            // Thumb circular en borde derecho — solo al focus/drag
            if ((isFocused || isDragging) && effectiveProgress > 0f) {
                // This wrapper is exactly as wide as the filled part and aligns its child to
                // CenterEnd, which places the thumb at the current progress edge; at progress 0 it
                // is skipped because the wrapper would have no width.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(effectiveProgress)
                        .height(barHeight),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    Box(
                        modifier = Modifier
                            .size(thumbSize)
                            .clip(RoundedCornerShape(10.dp))
                            .background(Color.White)
                    )
                }
            }
        }

        // Indicador de focus (solo TV)
        if (isFocused && deviceType == DeviceType.TV) {
            // Hint for D-pad users, shown only on TV while the bar holds focus; the text is a
            // literal string, not a resource.
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = "⬅️ Retroceder    ➡️ Avanzar",
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = Color.Gray,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}

/**
 * Formatear duración de milisegundos a HH:MM:SS
 */
private fun formatDuration(ms: Long): String {
    // Integer division drops the leftover milliseconds, so 3 725 999 ms becomes 3725 s.
    val totalSeconds = ms / 1000
    val hours = totalSeconds / 3600
    // Minutes within the hour: 3725 s gives 3725 % 3600 = 125, and 125 / 60 = 2, leaving 5
    // seconds.
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60

    // Hours appear only when non-zero and are not zero-padded: 3 725 000 ms gives "1:02:05", 65
    // 000 ms gives "01:05" and 0 gives "00:00".
    return if (hours > 0) {
        String.format("%d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format("%02d:%02d", minutes, seconds)
    }
}
