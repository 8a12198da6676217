/*
 * Navigates to the player route for a channel id; for example, 42 gives player/42.
 */
package com.elvobex.player.ui.main

import androidx.navigation.NavHostController

private class PlayerNavigation(
    private val navController: NavHostController,
) : (Long) -> Unit {
    override fun invoke(channelId: Long) {
        navController.navigate("player/$channelId")
    }
}
