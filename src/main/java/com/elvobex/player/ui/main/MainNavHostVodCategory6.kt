/*
 * Composable route body that shows the VOD category screen and turns its movie, series and back
 * events into navigation on the shared controller.
 */
package com.elvobex.player.ui.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.elvobex.player.ui.vod.category.VodCategoryScreen

class MainNavHostVodCategory6(private val navController: NavHostController) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The callback objects are rebuilt on each recomposition, and each keeps only a reference
        // to navController.
        VodCategoryScreen(
            onMovieClick = MainNavHostMovieRoute6(navController),
            onSeriesClick = MainNavHostSeriesRoute6(navController),
            onBack = MainNavHostBack6(navController)
        )
    }
}
