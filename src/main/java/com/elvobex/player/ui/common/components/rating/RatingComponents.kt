/*
 * Compose widgets for a TV player that show a star rating, a stream's resolution class and a score
 * built from quality and playback success. StarRating keeps no rating of its own: it reports the
 * chosen star through onRatingChange and redraws only when the caller passes a new rating back in.
 * StarRatingDisplay is the read-only form and accepts fractional ratings. ReliabilityIndicator,
 * StreamScoreDisplay and StreamQualityInfo turn success counts and a quality score into a bar, a
 * badge or both, using the same five colour bands that getScoreColor defines.
 */
package com.elvobex.player.ui.common.components.rating

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

/**
 * Componente de calificación con estrellas para TV
 * Soporta enfoque y navegación con D-pad
 */
@Composable
fun StarRating(
    rating: Int,
    onRatingChange: (Int) -> Unit,
    modifier: Modifier = Modifier,
    maxStars: Int = 5,
    starSize: Dp = 32.dp,
    enabled: Boolean = true,
    showClearButton: Boolean = true
) {
    // The rating comes only from the parameter, so a tap or key press changes the stars only after
    // the caller updates its own state and recomposes with the new value.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Stars are numbered from 1, and star n is filled when n <= rating. With rating 3 and
        // maxStars 5, stars 1 to 3 are filled. A rating above maxStars fills every star, and a
        // maxStars of 0 draws none.
        repeat(maxStars) { index ->
            val starValue = index + 1
            val isFilled = starValue <= rating
            
            // Each star remembers its own interaction source, so focus and the scale animation are
            // tracked separately for each star.
            val interactionSource = remember { MutableInteractionSource() }
            val focused by interactionSource.collectIsFocusedAsState()
            
            // The star grows while it has focus.
            val scale by animateFloatAsState(
                targetValue = if (focused) 1.2f else 1f,
                animationSpec = spring(stiffness = Spring.StiffnessMedium),
                label = "starScale"
            )
            
            // A filled star stays solid gold whether or not it is focused. An empty star shows
            // half-transparent gold while focused, as a preview, and faint grey otherwise. Changes
            // between these colours are animated.
            val starColor by animateColorAsState(
                targetValue = when {
                    isFilled -> Color(0xFFFFD700)
                    focused -> Color(0xFFFFD700).copy(alpha = 0.5f)
                    else -> Color.Gray.copy(alpha = 0.4f)
                },
                label = "starColor"
            )
            
            // The size in dp is reused as a number of sp, so 32.dp gives 32.sp text and the glyph
            // size follows the user's font scale.
            Text(
                text = if (isFilled) "★" else "☆",
                fontSize = starSize.value.sp,
                color = starColor,
                modifier = Modifier
                    .scale(scale)
                    .focusable(interactionSource = interactionSource)
                    .pointerInput(starValue, enabled) {
                        // pointerInput is keyed on enabled, so the detector restarts when enabled
                        // changes. While disabled, the block returns without listening and taps
                        // are ignored.
                        if (enabled) {
                            detectTapGestures(
                                onTap = {
                                    onRatingChange(starValue)
                                }
                            )
                        }
                    }
                    .onKeyEvent { keyEvent ->
                        if (keyEvent.type == KeyEventType.KeyDown) {
                            // Center and Enter are consumed even while disabled, so they do
                            // nothing for a disabled star rather than reaching other handlers.
                            when (keyEvent.key) {
                                Key.DirectionCenter, Key.Enter -> {
                                    if (enabled) onRatingChange(starValue)
                                    true
                                }
                                // Left and right are not consumed, so focus moves to the
                                // neighbour or leaves the row.
                                else -> false
                            }
                        } else {
                            // Key-up events are never consumed.
                            false
                        }
                    }
            )
        }
        
        // The clear control appears only while something is rated and always reports 0. It has no
        // focusable modifier or key handler, so it responds to taps only.
        if (showClearButton && rating > 0) {
            Spacer(Modifier.width(8.dp))
            Text(
                text = "✕",
                fontSize = (starSize.value * 0.7f).sp,
                color = Color.Gray,
                modifier = Modifier
                    .pointerInput(enabled) {
                        if (enabled) {
                            detectTapGestures(
                                onTap = {
                                    onRatingChange(0)
                                }
                            )
                        }
                    }
                    .padding(4.dp)
            )
        }
    }
}

/**
 * Versión de solo lectura del componente de calificación
 */
