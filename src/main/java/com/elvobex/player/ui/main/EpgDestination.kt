/*
 * Connects the EPG screen to the navigation graph. Each screen callback goes either to the nav
 * controller (play and back) or to a dialog handler passed in from the caller, such as category
 * assignment, channel options or other streams.
 */
package com.elvobex.player.ui.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.ui.epg.EpgScreen

class EpgDestination(
    private val onShowCategoryAssignment: (Channel) -> Unit,
    private val onShowChannelOptions: (Channel) -> Unit,
    private val onShowChannelStreamsFromEpg: (stream: Stream, exceptChannel: Channel) -> Unit,
    private val drawerFocusRequester: FocusRequester,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        EpgScreen(
            onPlay = { id -> navController.navigate("player/$id") },
            onBack = { navController.popBackStack() },
            onShowCategoryAssignment = onShowCategoryAssignment,
            onShowChannelOptions = onShowChannelOptions,
            onShowChannelStreamsFromEpg = onShowChannelStreamsFromEpg,
            drawerFocusRequester = drawerFocusRequester,
        )
    }
}
