/*
 * Reads the episode id from the back stack entry's arguments and starts episode playback. Going
 * back pops the back stack.
 */
package com.elvobex.player.ui.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class VodEpisodeDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        with(scope) {
            // A missing arguments bundle gives 0, and so does a missing key, since Bundle.getLong
            // returns 0 by default.
            val episodeId = backStackEntry.arguments?.getLong("episodeId") ?: 0L
            VodEpisodePlayerLauncher(
                episodeId = episodeId,
                onNavigateBack = { navController.popBackStack() }
            )
        }
    }
}
