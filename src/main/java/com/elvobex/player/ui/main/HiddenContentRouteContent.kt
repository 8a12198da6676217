/*
 * Supplies the composable body for the navigation route that shows the hidden content screen.
 */
package com.elvobex.player.ui.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.elvobex.player.ui.hidden.HiddenContentScreen

/**
 * Back pops this entry, returning to whichever route opened it.
 */
fun HiddenContentRouteContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    HiddenContentScreen(onBack = { navController.popBackStack() })
}
