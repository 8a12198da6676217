package com.elvobex.player.ui.common.components

import androidx.compose.ui.graphics.Color

/**
 * Dialog palette. Hex values are 0xAARRGGBB, and the FF alpha on each makes every color fully
 * opaque.
 */
object DialogColors {
    // Background
    val background = Color(0xFF1E1E1E)

    // Text
    val title = Color.White
    val text = Color(0xFFB0B0B0)

    // Buttons
    val primaryButton = Color(0xFFE50914)

    /**
     * The focused primary is darker than the unfocused one in every channel: E5/09/14 becomes
     * B2/07/10.
     */
    val primaryButtonFocused = Color(0xFFB20710)
    val secondaryButton = Color(0xFF333333)

    /**
     * Secondary goes the other way, and focus lightens grey 33 to grey 55.
     */
    val secondaryButtonFocused = Color(0xFF555555)
    val destructiveButton = Color(0xFFD32F2F)

    /**
     * Like primary, destructive darkens on focus: D3/2F/2F becomes B7/1C/1C.
     */
    val destructiveButtonFocused = Color(0xFFB71C1C)
}
