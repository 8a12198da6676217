/*
 * Connects the VOD screen to the navigation graph. Each navigation request from the screen (movie,
 * series, category, special section) becomes a route string under "vod/", and back pops the stack.
 */
package com.elvobex.player.ui.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.elvobex.player.ui.vod.VodScreen
import java.net.URLEncoder

class VodDestination(
    private val drawerFocusRequester: FocusRequester,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        VodScreen(
            onNavigateToMovie = { id -> navController.navigate("vod/movie/$id") },
            onNavigateToSeries = { id -> navController.navigate("vod/series/$id") },
            onNavigateToCategory = { id, name, isSeries ->
                val encodedName = URLEncoder.encode(name, "UTF-8")
                navController.navigate("vod/category/$id/$encodedName/$isSeries")
            },
            onNavigateToSpecial = { section, isSeries ->
                navController.navigate("vod/special/${section.name}/$isSeries")
            },
            onBack = { navController.popBackStack() },
            drawerFocusRequester = drawerFocusRequester,
        )
    }
}