@Composable
fun StarRatingDisplay(
    rating: Float,
    modifier: Modifier = Modifier,
    maxStars: Int = 5,
    starSize: Dp = 20.dp
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        repeat(maxStars) { index ->
            val starValue = index + 1
            // For a rating of 3.6, stars 1 to 3 get a fill of 1, star 4 gets 3.6 % 1 = 0.6, and
            // star 5 gets 0.
            val fillAmount = when {
                starValue <= rating.toInt() -> 1f
                // takeIf drops a zero or negative remainder, so a whole rating such as 3.0 leaves
                // star 4 at 0. For a negative rating such as -0.5, toInt gives 0 and the remainder
                // is -0.5, so star 1 also gets 0.
                starValue == rating.toInt() + 1 -> (rating % 1).takeIf { it > 0 } ?: 0f
                else -> 0f
            }
            
            // Any partial fill turns the star gold, but the solid glyph needs a fill of at least
            // 0.75. So 3.6 shows star 4 as a gold outline, while 3.8 shows it solid.
            val starColor = if (fillAmount > 0) Color(0xFFFFD700) else Color.Gray.copy(alpha = 0.4f)
            
            Text(
                text = if (fillAmount >= 0.75f) "★" else "☆",
                fontSize = starSize.value.sp,
                color = starColor
            )
        }
        
        if (rating > 0) {
            Spacer(Modifier.width(4.dp))
            // String.format uses the default locale, so the one-decimal value can appear with a
            // comma, for example "3,6".
            Text(
                text = String.format("%.1f", rating),
                fontSize = (starSize.value * 0.6f).sp,
                color = Color.Gray
            )
        }
    }
}

/**
 * Indicador de calidad del stream basado en resolución
 */
