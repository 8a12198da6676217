/*
 * Shows the home screen as a navigation destination and turns each of its click callbacks into a
 * navigate call on the shared NavHostController. Fixed sections go to their MainDestination
 * routes. Item clicks build routes that carry the clicked ids. Long-pressing a channel does not
 * navigate: it goes to the onShowChannelOptions callback passed in by the caller.
 */
package com.elvobex.player.ui.main

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.ui.home.HomeScreen

/**
 * The signature of invoke matches a Navigation Compose destination's content lambda, which takes
 * an AnimatedContentScope and a NavBackStackEntry. So an instance can be passed wherever that
 * lambda is expected.
 */
internal class MainNavHostContent(
    private val navController: NavHostController,
    private val onShowChannelOptions: (Channel) -> Unit,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        with(scope) {
            // Keyed on onShowChannelOptions, so the same lambda instance is reused across
            // recompositions until the caller passes a different callback. HomeScreen then gets an
            // unchanged parameter on each recomposition.
            val onChannelLongClick = remember(onShowChannelOptions) {
                { channel: Channel -> onShowChannelOptions(channel) }
            }
            // Ids go into the route as they are; categories are URI-encoded. A null episode
            // seriesId is sent as -1, so the query is never empty. For example, episode 7 with no
            // series becomes vod/episode/7?seriesId=-1.
            HomeScreen(
                onChannelClick = { channelId ->
                    navController.navigate("player/$channelId")
                },
                onCategoryClick = { category ->
                    navController.navigate("category/${Uri.encode(category)}")
                },
                onSettingsClick = {
                    navController.navigate(MainDestination.Settings.route)
                },
                onSearchClick = {
                    navController.navigate(MainDestination.Search.route)
                },
                onEpgClick = {
                    navController.navigate(MainDestination.Epg.route)
                },
                onFavoritesClick = {
                    navController.navigate(MainDestination.Favorites.route)
                },
                onChannelsClick = {
                    navController.navigate(MainDestination.Channels.route)
                },
                onRecordingsClick = {
                    navController.navigate(MainDestination.Recordings.route)
                },
                onVodClick = {
                    navController.navigate(MainDestination.VOD.route)
                },
                onVodMovieClick = { movieId ->
                    navController.navigate("vod/movie/$movieId")
                },
                onVodEpisodeClick = { episodeId, seriesId ->
                    navController.navigate("vod/episode/$episodeId?seriesId=${seriesId ?: -1L}")
                },
                onVodSeriesClick = { seriesId ->
                    navController.navigate("vod/series/$seriesId")
                },
                onChannelLongClick = onChannelLongClick,
            )
        }
    }
}
