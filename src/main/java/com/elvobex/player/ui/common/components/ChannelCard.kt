/*
 * Renders a channel tile for TV, phone and tablet layouts from a ChannelCardData value.
 * ChannelCard chooses its container from the current LocalDeviceType. On TV that is a focusable
 * Card, and on mobile and tablet it is a clipped Box with a tap and long-press detector. Both host
 * the same stacked content: a background image or initials, a top row with LIVE and favorite
 * badges, and a bottom overlay with number, name, program title, progress bar and badges.
 * CompactChannelCard and FeaturedChannelCard only preset ChannelCard's parameters, and
 * calculateProgramProgress derives the 0 to 1 fraction used as programProgress.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Glow
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.NonInteractiveSurfaceDefaults
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.EpgProgram
import com.elvobex.player.ui.common.device.DeviceType
import com.elvobex.player.ui.common.device.LocalDeviceType
import com.elvobex.player.util.HtmlUtils
import java.time.Duration
import java.time.ZonedDateTime

/**
 * Unified Channel Card component.
 *
 * - 16:9 aspect ratio by default
 * - Background: Active program image (if available), fallback to Channel Logo, then to name initials
 * - Top-left: LIVE badge
 * - Top-right: Favorite badge
 * - Bottom: Channel number, Channel Name, Current Program Name, progress bar
 * - Bottom badges: Quality badge and stream count (if available)
 */
@Composable
fun ChannelCard(
    data: ChannelCardData,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    aspectRatio: Float = 16f / 9f,
    showProgramInfo: Boolean = true,
    showQualityBadge: Boolean = true,
    showFavoriteBadge: Boolean = true,
    showLiveBadge: Boolean = true,
    showStreamCount: Boolean = true
) {
    var isFocused by remember { mutableStateOf(false) }

    // The device type is read from the composition local, and the when below picks the container
    // from it, so the same data can produce different interaction handling on different devices.
    val deviceType = LocalDeviceType.current
    val interactionSource = remember { MutableInteractionSource() }

    /**
     * Shared content for all channel card variants.
     */
    @Composable
    fun CardContent(
        data: ChannelCardData,
        showFavoriteBadge: Boolean,
        showLiveBadge: Boolean,
        showProgramInfo: Boolean,
        showQualityBadge: Boolean,
        showStreamCount: Boolean
    ) {
        // Box children draw in order, so the background lies beneath the top badges and the bottom
        // overlay, and all three fill the card. The LIVE badge shows whenever a current program
        // exists. Each show flag is applied here: a false showStreamCount passes 0, which the
        // overlay treats as no badge, and a false showProgramInfo passes a null program.
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // 1. Background Image - Program image if available, otherwise channel logo
            ChannelCardBackground(
                programImageUrl = data.currentProgram?.iconUrl,
                channelLogoUrl = data.channel.logoUrl,
                channelName = data.channel.name
            )

            // 2. Top Row: LIVE badge (left) + Favorite (right)
            ChannelCardTopBadges(
                isFavorite = data.channel.isFavorite && showFavoriteBadge,
                isLive = data.currentProgram != null && showLiveBadge
            )

            // 3. Bottom Info Overlay
            ChannelCardBottomInfo(
                channelName = data.channel.name,
                channelNumber = data.channel.number,
                program = if (showProgramInfo) data.currentProgram else null,
                programProgress = data.programProgress,
                bestQuality = if (showQualityBadge) data.bestQuality else null,
                streamCount = if (showStreamCount) data.streamCount else 0
            )
        }
    }

    // Device types other than TV, MOBILE and TABLET fall to the empty branch and compose nothing.
    when (deviceType) {
        // The Card draws a 12dp rounded surface. When focused, it scales by 1.08, adds a 3dp
        // primary border and a primary glow at half alpha. The container color is the same whether
        // focused or not, so those three effects are what mark focus. Width and aspect ratio are
        // chained after the caller's modifier, so a width already set in modifier takes precedence
        // over DefaultWidth.
        DeviceType.TV -> {
            // TV: Card composable handles all focus/interaction
            Card(
                // No click follows a long press on the Card, so every click runs onClick.
                onClick = onClick,
                modifier = modifier
                    .width(ChannelCardDefaults.DefaultWidth)
                    .aspectRatio(aspectRatio)
                    .onFocusChanged { isFocused = it.isFocused },
                onLongClick = onLongClick,
                shape = CardDefaults.shape(RoundedCornerShape(12.dp)),
                colors = CardDefaults.colors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    focusedContainerColor = MaterialTheme.colorScheme.surface
                ),
                scale = CardDefaults.scale(
                    focusedScale = 1.08f
                ),
                border = CardDefaults.border(
                    focusedBorder = Border(
                        border = BorderStroke(3.dp, MaterialTheme.colorScheme.primary),
                        shape = RoundedCornerShape(12.dp)
                    )
                ),
                glow = CardDefaults.glow(
                    focusedGlow = Glow(
                        elevationColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.5f),
                        elevation = 16.dp
                    )
                )
            ) {
                CardContent(
                    data = data,
                    showFavoriteBadge = showFavoriteBadge,
                    showLiveBadge = showLiveBadge,
                    showProgramInfo = showProgramInfo,
                    showQualityBadge = showQualityBadge,
                    showStreamCount = showStreamCount
                )
            }
        }
        // Without the TV Card there is no built-in focus scaling or click handling, so this Box
        // clips and paints the surface itself and reads gestures through pointerInput.
        DeviceType.MOBILE, DeviceType.TABLET -> {
            // Mobile/Tablet: Wrap with pointerInput for gesture detection
            Box(
                modifier = modifier
                    .width(ChannelCardDefaults.DefaultWidth)
                    .aspectRatio(aspectRatio)
                    .clip(RoundedCornerShape(12.dp))
                    .background(MaterialTheme.colorScheme.surface)
                    .pointerInput(onClick, onLongClick) {
                        // Keying pointerInput on both callbacks restarts the detector when either
                        // one changes, so it never holds a stale lambda. When onLongClick is null,
                        // onLongPress is null too and no long press is detected. Otherwise the
                        // wrapper discards the Offset the detector passes.
                        detectTapGestures(
                            // The detector fires no onTap after a long press, so every tap runs
                            // onClick.
                            onTap = { onClick() },
                            onLongPress = onLongClick?.let { callback -> { callback() } }
                        )
                    }
            ) {
                CardContent(
                    data = data,
                    showFavoriteBadge = showFavoriteBadge,
                    showLiveBadge = showLiveBadge,
                    showProgramInfo = showProgramInfo,
                    showQualityBadge = showQualityBadge,
                    showStreamCount = showStreamCount
                )
            }
        }
        else -> {}
    }
}

