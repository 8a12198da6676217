/*
 * Renders the main TV screen from the view model's UI state. MainScreen observes that state and
 * shows one of several views: a loading label, a channel count on success, an error message, or a
 * welcome prompt when empty. Every view is centered over the theme background.
 */
package com.elvobex.player.ui.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.elvobex.player.ui.common.UiState

@Composable
private fun EmptyStateContent() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "Welcome to ElvoBex!\nAdd a playlist to get started.",
            color = MaterialTheme.colorScheme.onBackground
        )
    }
}

@Composable
private fun HomeContent(data: MainUiData) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "ElvoBex Player - ${data.channelCount} channels",
            color = MaterialTheme.colorScheme.onBackground
        )
    }
}

/**
 * Defaults to a Hilt-provided view model, and a caller can pass its own instead.
 */
@Composable
fun MainScreen(
    viewModel: MainViewModel = hiltViewModel()
) {
    // Each new state emitted by the view model's StateFlow triggers recomposition.
    val state by viewModel.uiState.collectAsState()

    // The background is on the outer box, so every state fills the screen with the theme color,
    // even Initial, which draws nothing.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.Center
    ) {
        // Binding to a local lets each branch smart-cast to read data or message, which a
        // delegated property does not allow.
        when (val current = state) {
            is UiState.Loading -> {
                Text(
                    text = "Loading...",
                    color = MaterialTheme.colorScheme.onBackground
                )
            }
            is UiState.Success -> {
                HomeContent(current.data)
            }
            is UiState.Error -> {
                Text(
                    text = "Error: ${current.message}",
                    color = MaterialTheme.colorScheme.error
                )
            }
            is UiState.Empty -> {
                EmptyStateContent()
            }
            is UiState.Initial -> Unit
            else -> Unit
        }
    }
}
