package com.elvobex.player.ui.common.device

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/**
 * Spacing, sizing, typography and animation values for adaptive layouts.
 */
public data class AdaptiveDimensions(
    val paddingSmall: Dp,
    val paddingMedium: Dp,
    val paddingLarge: Dp,
    val paddingExtraLarge: Dp,
    val screenMarginHorizontal: Dp,
    val screenMarginVertical: Dp,
    val screenMarginTop: Dp,
    val screenMarginBottom: Dp,
    val itemSpacingSmall: Dp,
    val itemSpacingMedium: Dp,
    val itemSpacingLarge: Dp,
    val cardWidthSmall: Dp,
    val cardWidthMedium: Dp,
    val cardWidthLarge: Dp,
    val cardCornerRadius: Dp,
    val cardElevation: Dp,
    val minTouchTarget: Dp,
    val focusIndicatorWidth: Dp,
    val iconSizeSmall: Dp,
    val iconSizeMedium: Dp,
    val iconSizeLarge: Dp,
    val navigationBarHeight: Dp,
    val navigationRailWidth: Dp,
    val sidebarWidth: Dp,
    val rowHeight: Dp,
    val carouselItemSpacing: Dp,
    val headlineLargeSize: TextUnit,
    val headlineMediumSize: TextUnit,
    val headlineSmallSize: TextUnit,
    val bodyLargeSize: TextUnit,
    val bodyMediumSize: TextUnit,
    val bodySmallSize: TextUnit,
    val labelLargeSize: TextUnit,
    val labelMediumSize: TextUnit,
    val labelSmallSize: TextUnit,
    val animationDurationShort: Int,
    val animationDurationMedium: Int,
    val animationDurationLong: Int,
    val gridColumnsPortrait: Int,
    val gridColumnsLandscape: Int,
)
