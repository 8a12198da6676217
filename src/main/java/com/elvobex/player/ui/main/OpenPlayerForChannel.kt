package com.elvobex.player.ui.main

import android.content.Context
import android.content.Intent
import androidx.navigation.NavHostController
import com.elvobex.player.ui.player.PlayerActivity
import kotlinx.coroutines.CoroutineScope

// Starts the player for the given channel and leaves the current route.
fun OpenPlayerForChannel(localContext: Context, navController: NavHostController, channelId: Long): suspend CoroutineScope.() -> Unit = {
    val intent = Intent(localContext, PlayerActivity::class.java)
    intent.putExtra("channel_id", channelId)
    localContext.startActivity(intent)
    navController.popBackStack()
}
