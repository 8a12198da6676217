package com.elvobex.player.ui.main

import androidx.compose.runtime.Composable
import com.elvobex.player.ui.theme.ElvoBexTheme

/**
 * Applies ElvoBexTheme around MainAppContent; sits inside both providers in this chain.
 */
internal val ThemedMainAppContent = @Composable {
    ElvoBexTheme {
        MainAppContent()
    }
}