/**
 * Unified background for channel cards.
 * Uses program image from EPG if available, otherwise the channel logo or the channel name initials.
 */
@Composable
private fun ChannelCardBackground(
    programImageUrl: String?,
    channelLogoUrl: String?,
    channelName: String
) {
    // Determine which image to use
    val imageUrl = programImageUrl?.takeIf { it.isNotBlank() } ?: channelLogoUrl

    // The fixed dark fill shows behind logos letterboxed by Fit and behind the initials.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF1E1E1E)), // Dark background
        contentAlignment = Alignment.Center
    ) {
        // A blank program URL falls through to the logo URL, and a null or blank logo URL then
        // lands in the initials branch. For example, programImageUrl "" with channelLogoUrl null
        // gives a null imageUrl and shows initials.
        if (!imageUrl.isNullOrBlank()) {
            val context = LocalContext.current
            val request = ImageRequest.Builder(context)
                .data(imageUrl)
                .crossfade(true)
                .build()

            // Program art is cropped to fill the card edge to edge, while a logo is fitted whole
            // inside 16dp padding. Both choices test programImageUrl, which is non-blank exactly
            // when imageUrl came from it.
            AsyncImage(
                model = request,
                contentDescription = channelName,
                modifier = Modifier
                    .fillMaxSize()
                    .then(
                        if (programImageUrl.isNullOrBlank()) Modifier.padding(16.dp) // Padding for channel logo
                        else Modifier
                    ),
                contentScale = if (programImageUrl.isNullOrBlank()) ContentScale.Fit else ContentScale.Crop
            )
        } else {
            // Fallback: Channel name initials
            val initials = channelName.take(2).uppercase()
            // Takes the first two characters, so "CNN International" shows "CN", a one-letter name
            // shows that one letter, and an empty name shows nothing.
            Text(
                text = initials,
                color = Color.White.copy(alpha = 0.5f),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineLarge
            )
        }
    }
}

/**
 * Bottom info overlay: Channel name, Program name, Progress bar, Quality and stream count badges.
 */
