package com.elvobex.player.ui.common.mobile

/**
 * 滑动指示器状态
 */
data class SwipeIndicator(
    val type: SwipeIndicatorType,
    val value: Float,
    val isVisible: Boolean
)
