/*
 * Outermost step of the chain: DeviceTypeProvider wraps InputDetectorContent, then the themed app.
 */
package com.elvobex.player.ui.main

import androidx.compose.runtime.Composable
import com.elvobex.player.ui.common.device.DeviceTypeProvider

internal val DeviceTypeContent = @Composable {
    DeviceTypeProvider {
        InputDetectorContent()
    }
}
