package com.elvobex.player.ui.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.material3.Text

import com.elvobex.player.R
import com.elvobex.player.ui.player.PlayerActivity

@Composable
private fun VodEpisodePlayerLauncher(
    episodeId: Long,
    onNavigateBack: () -> Unit
) {
    val context = LocalContext.current
    val viewModel: VodPlayerLauncherViewModel = hiltViewModel()
    val episodeState by viewModel.episodeState.collectAsState()
    var showResumeDialog by remember { mutableStateOf(false) }
    var pendingReadyEpisode by remember { mutableStateOf<VodPlayerLauncherViewModel.EpisodeState.Ready?>(null) }
    
    // Keyed on episodeId, so a new id reloads the episode.
    LaunchedEffect(episodeId) {
        viewModel.loadEpisode(episodeId)
    }
    
    // Re-runs on every new state. Ready with saved progress defers to the resume dialog, Error
    // leaves at once, and any other state keeps the spinner showing.
    LaunchedEffect(episodeState) {
        when (val state = episodeState) {
            is VodPlayerLauncherViewModel.EpisodeState.Ready -> {
                // Only a positive position counts as saved progress. Zero or less starts playback
                // directly, with no start_position extra.
                if (state.watchProgress > 0L) {
                    pendingReadyEpisode = state
                    showResumeDialog = true
                } else {
                    val intent = android.content.Intent(context, com.elvobex.player.ui.player.PlayerActivity::class.java).apply {
                        putExtra("stream_url", state.streamUrl)
                        putExtra("vod_episode_id", episodeId)
                        putExtra("vod_title", state.title)
                    }
                    context.startActivity(intent)
                    // Leaves this screen once playback has been handed to PlayerActivity.
                    onNavigateBack()
                }
            }
            is VodPlayerLauncherViewModel.EpisodeState.Error -> {
                onNavigateBack()
            }
            else -> {}
        }
    }

    // Both flags must be set. pendingReadyEpisode is checked non-null here, so the !! below cannot
    // throw.
    if (showResumeDialog && pendingReadyEpisode != null) {
        val episode = pendingReadyEpisode!!
        ResumePlaybackDialog(
            episode.watchProgress,
            {
                showResumeDialog = false
                val intent = android.content.Intent(context, PlayerActivity::class.java).apply {
                    putExtra("stream_url", episode.streamUrl)
                    putExtra("vod_episode_id", episodeId)
                    putExtra("vod_title", episode.title)
                    // Only the resume choice passes start_position. The restart choice below sends
                    // the same extras without it, so playback begins at the start.
                    putExtra("start_position", episode.watchProgress)
                }
                context.startActivity(intent)
                onNavigateBack()
            },
            {
                showResumeDialog = false
                val intent = android.content.Intent(context, PlayerActivity::class.java).apply {
                    putExtra("stream_url", episode.streamUrl)
                    putExtra("vod_episode_id", episodeId)
                    putExtra("vod_title", episode.title)
                }
                context.startActivity(intent)
                onNavigateBack()
            },
            {
                // Dismissing starts no playback and just leaves the screen.
                showResumeDialog = false
                onNavigateBack()
            }
        )
    }
    
    // The spinner is hidden while the dialog is up, so the two never show together.
    if (!showResumeDialog) {
        Box(
            modifier = Modifier.fillMaxSize().background(Color.Black),
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator(color = Color.White)
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(R.string.vod_loading_episode),
                    color = Color.White,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }
    }
}
