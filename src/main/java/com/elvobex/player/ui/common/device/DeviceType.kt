package com.elvobex.player.ui.common.device

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext

enum class DeviceType {
    TV,
    MOBILE,
    TABLET;

    fun isTv(): Boolean = this == TV

    fun isMobile(): Boolean = this == MOBILE

    fun isTablet(): Boolean = this == TABLET

    /**
     * Dpad and overscan follow TV alone, and touch is the exact opposite. So each value has either
     * dpad or touch, never both, and a new constant gets touch unless these change.
     */
    val requiresDpad: Boolean
        get() = this == TV

    val requiresOverscan: Boolean
        get() = this == TV

    val supportsTouch: Boolean
        get() = this != TV
}

/**
 * Composition local for providing device type throughout the composition tree.
 * Default value is TV.
 */
val LocalDeviceType = compositionLocalOf { DeviceType.TV }

/**
 * Provider composable that supplies the device type to the composition tree.
 * Wrap your app content with this provider to enable device-aware UI.
 *
 * @param deviceType The detected device type
 * @param content The composable content to wrap
 */
@Composable
fun DeviceTypeProvider(
    deviceType: DeviceType = rememberDeviceType(),
    content: @Composable () -> Unit
) {
    CompositionLocalProvider(LocalDeviceType provides deviceType) {
        content()
    }
}

/**
 * Gets the current device type from the composition local.
 * Use this in composables to access the device type.
 */
@Composable
@ReadOnlyComposable
fun getCurrentDeviceType(): DeviceType = LocalDeviceType.current

/**
 * Remembers and returns the device type based on the current context.
 * This is called by DeviceTypeProvider to detect the device type.
 */
@Composable
fun rememberDeviceType(): DeviceType {
    val context = LocalContext.current
    // There is no remember key, so detection runs once while this call stays composed.
    // Configuration changes that keep the composition reuse the first result.
    return remember {
        DeviceTypeDetector.detect(context)
    }
}

/**
 * Composable that provides the current orientation.
 */
@Composable
fun rememberOrientation(): DeviceOrientation {
    val configuration = LocalConfiguration.current
    // Keyed on orientation only. Any value other than landscape, including undefined, maps to
    // PORTRAIT.
    return remember(configuration.orientation) {
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            DeviceOrientation.LANDSCAPE
        } else {
            DeviceOrientation.PORTRAIT
        }
    }
}

/**
 * Composable that provides the window size class based on screen width.
 */
@Composable
fun rememberWindowSizeClass(): WindowSizeClass {
    val configuration = LocalConfiguration.current
    // Width is in dp for the current window and orientation, so rotating can change the class. 411
    // dp is COMPACT, 600 to 839 is MEDIUM, and 840 and up is EXPANDED.
    return remember(configuration.screenWidthDp) {
        when {
            configuration.screenWidthDp < 600 -> WindowSizeClass.COMPACT
            configuration.screenWidthDp < 840 -> WindowSizeClass.MEDIUM
            else -> WindowSizeClass.EXPANDED
        }
    }
}
