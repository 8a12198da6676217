/*
 * Holds fixed button colors. Each of the six roles pairs a base color with a lighter focused
 * variant. Disabled, focus border and focus shadow colors are shared by all roles.
 */
package com.elvobex.player.ui.common.components.adaptive

import androidx.compose.ui.graphics.Color

/**
 * Button colors.
 */
object ButtonColors {
    val primary = Color(0xFFE50914)           // Red
    val primaryFocused = Color(0xFFFF2D2D)
    val secondary = Color(0xFFD35400)         // Orange
    val secondaryFocused = Color(0xFFE67E22)
    val tertiary = Color(0xFF27AE60)          // Green
    val tertiaryFocused = Color(0xFF2ECC71)
    val cancel = Color(0xFF424242)            // Gray
    val cancelFocused = Color(0xFF616161)
    val destructive = Color(0xFFB71C1C)       // Dark red
    val destructiveFocused = Color(0xFFD32F2F)
    val info = Color(0xFF1976D2)              // Blue
    val infoFocused = Color(0xFF2196F3)
    val disabled = Color(0xFF2A2A2A)
    val focusBorder = Color(0xFFF5F5F5)
    /**
     * A copy of white at alpha 0.4 keeps 40% opacity, so content behind the shadow still shows.
     */
    val focusShadow = Color.White.copy(alpha = 0.4f)
}