@Composable
private fun ChannelCardBottomInfo(
    channelName: String,
    channelNumber: Int?,
    program: EpgProgram?,
    programProgress: Float,
    bestQuality: String?,
    streamCount: Int
) {
    // The 80dp gradient and the text column both align to the bottom, so the text sits over the
    // darkest part of the gradient.
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Vertical gradient overlay for readability
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp)
                .background(
                    Brush.verticalGradient(
                        colors = listOf(
                            Color.Transparent,
                            Color.Black.copy(alpha = 0.9f)
                        )
                    )
                )
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Channel number + Name row
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // A null number drops both the number and its 6dp spacer, so the name starts at
                // the left edge.
                if (channelNumber != null) {
                    Text(
                        text = "$channelNumber",
                        color = MaterialTheme.colorScheme.primary, // Use theme primary color for channel number
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                }
                // The weighted name takes the remaining width of the row and is cut to one line
                // with an ellipsis.
                Text(
                    text = channelName,
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    modifier = Modifier.weight(1f)
                )
            }

            // program is already null when showProgramInfo is false, so this hides both the title
            // and the progress bar together.
            if (program != null) {
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = HtmlUtils.parseShortcodes(program.title),
                    color = Color.White.copy(alpha = 0.8f),
                    fontSize = 11.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false
                )

                // Mini progress bar
                if (programProgress > 0f) {
                    // The bar appears only for progress above zero, which also hides it for
                    // programs calculateProgramProgress places outside their time window. The
                    // inner Box fills that fraction of the track, so 0.25 paints a quarter of the
                    // width in the primary color.
                    Spacer(modifier = Modifier.height(4.dp))
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(2.dp)
                            .clip(RoundedCornerShape(1.dp))
                            .background(Color.White.copy(alpha = 0.3f))
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(programProgress)
                                .height(2.dp)
                                .background(MaterialTheme.colorScheme.primary)
                        )
                    }
                }
            }

            // Badges Row
            if (bestQuality != null || streamCount > 1) {
                // The row appears only when there is a quality label or more than one stream, so a
                // single stream shows no count badge.
                Spacer(modifier = Modifier.height(4.dp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    if (bestQuality != null) {
                        QualityBadge(quality = bestQuality)
                    }

                    if (streamCount > 1) {
                        StreamCountBadge(count = streamCount)
                    }
                }
            }
        }
    }
}

/**
 * Calculate program progress (0.0 to 1.0).
 */
fun calculateProgramProgress(program: EpgProgram): Float {
    // Returns 0 before the start, after the end, and for a zero or negative span. Otherwise it
    // returns elapsed over total milliseconds. For a 60-minute program 15 minutes in, that is
    // 900000 / 3600000 = 0.25. coerceIn keeps the value within 0 to 1.
    val now = ZonedDateTime.now()
    if (now.isBefore(program.startTime) || now.isAfter(program.endTime)) return 0f

    val totalDuration = Duration.between(program.startTime, program.endTime).toMillis()
    val elapsed = Duration.between(program.startTime, now).toMillis()

    return if (totalDuration > 0) {
        (elapsed.toFloat() / totalDuration.toFloat()).coerceIn(0f, 1f)
    } else 0f
}

/**
 * Compact square variant without program info and quality badge.
 */
@Composable
fun CompactChannelCard(
    data: ChannelCardData,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // A square card at the compact width. This width sits earlier in the modifier chain than
    // ChannelCard's own DefaultWidth, so it decides the size. Favorite, LIVE and stream count keep
    // ChannelCard's defaults, and no long-press callback is passed.
    ChannelCard(
        data = data,
        onClick = onClick,
        modifier = modifier.width(ChannelCardDefaults.CompactWidth),
        aspectRatio = 1f,
        showProgramInfo = false,
        showQualityBadge = false
    )
}

/**
 * Featured variant with a larger card width.
 */
@Composable
fun FeaturedChannelCard(
    data: ChannelCardData,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    showFavoriteBadge: Boolean = false,
    showLiveBadge: Boolean = false,
    showStreamCount: Boolean = false,
    showQualityBadge: Boolean = false
) {
    // Program info is always shown here, while every badge stays off unless the caller enables it.
    // The large width wins over DefaultWidth for the same modifier-order reason as the compact
    // variant.
    ChannelCard(
        data = data,
        onClick = onClick,
        modifier = modifier.width(ChannelCardDefaults.LargeWidth),
        aspectRatio = 16f / 9f,
        showProgramInfo = true,
        showQualityBadge = showQualityBadge,
        showFavoriteBadge = showFavoriteBadge,
        showLiveBadge = showLiveBadge,
        showStreamCount = showStreamCount
    )
}

