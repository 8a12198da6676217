package com.elvobex.player.ui.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.EpgProgram

/**
 * Maps each route to its screen. Channel dialogs are raised through the callbacks so that they
 * belong to the caller, and one FocusRequester is shared by the screens that take it.
 */
@Composable
private fun MainNavHost(
    controller: NavHostController,
    requester: FocusRequester,
    onShowChannelOptions: (Channel) -> Unit,
    onShowChannelStreams: (Channel) -> Unit,
    onShowCategoryAssignment: (Channel) -> Unit,
    onShowChannelStreamsFromEpg: (Channel, EpgProgram) -> Unit,
    onShowChannelEpg: (Channel) -> Unit,
) {
    // Read once here so that the channels and search screens receive the same Context.
    val context = LocalContext.current
    // Home is the start destination, so it sits at the root of the back stack.
    NavHost(
        navController = controller,
        startDestination = MainDestination.Home.route,
        modifier = Modifier.fillMaxSize(),
    ) {
        composable(MainDestination.Home.route)          { homeScreen(onShowChannelOptions, controller) }
        composable(MainDestination.VOD.route) { vodScreen(requester, controller) }
        // Each path argument fills exactly one segment, so a categoryName containing "/" must be
        // URL-encoded when the route is built, or the route will not match.
        composable(
            route = "vod/category/{categoryId}/{categoryName}/{isMovies}",
            arguments = listOf(
                navArgument("categoryId") { type = NavType.StringType },
                navArgument("categoryName") { type = NavType.StringType },
                navArgument("isMovies") { type = NavType.BoolType },
            ),
        ) { vodCategoryScreen(controller) }
        composable(
            route = "vod/special/{specialSection}/{isMovies}",
            arguments = listOf(
                navArgument("specialSection") { type = NavType.StringType },
                navArgument("isMovies") { type = NavType.BoolType },
            ),
        ) { vodSpecialScreen(controller) }
        composable(
            route = "vod/movie/{movieId}",
            arguments = listOf(navArgument("movieId") { type = NavType.LongType }),
        ) { movieScreen(controller) }
        composable(
            route = "vod/series/{seriesId}",
            arguments = listOf(navArgument("seriesId") { type = NavType.LongType }),
        ) { seriesScreen(controller) }
        // seriesId is an optional query argument, so this route also matches "vod/episode/5" with
        // no query; the screen then gets null for seriesId.
        composable(
            route = "vod/episode/{episodeId}?seriesId={seriesId}",
            arguments = listOf(
                navArgument("episodeId") { type = NavType.LongType },
                navArgument("seriesId") {
                    // Navigation allows nullable only for non-primitive types such as String, so
                    // seriesId stays a String here even though the other ids are Long.
                    type = NavType.StringType
                    nullable = true
                },
            ),
        ) { episodeScreen(controller) }
        composable(MainDestination.Favorites.route) { favoritesScreen(onShowChannelOptions, controller) }
        composable(MainDestination.Recordings.route)    { recordingsScreen(controller) }

        composable(MainDestination.Epg.route) {
            epgScreen(
                onShowCategoryAssignment,
                onShowChannelOptions,
                onShowChannelStreamsFromEpg,
                requester,
                controller
            )
        }
        composable(MainDestination.Channels.route)      { channelsScreen(onShowChannelOptions, requester, controller, context) }
        composable(MainDestination.Search.route) {
            searchScreen(
                onShowChannelOptions,
                onShowChannelStreams,
                onShowCategoryAssignment,
                onShowChannelEpg,
                controller,
                context,
            )
        }

        composable(MainDestination.Settings.route)      { settingsScreen(requester, controller) }
        composable(MainDestination.HiddenContent.route) { hiddenContentScreen(controller) }
        // channelId must be numeric text, because LongType parses the segment.
        composable(
            route = "player/{channelId}",
            arguments = listOf(
                navArgument("channelId") { type = NavType.LongType }
            )
        ) { playerScreen(controller) }
        composable(
            route = "category/{categoryName}",
            arguments = listOf(navArgument("categoryName") { type = NavType.StringType }),
        ) { PlaceholderScreen("Categories") }
    }
}

@Composable
private fun PlaceholderScreen(title: String) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF121212)),
        contentAlignment = Alignment.Center
    ) {
        Text(text = title, color = Color.White, style = MaterialTheme.typography.headlineLarge)
    }
}
