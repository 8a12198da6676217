package com.elvobex.player.ui.main

import android.content.Intent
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
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import androidx.compose.runtime.collectAsState

// ─── VOD MOVIE PLAYER LAUNCHER ────────────────────────────────────────────────

/**
 * Composable that loads a movie by ID and launches the player.
 * Shows loading indicator while determining stream URL.
 * Supports resume dialog: if watchProgress > 0 offers to resume, start over or cancel.
 */
@Composable
private fun VodMoviePlayerLauncher(
    movieId: Long,
    onNavigateBack: () -> Unit
) {
    val context = LocalContext.current
    val viewModel: VodPlayerLauncherViewModel = hiltViewModel()
    val movieState by viewModel.movieState.collectAsState()
    var showResumeDialog by remember { mutableStateOf(false) }
    var pendingMovieState by remember { mutableStateOf<VodPlayerLauncherViewModel.MovieState.Ready?>(null) }

    // Load the movie for this ID
    LaunchedEffect(movieId) {
        viewModel.loadMovie(movieId)
    }

    // Re-runs on every state change: Ready either opens the resume dialog or starts playback,
    // Error returns without a message, and any other state keeps the spinner showing.
    LaunchedEffect(movieState) {
        when (val state = movieState) {
            is VodPlayerLauncherViewModel.MovieState.Ready -> {
                // Only a positive saved position offers resuming; zero or a negative value starts
                // playback straight away.
                if (state.watchProgress > 0) {
                    // Has resume position — show dialog
                    pendingMovieState = state
                    showResumeDialog = true
                } else {
                    // No resume position — launch directly
                    val intent = Intent(context, PlayerActivity::class.java).apply {
                        putExtra("stream_url", state.streamUrl)
                        // Sends the id this screen was opened with, not one read from the loaded
                        // state.
                        putExtra("vod_movie_id", movieId)
                        putExtra("vod_title", state.title)
                    }
                    context.startActivity(intent)
                    // Leaves this launcher right after starting the player so it does not stay
                    // behind it in the back stack.
                    onNavigateBack()
                }
            }
            is VodPlayerLauncherViewModel.MovieState.Error -> {
                onNavigateBack()
            }
            else -> {}
        }
    }

    // Resume dialog
    if (showResumeDialog && pendingMovieState != null) {
        // The delegated state property cannot be smart-cast, so the non-null check above is
        // repeated with !!.
        val state = pendingMovieState!!
        ResumePlaybackDialog(
            watchProgress = state.watchProgress,
            onResume = {
                showResumeDialog = false
                val intent = Intent(context, PlayerActivity::class.java).apply {
                    putExtra("stream_url", state.streamUrl)
                    putExtra("vod_movie_id", movieId)
                    putExtra("vod_title", state.title)
                    // Only the resume path sends a start position; start over omits it, so the
                    // player uses its own default start.
                    putExtra("start_position", state.watchProgress)
                }
                context.startActivity(intent)
                onNavigateBack()
            },
            onStartOver = {
                showResumeDialog = false
                val intent = Intent(context, PlayerActivity::class.java).apply {
                    putExtra("stream_url", state.streamUrl)
                    putExtra("vod_movie_id", movieId)
                    putExtra("vod_title", state.title)
                }
                context.startActivity(intent)
                onNavigateBack()
            },
            onDismiss = {
                showResumeDialog = false
                onNavigateBack()
            }
        )
    }

    // Loading UI
    if (!showResumeDialog) {
        // The spinner is hidden while the dialog is up, so it shows only during loading or just
        // before leaving.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black),
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator(color = Color.White)
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    stringResource(R.string.vod_loading_movie),
                    color = Color.White,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }
    }
}

// ─── UTILITY ──────────────────────────────────────────────────────────────────

private fun formatTimestamp(instant: Instant): String {
    // Day-first date with a 24-hour clock in the device's time zone, for example "09:05" rather
    // than "9:05 AM".
    val formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")
        .withZone(ZoneId.systemDefault())
    return formatter.format(instant)
}
