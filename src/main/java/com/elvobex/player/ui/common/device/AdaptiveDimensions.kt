package com.elvobex.player.ui.common.device

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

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

// Predefined dimension sets

val TvDimensions = AdaptiveDimensions(
    8.dp, 16.dp, 24.dp, 32.dp, 48.dp, 48.dp, 48.dp, 48.dp,
    8.dp, 16.dp, 24.dp, 180.dp, 240.dp, 320.dp, 8.dp, 8.dp,
    48.dp, 4.dp, 24.dp, 32.dp, 48.dp, 64.dp, 80.dp, 280.dp,
    200.dp, 16.dp,
    32.sp, 28.sp, 24.sp, 20.sp, 18.sp, 16.sp, 18.sp, 16.sp, 14.sp,
    150, 300, 500,
    4, 6
)

/**
 * Arguments are positional, so each slot must keep the meaning and order it has in TvDimensions.
 * Swapping two values of the same type still compiles.
 */
val MobileDimensions = AdaptiveDimensions(
    4.dp, 8.dp, 16.dp, 24.dp, 16.dp, 8.dp, 8.dp, 8.dp,
    4.dp, 8.dp, 16.dp, 120.dp, 160.dp, 200.dp, 8.dp, 4.dp,
    48.dp, 2.dp, 20.dp, 24.dp, 32.dp, 56.dp, 72.dp, 200.dp,
    160.dp, 8.dp,
    28.sp, 24.sp, 20.sp, 16.sp, 14.sp, 12.sp, 14.sp, 12.sp, 10.sp,
    100, 200, 350,
    2, 4
)

val TabletDimensions = AdaptiveDimensions(
    8.dp, 12.dp, 20.dp, 28.dp, 24.dp, 16.dp, 16.dp, 16.dp,
    8.dp, 12.dp, 20.dp, 150.dp, 200.dp, 260.dp, 8.dp, 6.dp,
    48.dp, 3.dp, 22.dp, 28.dp, 40.dp, 64.dp, 80.dp, 240.dp,
    180.dp, 12.dp,
    30.sp, 26.sp, 22.sp, 18.sp, 16.sp, 14.sp, 16.sp, 14.sp, 12.sp,
    120, 250, 400,
    3, 5
)

/**
 * Readers with no AdaptiveDimensionsProvider above them get the TV set.
 */
val LocalAdaptiveDimensions = compositionLocalOf { TvDimensions }

/**
 * Provider that supplies adaptive dimensions based on the current device type.
 */
@Composable
fun AdaptiveDimensionsProvider(
    dimensions: AdaptiveDimensions = rememberAdaptiveDimensions(),
    content: @Composable () -> Unit
) {
    CompositionLocalProvider(
        LocalAdaptiveDimensions provides dimensions
    ) {
        content()
    }
}

/**
 * Gets the current adaptive dimensions.
 * Use this in composables to access device-appropriate dimension values.
 */
@Composable
@ReadOnlyComposable
fun getAdaptiveDimensions(): AdaptiveDimensions {
    return LocalAdaptiveDimensions.current
}

/**
 * Convenience function to get dimensions directly.
 * More concise than LocalAdaptiveDimensions.current
 */
@Composable
fun dimensions(): AdaptiveDimensions {
    // Same as getAdaptiveDimensions but without @ReadOnlyComposable.
    return LocalAdaptiveDimensions.current
}

/**
 * Remembers the AdaptiveDimensions matching the detected device type.
 */
@Composable
fun rememberAdaptiveDimensions(): AdaptiveDimensions {
    val deviceType = rememberDeviceType()
    // Keyed on deviceType, so the lookup reruns only if the detected type changes.
    // rememberDeviceType itself never re-detects while it stays composed.
    return remember(deviceType) {
        getDimensionsForDeviceType(deviceType)
    }
}

/**
 * Gets dimensions for a specific device type.
 */
fun getDimensionsForDeviceType(deviceType: DeviceType): AdaptiveDimensions {
    // The when has no else, so a new DeviceType constant stops compilation here until it gets a
    // dimension set.
    return when (deviceType) {
        DeviceType.TV -> TvDimensions
        DeviceType.MOBILE -> MobileDimensions
        DeviceType.TABLET -> TabletDimensions
    }
}
