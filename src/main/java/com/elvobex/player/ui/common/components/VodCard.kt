/*
 * Draws two kinds of VOD card through one private frame: VodCard for portrait posters with
 * optional badges and progress, and VodLandscapeCard for episodes to continue. VodCardFrame sizes
 * the card from a width and a width-over-height ratio, fills it with the image or the title's
 * initials, and then runs the caller's overlay inside the same Box, so overlays sit on top of the
 * image. Both public cards finish their overlay with VodCardBottom, which draws the title and, for
 * a positive progress, a bar clamped to the card's width.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil.compose.AsyncImage

/**
 * Poster card for a movie, series or episode: the poster (or the title's first letters), the title
 * over a dark gradient, a watch-progress bar and the favourite, watched and next-episode badges.
 */
@Composable
fun VodCard(
    data: VodCardData,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)? = null,
    cardWidth: Dp = VodCardDefaults.posterWidth,
    cardAspectRatio: Float = VodCardDefaults.POSTER_RATIO,
    showProgress: Boolean = true,
    showBadges: Boolean = true,
    modifier: Modifier = Modifier
) {
    VodCardFrame(onClick, onLongClick, cardWidth, cardAspectRatio, data.posterUrl, data.title, modifier) {
        if (showBadges) {
            // Each type has its own precedence. A movie that is both favourite and watched shows
            // only "⭐". A series shows its next-episode text instead of the star. An episode shows
            // only the watched tick. null means no badge.
            val badge = when (data) {
                is VodCardData.Movie -> if (data.isFavorite) "⭐" else if (data.isWatched) "✓" else null
                is VodCardData.Series -> data.nextEpisodeText ?: if (data.isFavorite) "⭐" else null
                is VodCardData.Episode -> if (data.isWatched) "✓" else null
            }
            // The badge sits in the top-end corner, and its inner padding after the background
            // gives the dark chip room around the text.
            if (badge != null) {
                Text(
                    text = badge,
                    color = Color.White,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(6.dp)
                        .background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(4.dp))
                        .padding(horizontal = 4.dp, vertical = 1.dp)
                )
            }
        }
        // Passing 0 when showProgress is false hides the bar, since VodCardBottom only draws it
        // above 0.
        VodCardBottom(data.title, if (showProgress) data.progressPercent else 0f)
    }
}

/**
 * Landscape card for an episode to continue: the episode (or series) image, "Series - S01E02" and
 * how much of it has been watched.
 */
@Composable
fun VodLandscapeCard(
    episode: VodCardData.Episode,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The landscape card has no long click and a fixed size: 200dp wide at a ratio of 1.7777778
    // gives about 112.5dp high.
    VodCardFrame(
        onClick, null, VodCardDefaults.landscapeWidth, VodCardDefaults.LANDSCAPE_RATIO,
        episode.posterUrl, episode.fullTitle, modifier
    ) {
        VodCardBottom(episode.fullTitle, episode.progressPercent)
    }
}

/**
 * Shared card shell; overlay runs as the last child of the Box, after the image or the initials.
 */
@Composable
private fun VodCardFrame(
    onClick: () -> Unit,
    onLongClick: (() -> Unit)?,
    width: Dp,
    aspectRatio: Float,
    imageUrl: String?,
    title: String,
    modifier: Modifier,
    overlay: @Composable BoxScope.() -> Unit
) {
    // Height is width divided by the ratio, so the ratio is width over height. Focus enlarges the
    // card by 5% and adds a 3dp primary border, which is what shows D-pad focus.
    Card(
        onClick = onClick,
        onLongClick = onLongClick,
        modifier = modifier.width(width).height(width / aspectRatio),
        shape = CardDefaults.shape(RoundedCornerShape(8.dp)),
        colors = CardDefaults.colors(containerColor = Color(0xFF1E1E1E)),
        scale = CardDefaults.scale(focusedScale = 1.05f),
        border = CardDefaults.border(
            focusedBorder = Border(BorderStroke(3.dp, MaterialTheme.colorScheme.primary), shape = RoundedCornerShape(8.dp))
        )
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            // A null or blank URL skips image loading and shows initials instead.
            if (!imageUrl.isNullOrBlank()) {
                AsyncImage(
                    model = imageUrl,
                    contentDescription = title,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            } else {
                // take(2) tolerates short titles: "matrix" becomes "MA", "x" becomes "X", and an
                // empty title shows nothing.
                Text(
                    text = title.take(2).uppercase(),
                    color = Color.White.copy(alpha = 0.5f),
                    style = MaterialTheme.typography.headlineLarge,
                    modifier = Modifier.align(Alignment.Center)
                )
            }
            // Drawn after the image inside the Box, so badges and the bottom strip are layered
            // over it.
            overlay()
        }
    }
}

/** The title over a gradient at the bottom, with a progress bar when [progress] is above 0. */
@Composable
private fun BoxScope.VodCardBottom(title: String, progress: Float) {
    // The gradient runs from transparent to 85% black, so the white title stays readable over any
    // poster.
    Column(
        modifier = Modifier
            .align(Alignment.BottomStart)
            .fillMaxWidth()
            .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.85f))))
            .padding(horizontal = 8.dp, vertical = 6.dp)
    ) {
        Text(
            text = title,
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        // Zero or negative progress draws no bar at all, not an empty track.
        if (progress > 0f) {
            Box(
                modifier = Modifier
                    .padding(top = 4.dp)
                    .fillMaxWidth()
                    .height(3.dp)
                    .background(Color.White.copy(alpha = 0.3f))
            ) {
                // The fill fraction is clamped: 0.4 fills 40% of the track, and 1.3 fills it fully
                // rather than overflowing.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(progress.coerceIn(0f, 1f))
                        .height(3.dp)
                        .background(MaterialTheme.colorScheme.primary)
                )
            }
        }
    }
}
