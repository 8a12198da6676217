package com.elvobex.player.ui.home.components

import androidx.compose.ui.graphics.Color

// Quick Access Data Class

data class QuickAccessItem(
    val id: String,
    val icon: String,
    val titleResId: Int,
    val gradientColors: List<Color>,
    val isVisible: Boolean = true
)
