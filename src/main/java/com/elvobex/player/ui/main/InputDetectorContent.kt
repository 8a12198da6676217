/*
 * Middle step: InputDetectorProvider wraps ThemedMainAppContent, so the theme and MainApp render
 * inside both providers.
 */
package com.elvobex.player.ui.main

import androidx.compose.runtime.Composable
import com.elvobex.player.ui.common.input.InputDetectorProvider

internal val InputDetectorContent = @Composable {
    InputDetectorProvider {
        ThemedMainAppContent()
    }
}