@Composable
fun QualityBadge(
    resolution: String?,
    modifier: Modifier = Modifier
) {
    // Branches are checked from highest to lowest, except that SD heights come before 720 because
    // SD widths can be 720. The first match wins. "3840x2160" gives 4K and "1280x720" gives HD.
    val (text, color) = when {
        // Case is ignored, so "4k" and "4K" both match this branch.
        resolution?.contains("2160", ignoreCase = true) == true ||
        resolution?.contains("4K", ignoreCase = true) == true -> "4K" to Color(0xFFFFD700)
        resolution?.contains("1080", ignoreCase = true) == true -> "FHD" to Color(0xFF4CAF50)
        resolution?.contains("480", ignoreCase = true) == true -> "SD" to Color(0xFF9E9E9E)
        resolution?.contains("576", ignoreCase = true) == true -> "SD" to Color(0xFF9E9E9E)
        resolution?.contains("720", ignoreCase = true) == true -> "HD" to Color(0xFF2196F3)
        // Strings such as "640x360" reach this last branch. A null string, or one that matches
        // none of the branches, returns before anything is drawn, so no badge appears.
        resolution?.contains("360", ignoreCase = true) == true -> "LD" to Color(0xFF757575)
        else -> return
    }
    
    // The badge fills with its colour at 20 percent alpha behind text drawn in the full colour.
    Box(
        modifier = modifier
            .background(color.copy(alpha = 0.2f), RoundedCornerShape(4.dp))
            .padding(horizontal = 6.dp, vertical = 2.dp)
    ) {
        Text(
            text = text,
            style = MaterialTheme.typography.labelSmall,
            color = color,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Indicador de confiabilidad del stream
 */
@Composable
fun ReliabilityIndicator(
    successCount: Int,
    totalAttempts: Int,
    modifier: Modifier = Modifier,
    showLabel: Boolean = true
) {
    // Success is expressed as a percentage clamped to 0..100, so 7 of 10 gives 70. With no
    // attempts, or a negative count, the value is 100.
    val reliability = if (totalAttempts > 0) {
        ((successCount.toFloat() / totalAttempts.toFloat()) * 100f).coerceIn(0f, 100f)
    } else {
        100f
    }
    
    // toInt truncates, so 79.9 becomes 79 and lands in the 60 band.
    val color = getScoreColor(reliability.toInt())
    
    // The track takes weight 1, so it fills whatever width the label leaves.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Barra de progreso
        Box(
            modifier = Modifier
                .weight(1f)
                .height(8.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(Color.Gray.copy(alpha = 0.3f))
        ) {
            // The inner bar's width is the reliability as a fraction of the track. At 70 percent
            // it covers 0.7 of the track, and at 0 percent it has no width.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(reliability / 100f)
                    .clip(RoundedCornerShape(4.dp))
                    .background(color)
            )
        }
        
        // The label shows the truncated value, so 66.7 is shown as "66%".
        if (showLabel) {
            Text(
                text = "${reliability.toInt()}%",
                style = MaterialTheme.typography.labelSmall,
                color = color,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/**
 * Componente de puntuación de stream (calidad + confiabilidad)
 */
@Composable
fun StreamScoreDisplay(
    qualityScore: Int,
    reliabilityPercentage: Float,
    modifier: Modifier = Modifier,
    showBreakdown: Boolean = false,
    compact: Boolean = false
) {
    // Quality counts for 70 percent and reliability for 30 percent, and the result is truncated.
    // With quality 90 and reliability 50 this gives 63 + 15 = 78. Neither input is clamped, so
    // values outside 0..100 carry through into the score.
    val totalScore = (qualityScore * 0.7f + reliabilityPercentage * 0.3f).toInt()
    // These thresholds match getScoreColor, so 78 gives the light green band.
    val color = when {
        totalScore >= 80 -> Color(0xFF4CAF50)
        totalScore >= 60 -> Color(0xFF8BC34A)
        totalScore >= 40 -> Color(0xFFFFEB3B)
        totalScore >= 20 -> Color(0xFFFF9800)
        else -> Color(0xFFF44336)
    }
    
    // Compact mode draws only the small badge and ignores showBreakdown.
    if (compact) {
        Box(modifier = modifier) {
            ScoreBadge(score = totalScore, color = color, size = 24.dp)
        }
    } else {
        Column(
            modifier = modifier,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ScoreBadge(score = totalScore, color = color, size = 48.dp)
            
            if (showBreakdown) {
                Spacer(Modifier.height(8.dp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Each part is coloured by its own value, so a breakdown can show a red
                    // reliability value next to a green total.
                    ScoreItem(label = "Calidad", value = qualityScore, maxValue = 100, color = getScoreColor(qualityScore))
                    ScoreItem(label = "Fiabilidad", value = reliabilityPercentage.toInt(), maxValue = 100, color = getScoreColor(reliabilityPercentage.toInt()))
                }
            }
        }
    }
}

/**
 * Draws the score in a circle of the given size, tinted at 20 percent alpha, with text at 40
 * percent of that size: 48.dp gives 19.2.sp and 24.dp gives 9.6.sp.
 */
@Composable
private fun ScoreBadge(
    score: Int,
    color: Color,
    size: androidx.compose.ui.unit.Dp
) {
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(color.copy(alpha = 0.2f)),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = score.toString(),
            color = color,
            fontWeight = FontWeight.Bold,
            fontSize = (size.value * 0.4f).sp
        )
    }
}

/**
 * Stacks a grey label above a "value/maxValue" line drawn in the given colour.
 */
@Composable
private fun ScoreItem(
    label: String,
    value: Int,
    maxValue: Int,
    color: Color
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = label,
            style = MaterialTheme.typography.labelSmall,
            color = Color.Gray
        )
        Text(
            text = "$value/$maxValue",
            style = MaterialTheme.typography.bodyMedium,
            color = color,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * Lower bounds are inclusive: 80 and above is green, 60 light green, 40 yellow and 20 orange.
 * Anything below 20, negatives included, is red.
 */
private fun getScoreColor(score: Int): Color {
    return when {
        score >= 80 -> Color(0xFF4CAF50)
        score >= 60 -> Color(0xFF8BC34A)
        score >= 40 -> Color(0xFFFFEB3B)
        score >= 20 -> Color(0xFFFF9800)
        else -> Color(0xFFF44336)
    }
}

/**
 * Componente combinado: Muestra calidad y confiabilidad juntas
 */
@Composable
fun StreamQualityInfo(
    qualityScore: Int,
    successCount: Int,
    totalAttempts: Int,
    resolution: String?,
    modifier: Modifier = Modifier
) {
    // Reliability is worked out here without clamping, unlike ReliabilityIndicator, and falls back
    // to 100 when there are no attempts. When the resolution matches no class, QualityBadge draws
    // nothing and only the compact score shows.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Badge de calidad
        QualityBadge(resolution = resolution)
        
        // Indicador de puntuación
        StreamScoreDisplay(
            qualityScore = qualityScore,
            reliabilityPercentage = if (totalAttempts > 0) {
                (successCount.toFloat() / totalAttempts.toFloat()) * 100f
            } else 100f,
            compact = true
        )
    }
}
