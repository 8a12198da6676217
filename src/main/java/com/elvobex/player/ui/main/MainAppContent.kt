/*
 * Innermost step of the chain; renders MainApp directly, inside ElvoBexTheme.
 */
package com.elvobex.player.ui.main

import androidx.compose.runtime.Composable

internal val MainAppContent = @Composable {
    MainApp()
}
