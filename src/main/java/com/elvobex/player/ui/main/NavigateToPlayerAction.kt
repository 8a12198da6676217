/*
 * Callback that navigates to the player route for a channel id; for example, id 42 becomes
 * player/42.
 */
package com.elvobex.player.ui.main

import androidx.navigation.NavHostController

private class NavigateToPlayerAction(
    private val navController: NavHostController
) : (Long) -> Unit {
    override fun invoke(channelId: Long) {
        navController.navigate("player/$channelId")
    }
}
