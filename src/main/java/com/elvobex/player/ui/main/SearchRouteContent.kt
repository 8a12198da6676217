/*
 * Builds the composable body for the search route, mapping each selection on the search screen to
 * a destination: channels, movies and series go by id through navigation routes, and streams go to
 * a newly started player activity.
 */
package com.elvobex.player.ui.main

import android.content.Context
import android.content.Intent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.ui.player.PlayerActivity
import com.elvobex.player.ui.search.SearchScreen

/**
 * A stream is started with its URL rather than a channel id, through startActivity instead of the
 * navigation controller, so nothing is pushed onto or popped from the back stack; the four channel
 * callbacks are forwarded to the caller unchanged.
 */
fun SearchRouteContent(onShowChannelOptions: (Channel) -> Unit, onShowChannelStreams: (Channel) -> Unit, onShowCategoryAssignment: (Channel) -> Unit, onShowChannelEpg: (Channel) -> Unit, navController: NavHostController, context: Context): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    SearchScreen(onPlayChannel = { channelId: Long ->
        navController.navigate("player/$channelId")
    }, onPlayStream = { stream: Stream -> val intent = Intent(context, PlayerActivity::class.java); intent.putExtra("stream_url", stream.url); context.startActivity(intent) }, onShowChannelOptions = { channel -> onShowChannelOptions(channel) }, onShowChannelStreams = { channel -> onShowChannelStreams(channel) }, onShowCategoryAssignment = { channel -> onShowCategoryAssignment(channel) }, onShowChannelEpg = { channel -> onShowChannelEpg(channel) }, onMovieClick = { movieId: Long ->
        navController.navigate("vod/movie/$movieId")
    }, onSeriesClick = { seriesId: Long ->
        navController.navigate("vod/series/$seriesId")
    })
}
