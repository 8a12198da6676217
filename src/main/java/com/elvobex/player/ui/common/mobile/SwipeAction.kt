package com.elvobex.player.ui.common.mobile

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Swipe action configuration.
 */
data class SwipeAction(
    val icon: @Composable () -> Unit,
    val backgroundColor: Color,
    val onSwipe: () -> Unit
)
