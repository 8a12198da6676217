/*
 * Composable body for the settings route: back pops the stack, and the hidden content entry
 * navigates to that route.
 */
package com.elvobex.player.ui.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.elvobex.player.ui.settings.SettingsScreen

/**
 * The drawer focus requester is handed to the screen unchanged.
 */
fun SettingsRouteContent(drawerFocusRequester: FocusRequester, navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    SettingsScreen(onBack = { navController.popBackStack() }, onOpenHiddenContent = { navController.navigate(MainDestination.HiddenContent.route) }, drawerFocusRequester = drawerFocusRequester)
}
