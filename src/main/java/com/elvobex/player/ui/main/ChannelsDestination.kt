/*
 * Connects the channel list screen to the navigation graph. The class holds the nav controller,
 * context and drawer focus requester, and its invoke renders ChannelsScreen. That call turns the
 * screen's play callback into a route change and its record callback into an activity launch.
 */
package com.elvobex.player.ui.main

import android.content.Context
import android.content.Intent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.ui.channels.ChannelsScreen
import com.elvobex.player.ui.player.PlayerActivity

class ChannelsDestination(
    private val onShowChannelOptions: (Channel) -> Unit,
    private val drawerFocusRequester: FocusRequester,
    private val navController: NavHostController,
    private val context: Context,
) {
    /**
     * The parameters match the content lambda of a Navigation Compose route, so an instance can be
     * passed directly as that lambda and runs during composition.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        ChannelsScreen(
            onPlay = { id -> navController.navigate("player/$id") },
            onRecord = { stream: Stream ->
                context.startActivity(
                    Intent(context, PlayerActivity::class.java).apply {
                        // Recording leaves the navigation graph: only the stream URL is passed,
                        // under the "stream_url" extra, to a PlayerActivity started from the
                        // stored context.
                        putExtra("stream_url", stream.url)
                    }
                )
            },
            onShowChannelOptions = onShowChannelOptions,
            onShowChannelStreamsFromEpg = { _, _ -> },
            drawerFocusRequester = drawerFocusRequester,
        )
    }
}
