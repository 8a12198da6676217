package com.elvobex.player.ui.common.device

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.WindowManager
import kotlin.math.sqrt

/**
 * DeviceTypeDetector - Detects device type based on screen size and UI mode.
 *
 * Detection logic:
 * 1. First checks if the device is in UI mode type television -> TV
 * 2. Then checks screen diagonal >= 7 inches -> TABLET
 * 3. Otherwise -> MOBILE
 */
object DeviceTypeDetector {

    private const val TABLET_DIAGONAL_THRESHOLD = 7.0 // inches

    /**
     * Detects the device type based on the context.
     *
     * @param context Context used to query system services
     * @return The detected [DeviceType]
     */
    fun detect(context: Context): DeviceType {
        // TV mode is checked first, so a television is never classed as TABLET however large its
        // screen.
        return if (isTvDevice(context)) {
            DeviceType.TV
        } else {
            val diagonalInches = getScreenDiagonalInches(context)
            // Inclusive: a diagonal of exactly 7.0 inches counts as TABLET.
            if (diagonalInches >= TABLET_DIAGONAL_THRESHOLD) {
                DeviceType.TABLET
            } else {
                DeviceType.MOBILE
            }
        }
    }

    /**
     * Checks if the device is a TV based on UI mode type.
     */
    private fun isTvDevice(context: Context): Boolean {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
        // A null service gives false here, so detection falls back to screen size.
        return uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }

    /**
     * Calculates the screen diagonal size in inches.
     *
     * @param context Context used to query system services
     * @return The screen diagonal size in inches
     */
    private fun getScreenDiagonalInches(context: Context): Double {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        
        // Real metrics cover the whole display, so multi-window does not shrink the result.
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getRealMetrics(displayMetrics)
        
        // For example, 1080 x 2400 px at 400 dpi gives 2.7 x 6.0 in, a 6.58 in diagonal, so
        // MOBILE.
        val widthInches = displayMetrics.widthPixels / displayMetrics.xdpi
        val heightInches = displayMetrics.heightPixels / displayMetrics.ydpi
        
        return sqrt((widthInches * widthInches + heightInches * heightInches).toDouble())
    }
}
