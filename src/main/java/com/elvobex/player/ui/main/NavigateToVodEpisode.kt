/*
 * Navigates to an episode screen; episodeId 7 and seriesId 3 build the route
 * vod/episode/7?seriesId=3, with the series passed as a query argument.
 */
package com.elvobex.player.ui.main

import androidx.navigation.NavHostController

private class NavigateToVodEpisode(
    private val navController: NavHostController
) : (Long, Long) -> Unit {
    override fun invoke(episodeId: Long, seriesId: Long) {
        navController.navigate("vod/episode/$episodeId?seriesId=$seriesId")
    }
}
