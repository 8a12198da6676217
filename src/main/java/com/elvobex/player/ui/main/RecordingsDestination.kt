/*
 * Renders the recordings screen, mapping its back action and settings action onto the nav
 * controller.
 */
package com.elvobex.player.ui.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.elvobex.player.ui.recordings.RecordingsScreen

class RecordingsDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        RecordingsScreen(
            onBack = { navController.popBackStack() },
            onSettingsClick = { navController.navigate(MainDestination.Settings.route) },
        )
    }
}