/**
 * Top badges row: LIVE badge and favorite badge
 */
@Composable
private fun ChannelCardTopBadges(
    isFavorite: Boolean,
    isLive: Boolean
) {
    // Under SpaceBetween a lone child would sit at the start. The 1dp spacer stands in for a
    // missing LIVE badge so the favorite badge stays at the right edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // Left side: LIVE badge
        if (isLive) {
            Surface(
                shape = RoundedCornerShape(4.dp),
                colors = NonInteractiveSurfaceDefaults.colors(
                    containerColor = Color(0xFFE50914) // Red
                ),
                content = ComposableSingletonsChannelCardKt.lambda_1
            )
        } else {
            Spacer(modifier = Modifier.width(1.dp)) // Placeholder to maintain layout
        }

        // Right side: Favorite badge
        if (isFavorite) {
            Surface(
                shape = RoundedCornerShape(4.dp),
                colors = NonInteractiveSurfaceDefaults.colors(
                    containerColor = Color(0xFFFFC107) // Amber
                ),
                content = ComposableSingletonsChannelCardKt.lambda_2
            )
        }
    }
}

/**
 * Quality badge displayed in the bottom badges row.
 * Color-coded: 4K=purple, 1080p=green, 720p=blue, SD=blue gray
 */
@Composable
private fun QualityBadge(quality: String) {
    // Branches are tried in order and match substrings case-insensitively, so their order matters:
    // "FHD" also contains "HD" and would turn blue if the HD test ran first. For example, "1080p"
    // is green, "720p" blue and "2160p" purple. A label matching none of these, such as "SD", is
    // blue gray.
    val backgroundColor = when {
        quality.contains("4K", ignoreCase = true) ||
                quality.contains("2160", ignoreCase = true) -> Color(0xFF9C27B0) // Purple
        quality.contains("1080", ignoreCase = true) ||
                quality.contains("FHD", ignoreCase = true) -> Color(0xFF4CAF50) // Green
        quality.contains("720", ignoreCase = true) ||
                quality.contains("HD", ignoreCase = true) -> Color(0xFF2196F3) // Blue
        else -> Color(0xFF607D8B) // Blue gray for SD
    }

    Surface(
        shape = RoundedCornerShape(3.dp),
        colors = NonInteractiveSurfaceDefaults.colors(containerColor = backgroundColor)
    ) {
        // The label shows quality exactly as passed in; the color match does not alter it.
        Text(
            text = quality,
            color = Color.White,
            fontSize = 9.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 1.dp)
        )
    }
}

/**
 * Stream count badge.
 */
@Composable
private fun StreamCountBadge(
    count: Int
) {
    Surface(
        shape = RoundedCornerShape(3.dp),
        colors = NonInteractiveSurfaceDefaults.colors(containerColor = Color(0xFF455A64)) // Dark blue gray
    ) {
        // The only caller passes counts above 1, so the plural label fits every count shown.
        Text(
            text = "$count streams",
            color = Color.White,
            fontSize = 9.sp,
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 1.dp)
        )
    }
}

/**
 * Preview for ChannelCard
 */
@Preview(name = "TV Mode", showBackground = true)
@Composable
private fun ChannelCardPreview() {
    // Create a sample channel
    val sampleChannel = Channel(
        id = 1,
        name = "CNN International",
        number = 24,
        null,
        isFavorite = true
    )

    // Create a sample EPG program
    val sampleProgram = EpgProgram(
        id = 1,
        epgChannelId = "cnn.international",
        title = "Breaking News Tonight",
        startTime = ZonedDateTime.now().minusMinutes(30),
        endTime = ZonedDateTime.now().plusMinutes(30)
    )

    // The sample program spans 30 minutes either side of now, but programProgress is fixed at 0.5
    // instead of coming from calculateProgramProgress. With this data the card shows LIVE, the
    // favorite badge, a green 1080p badge and "3 streams".
    MaterialTheme {
        ChannelCard(
            data = ChannelCardData(
                channel = sampleChannel,
                currentProgram = sampleProgram,
                programProgress = 0.5f,
                streamCount = 3,
                bestQuality = "1080p"
            ),
            onClick = {}
        )
    }
}
