@file:JvmName("TypographyKt")

package com.elvobex.player.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Typography

/**
 * A single Typography is built when the file loads and is then shared.
 *
 * The styles are given in the order display, headline, title, body, label, each as large, medium,
 * small. Line height exceeds font size in every style; for example, 57sp text on a 64sp line
 * leaves 7sp. Only the largest style uses negative letter spacing, -0.25sp.
 */
val ElvoBexTypography = Typography(
    displayLarge = style(57, FontWeight.Bold, -0.25, 64),
    displayMedium = style(45, FontWeight.Bold, 0.0, 52),
    displaySmall = style(36, FontWeight.Bold, 0.0, 44),
    headlineLarge = style(32, FontWeight.SemiBold, 0.0, 40),
    headlineMedium = style(28, FontWeight.SemiBold, 0.0, 36),
    headlineSmall = style(24, FontWeight.SemiBold, 0.0, 32),
    titleLarge = style(22, FontWeight.Medium, 0.0, 28),
    titleMedium = style(18, FontWeight.Medium, 0.15, 24),
    titleSmall = style(16, FontWeight.Medium, 0.1, 20),
    bodyLarge = style(18, FontWeight.Normal, 0.5, 26),
    bodyMedium = style(16, FontWeight.Normal, 0.25, 22),
    bodySmall = style(14, FontWeight.Normal, 0.4, 18),
    labelLarge = style(16, FontWeight.Medium, 0.1, 20),
    labelMedium = style(14, FontWeight.Medium, 0.5, 18),
    labelSmall = style(12, FontWeight.Medium, 0.5, 16)
)

private fun style(size: Int, weight: FontWeight, letterSpacing: Double, lineHeight: Int) = TextStyle(
    fontSize = size.sp,
    fontWeight = weight,
    fontFamily = FontFamily.Default,
    letterSpacing = letterSpacing.sp,
    lineHeight = lineHeight.sp
)
