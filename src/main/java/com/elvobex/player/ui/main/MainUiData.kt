package com.elvobex.player.ui.main

/**
 * Immutable channel and playlist counts for the main screen.
 */
data class MainUiData(
    val channelCount: Int = 0,
    val playlistCount: Int = 0,
    val hasPlaylists: Boolean = false
)
