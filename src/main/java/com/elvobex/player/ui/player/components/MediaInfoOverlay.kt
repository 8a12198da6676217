/*
 * Draws stream statistics from a MediaInfo value on a TV player, either as a compact row of
 * colored badges or as a full-screen dimmed panel with a half-width card of details. The panel
 * builds its body from private helpers: SectionHeader for titles, InfoRow for label and value
 * pairs, QualityScoreBadge for the colored score and formatDuration for clock text. On entering
 * composition the panel waits briefly, then asks for focus on its close button, falling back to
 * the outer box when that request throws. Back and Escape key presses reach the outer box's key
 * handler, which calls onDismiss; the close button itself swallows arrow keys so D-pad focus stays
 * put.
 */
package com.elvobex.player.ui.player.components

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.elvobex.player.R
import com.elvobex.player.domain.model.MediaInfo
import kotlinx.coroutines.delay

/**
 * Compact media info badge.
 * Shows resolution, frame rate, codec and a live indicator at a glance.
 */
@Composable
fun MediaInfoBadge(
    mediaInfo: MediaInfo,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // Clip comes before background so the translucent fill follows the rounded corners; swapping
    // them would paint a square box.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(6.dp))
            .background(Color.Black.copy(alpha = 0.6f))
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Resolution badge
            if (mediaInfo.videoHeight > 0) {
                // Thresholds are tested from highest down and the first match wins, so a
                // 1440-pixel height fails the 2160 test and takes the 1080 color; heights from 1
                // to 719 fall to white, and a height of zero or less skips this text entirely.
                val resColor = when {
                    mediaInfo.videoHeight >= 2160 -> Color(0xFF9C27B0)
                    mediaInfo.videoHeight >= 1080 -> Color(0xFF2196F3)
                    mediaInfo.videoHeight >= 720 -> Color(0xFF4CAF50)
                    else -> Color.White
                }
                Text(
                    text = mediaInfo.resolutionLabel,
                    color = resColor,
                    style = MaterialTheme.typography.bodySmall,
                    fontWeight = FontWeight.Bold
                )
            }

            // FPS
            if (mediaInfo.videoFps > 0) {
                // toInt truncates rather than rounds, so 29.97 is shown as "29fps".
                Text(
                    text = "${mediaInfo.videoFps.toInt()}fps",
                    color = Color.Gray,
                    style = MaterialTheme.typography.bodySmall
                )
            }

            // Codec
            mediaInfo.videoCodec?.let {
                // A null codec hides this text here, whereas the full overlay shows "Unknown"
                // instead.
                Text(
                    text = it,
                    color = Color.Gray,
                    style = MaterialTheme.typography.bodySmall
                )
            }

            // Live indicator
            if (mediaInfo.isLive) {
                Text(
                    text = "●",
                    color = Color.Red,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}

/**
 * Full media information overlay panel.
 * Shows detailed stream stats in a translucent panel.
 */
@Composable
fun MediaInfoOverlay(
    mediaInfo: MediaInfo,
    modifier: Modifier = Modifier,
    onDismiss: (() -> Unit)? = null
) {
    // Focus the close button, falling back to the overlay itself
    val parentFocusRequester = remember { FocusRequester() }
    // Attached to the close button only when onDismiss is non-null, so without a dismiss callback
    // this requester is never attached to anything.
    val closeButtonFocusRequester = remember { FocusRequester() }

    // Keyed on Unit, this runs once each time the overlay enters composition; the delay gives
    // layout time to attach the requesters, because Compose throws from requestFocus on a
    // requester with no attached modifier, which is the case the catch handles when there is no
    // close button.
    LaunchedEffect(Unit) {
        delay(100)
        try {
            closeButtonFocusRequester.requestFocus()
        } catch (e: Exception) {
            // Fallback: try parent focus requester
            parentFocusRequester.requestFocus()
        }
    }

    // focusRequester and focusable sit before padding, so the whole dimmed area is the fallback
    // focus target, and key events not consumed by the focused close button bubble up to the
    // handler below.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.7f))
            .focusRequester(parentFocusRequester)
            .focusable()
            .onKeyEvent { keyEvent ->
                if (keyEvent.type == KeyEventType.KeyDown) {
                    // Wraps the Android key code in a Compose Key so it can be matched against Key
                    // constants.
                    when (Key(keyEvent.nativeKeyEvent.keyCode)) {
                        Key.Back, Key.Escape -> {
                            onDismiss?.invoke()
                            // Returns true even when onDismiss is null, so Back and Escape are
                            // consumed here and never reach handlers above the overlay.
                            true
                        }
                        else -> false
                    }
                } else {
                    // Key-up and other event types pass through unconsumed.
                    false
                }
            }
            .padding(24.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Takes half the padded width and sits in the top-left corner because of the outer box's
        // TopStart alignment.
        Box(
            modifier = Modifier
                .fillMaxWidth(0.5f)
                .clip(RoundedCornerShape(12.dp))
                .background(Color(0xFF1E1E1E).copy(alpha = 0.95f))
        ) {
            Column(
                modifier = Modifier.padding(20.dp),
                verticalArrangement = Arrangement.Top
            ) {
                // Header
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "📊 Stream Information",
                        color = MaterialTheme.colorScheme.primary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.headlineSmall
                    )
                    // The close button exists only with a dismiss callback; Surface's onClick
                    // handles the D-pad center key, while pointerInput adds a touch tap, keyed on
                    // dismiss so the detector restarts if the callback changes.
                    onDismiss?.let { dismiss ->
                        Surface(
                            onClick = dismiss,
                            shape = ClickableSurfaceDefaults.shape(
                                shape = RoundedCornerShape(8.dp),
                                focusedShape = RoundedCornerShape(8.dp),
                                pressedShape = RoundedCornerShape(8.dp),
                                disabledShape = RoundedCornerShape(8.dp),
                                focusedDisabledShape = RoundedCornerShape(8.dp)
                            ),
                            colors = ClickableSurfaceDefaults.colors(
                                containerColor = Color(0xFF333333),
                                focusedContainerColor = Color(0xFF555555)
                            ),
                            modifier = Modifier
                                .width(48.dp)
                                .height(40.dp)
                                .focusRequester(closeButtonFocusRequester)
                                .pointerInput(dismiss) {
                                    detectTapGestures(onTap = { dismiss() })
                                }
                                .onKeyEvent { keyEvent ->
                                    // Keep D-pad focus on the close button
                                    if (keyEvent.type == KeyEventType.KeyDown) {
                                        when (Key(keyEvent.nativeKeyEvent.keyCode)) {
                                            // Consuming all four directions keeps focus from
                                            // leaving the button; other keys, Back included,
                                            // return false and bubble to the outer box.
                                            Key.DirectionUp, Key.DirectionDown, Key.DirectionLeft, Key.DirectionRight -> true
                                            else -> false
                                        }
                                    } else false
                                }
                        ) {
                        }
                    }
                }

                Spacer(modifier = Modifier.height(16.dp))

                // Quality Score
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        text = stringResource(R.string.quality_score),
                        color = Color.Gray,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // The score is passed through unclamped; see QualityScoreBadge for how it
                    // picks colors.
                    QualityScoreBadge(score = mediaInfo.qualityScore)
                }

                Spacer(modifier = Modifier.height(16.dp))

                // Video section
                SectionHeader("🎬 Video")
                InfoRow("Resolution", mediaInfo.resolutionString)
                InfoRow("Quality", mediaInfo.resolutionLabel)
                // Unlike the compact badge, a missing codec still gets a row, labelled "Unknown".
                InfoRow("Codec", mediaInfo.videoCodec ?: "Unknown")
                InfoRow("Bitrate", mediaInfo.videoBitrateString)
                InfoRow("Frame Rate", mediaInfo.fpsString)
                // A track count row appears only when there is a choice, that is two or more
                // tracks.
                if (mediaInfo.videoTrackCount > 1) {
                    InfoRow("Video Tracks", "${mediaInfo.videoTrackCount}")
                }

                Spacer(modifier = Modifier.height(12.dp))

                // Audio section
                SectionHeader("🔊 Audio")
                InfoRow("Codec", mediaInfo.audioCodec ?: "Unknown")
                InfoRow("Channels", mediaInfo.audioChannelsLabel)
                if (mediaInfo.audioSampleRate > 0) {
                    // Shown only for a positive rate, converted from Hz by dividing by 1000.
                    InfoRow("Sample Rate", "${mediaInfo.audioSampleRate / 1000} kHz")
                }
                if (mediaInfo.audioBitrate > 0) {
                    InfoRow("Bitrate", mediaInfo.audioBitrateString)
                }
                mediaInfo.audioLanguage?.let {
                    // Uppercased for display, so "eng" becomes "ENG".
                    InfoRow("Language", it.uppercase())
                }
                if (mediaInfo.audioTrackCount > 1) {
                    InfoRow("Audio Tracks", "${mediaInfo.audioTrackCount}")
                }

                Spacer(modifier = Modifier.height(12.dp))

                // Stream health section
                SectionHeader("📡 Stream Health")
                InfoRow("Type", if (mediaInfo.isLive) "🔴 Live" else "📼 VOD")
                InfoRow("Buffer", "${mediaInfo.bufferPercent}%")
                // The row is hidden at zero; counts from 1 to 100 are yellow and 101 or more red,
                // so exactly 100 stays yellow.
                if (mediaInfo.droppedFrames > 0) {
                    InfoRow(
                        "Dropped Frames",
                        "${mediaInfo.droppedFrames}",
                        if (mediaInfo.droppedFrames > 100) Color.Red else Color.Yellow
                    )
                }
                if (mediaInfo.connectionSpeed > 0) {
                    InfoRow("Speed", mediaInfo.connectionSpeedString)
                }
                mediaInfo.containerFormat?.let { InfoRow("Container", it) }
                if (mediaInfo.subtitleTrackCount > 0) {
                    InfoRow("Subtitles", "${mediaInfo.subtitleTrackCount} available")
                }

                // Duration (VOD only)
                if (!mediaInfo.isLive && mediaInfo.duration > 0) {
                    // Duration is shown only for on-demand streams with a positive length, since a
                    // live stream has no fixed end.
                    InfoRow("Duration", formatDuration(mediaInfo.duration))
                }

                Spacer(modifier = Modifier.height(16.dp))

                Text(
                    text = stringResource(R.string.press_info_to_close),
                    color = Color.Gray.copy(alpha = 0.7f),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}

/**
 * Maps the score into bands of 20, tested from the top: 80 and up, 60, 40, 20 and below 20; for
 * example 59 fails the 60 test and takes the 40 band. Text is black on the three middle bands and
 * white on the top and bottom ones. Out-of-range scores are not clamped, so 150 renders as
 * "150/100" in the top color and any negative value uses the bottom one.
 */
@Composable
private fun QualityScoreBadge(score: Int) {
    val color = when {
        score >= 80 -> Color(0xFF4CAF50)
        score >= 60 -> Color(0xFF8BC34A)
        score >= 40 -> Color(0xFFFFC107)
        score >= 20 -> Color(0xFFFF9800)
        else -> Color(0xFFF44336)
    }

    val textColor = when {
        score >= 80 -> Color.White
        score >= 60 -> Color.Black
        score >= 40 -> Color.Black
        score >= 20 -> Color.Black
        else -> Color.White
    }

    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .background(color)
            .padding(horizontal = 8.dp, vertical = 4.dp)
    ) {
        Text(
            text = "$score/100",
            color = textColor,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Shared title style for the Video, Audio and Stream Health sections, with bottom padding
 * separating it from the first row.
 */
@Composable
private fun SectionHeader(title: String) {
    Text(
        text = title,
        color = MaterialTheme.colorScheme.secondary,
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.titleMedium,
        modifier = Modifier.padding(bottom = 8.dp)
    )
}

/**
 * SpaceBetween pushes the label to the left edge and the value to the right; monospace keeps
 * digits aligned across rows, and only the dropped-frames row overrides the white value color.
 */
@Composable
private fun InfoRow(label: String, value: String, valueColor: Color = Color.White) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = label,
            color = Color.Gray,
            style = MaterialTheme.typography.bodyMedium,
            fontFamily = FontFamily.Monospace
        )
        Text(
            text = value,
            color = valueColor,
            style = MaterialTheme.typography.bodyMedium,
            fontFamily = FontFamily.Monospace,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * Splits milliseconds into whole units, dropping any leftover fraction of a second; for example
 * 3,725,000 gives 3725 % 60 = 5 seconds, 62 % 60 = 2 minutes and 1 hour, producing "1:02:05",
 * while 125,000 gives "2:05".
 */
private fun formatDuration(millis: Long): String {
    val seconds = (millis / 1000) % 60
    val minutes = (millis / (1000 * 60)) % 60
    // Hours are not wrapped, so a 90-hour duration prints "90:00:00"; the constant 3,600,000 fits
    // in an Int and the division is done as Long.
    val hours = millis / (1000 * 60 * 60)
    // The hour field is left out entirely under one hour rather than shown as zero.
    return if (hours > 0) {
        String.format("%d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format("%d:%02d", minutes, seconds)
    }
}
