/*
 * Route body that starts playback for one channel: the id comes from the back stack entry, a keyed
 * effect hands it with the context and controller to OpenPlayerForChannel, and the centred text on
 * black stays visible meanwhile.
 */
package com.elvobex.player.ui.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.elvobex.player.R

/**
 * Shows a loading text on black while OpenPlayerForChannel runs for the channel id taken from the back
 * stack entry.
 */
class MainNavHostLoadingScreen(private val navController: NavHostController) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val context = LocalContext.current
        // A missing arguments bundle yields 0L, so the effect still runs, with channel id 0.
        val channelId = backStackEntry.arguments?.getLong("channelId") ?: 0L

        // Keyed on the id, the effect runs once per channel and restarts only if the id changes,
        // not on each recomposition.
        LaunchedEffect(channelId) {
            OpenPlayerForChannel(context, navController, channelId)(this)
        }

        Box(modifier = Modifier.fillMaxSize().background(Color.Black), contentAlignment = Alignment.Center) {
            Text(stringResource(R.string.loading_player), color = Color.White, style = MaterialTheme.typography.bodyLarge)
        }
    }
}
