/*
 * Shows the series detail screen as a destination. Episode clicks go to the episode route and back
 * presses pop the back stack of the shared controller.
 */
package com.elvobex.player.ui.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.elvobex.player.ui.vod.detail.SeriesDetailScreen

internal class SeriesDetailDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        with(scope) {
            // seriesId is put into the query as received. For example, episode 3 of series 9 gives
            // vod/episode/3?seriesId=9.
            SeriesDetailScreen(
                onEpisodeClick = { episodeId, seriesId ->
                    navController.navigate("vod/episode/$episodeId?seriesId=$seriesId")
                },
                onBack = { navController.popBackStack() }
            )
        }
    }
}
