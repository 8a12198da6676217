/*
 * Draws the cards and season tabs of the episode selector. On TV-type devices it uses a focusable
 * TV Material button with a focus colour. Elsewhere it uses a box that detects taps. EpisodeCard
 * builds its content once and places it in whichever container applies, so both paths show the
 * same poster, label, title, duration and progress bar. SeasonTab makes the same choice from the
 * isTouchDevice flag it is given, rather than reading the device type.
 */
package com.elvobex.player.ui.player.components

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import coil.compose.AsyncImage
import com.elvobex.player.R
import com.elvobex.player.ui.common.device.LocalDeviceType
import com.elvobex.player.ui.player.SeriesEpisodeInfo

/** One episode of the episode selector: poster, S/E numbers, title, watched mark and progress. */
@Composable
fun EpisodeCard(
    episodeInfo: SeriesEpisodeInfo,
    onClick: () -> Unit,
    height: Dp,
    width: Dp,
    modifier: Modifier = Modifier
) {
    // The current episode gets its own container colour. On TV, the focused colour replaces it
    // while the button has focus.
    val container = if (episodeInfo.isCurrent) Color(0xFF1E3A5F) else Color(0xFF2D2D2D)
    // The content is a composable lambda, so the TV and touch branches below share one layout.
    val content: @Composable () -> Unit = {
        Row(modifier = Modifier.fillMaxWidth().height(height)) {
            // The fixed-width box keeps the text column aligned. Its background fills the slot
            // when posterUrl is null.
            Box(modifier = Modifier.width(width).fillMaxHeight().background(Color(0xFF3D3D3D))) {
                if (episodeInfo.posterUrl != null) {
                    AsyncImage(model = episodeInfo.posterUrl, contentDescription = null, modifier = Modifier.fillMaxHeight().width(width))
                }
            }
            // The weight gives the text column all the width left after the poster.
            Column(modifier = Modifier.padding(8.dp).weight(1f)) {
                // Season 2, episode 5, watched, reads "S2E5  ✓" in the watched colour. Unwatched
                // episodes show just "S2E5" in gray.
                Text(
                    text = "S${episodeInfo.seasonNumber}E${episodeInfo.episodeNumber}" + if (episodeInfo.isWatched) "  ✓" else "",
                    style = MaterialTheme.typography.labelMedium,
                    color = if (episodeInfo.isWatched) Color(0xFF4CAF50) else Color.Gray
                )
                // A null title becomes an empty line. Long titles stop at two lines with an
                // ellipsis.
                Text(
                    text = episodeInfo.title ?: "",
                    style = MaterialTheme.typography.titleSmall,
                    color = Color.White,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                // The duration line appears only when it is known, shown in minutes.
                episodeInfo.duration?.let {
                    Text(text = "$it min", style = MaterialTheme.typography.labelSmall, color = Color.Gray)
                }
                // The bar appears only for partly watched episodes: progress above zero and not
                // marked watched. The fill is clamped, so 0.4 covers 40% of the width and 1.7
                // covers all of it.
                if (episodeInfo.watchProgress > 0f && !episodeInfo.isWatched) {
                    Spacer(modifier = Modifier.height(4.dp))
                    Box(modifier = Modifier.fillMaxWidth().height(3.dp).background(Color.White.copy(alpha = 0.2f))) {
                        Box(modifier = Modifier.fillMaxWidth(episodeInfo.watchProgress.coerceIn(0f, 1f)).height(3.dp).background(Color(0xFFE50914)))
                    }
                }
            }
        }
    }
    // The device type picks the container: a focusable button on TV, a tap-detecting box
    // otherwise.
    if (LocalDeviceType.current.isTv()) {
        Button(
            onClick = onClick,
            modifier = modifier.fillMaxWidth(),
            shape = ButtonDefaults.shape(shape = RoundedCornerShape(8.dp)),
            colors = ButtonDefaults.colors(containerColor = container, focusedContainerColor = Color(0xFF4D4D4D))
        ) { content() }
    } else {
        // Clipping before the background keeps the fill inside the rounded corners. The tap
        // detector restarts when onClick changes.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(container)
                .pointerInput(onClick) { detectTapGestures(onTap = EpisodeCardClick(onClick)) }
        ) { content() }
    }
}

/** One season tab of the episode selector. */
@Composable
fun SeasonTab(
    season: Int,
    isSelected: Boolean,
    onClick: () -> Unit,
    isTouchDevice: Boolean,
    modifier: Modifier = Modifier
) {
    // The selected tab gets its own colour. On the TV path, the focus colour overrides either
    // colour while focused.
    val container = if (isSelected) Color(0xFFE50914) else Color(0xFF2D2D2D)
    val label: @Composable () -> Unit = {
        Text(text = stringResource(R.string.player_season, season), color = Color.White, style = MaterialTheme.typography.labelLarge)
    }
    // Touch devices get a tappable box. Padding follows the pointer input, so the whole padded
    // pill takes taps.
    if (isTouchDevice) {
        Box(
            modifier = modifier
                .clip(RoundedCornerShape(16.dp))
                .background(container)
                .pointerInput(onClick) { detectTapGestures(onTap = SeasonTabClick(onClick)) }
                .padding(horizontal = 16.dp, vertical = 8.dp)
        ) { label() }
    } else {
        // Without touch, a TV button provides the focus and click handling.
        Button(
            onClick = onClick,
            modifier = modifier,
            shape = ButtonDefaults.shape(shape = RoundedCornerShape(16.dp)),
            colors = ButtonDefaults.colors(containerColor = container, focusedContainerColor = Color(0xFF4D4D4D))
        ) { label() }
    }
}
