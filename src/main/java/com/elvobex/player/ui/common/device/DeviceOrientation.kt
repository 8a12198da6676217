/*
 * The two orientations a device screen can report.
 */
package com.elvobex.player.ui.common.device

enum class DeviceOrientation {
    PORTRAIT,
    LANDSCAPE
}
