/*
 * Renders the favorites screen for a route, sending play requests to the player route and channel
 * options to the caller's handler.
 */
package com.elvobex.player.ui.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.ui.favorites.FavoritesScreen

class FavoritesDestination(
    private val onShowChannelOptions: (Channel) -> Unit,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        FavoritesScreen(
            onPlay = { id: Long -> navController.navigate("player/$id") },
            onShowChannelOptions = onShowChannelOptions,
        )
    }
}
