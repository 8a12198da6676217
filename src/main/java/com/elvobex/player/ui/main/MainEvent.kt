/*
 * Closed set of five main-screen navigation targets, so an exhaustive when over MainEvent must
 * handle each.
 */
package com.elvobex.player.ui.main

/**
 * Navigation events of the main screen.
 */
sealed class MainEvent {
    data class NavigateToPlayer(val channelId: Long) : MainEvent()
    /**
     * Unlike the player target, the channel id here may be null.
     */
    data class NavigateToEpg(val channelId: Long?) : MainEvent()
    data object NavigateToSettings : MainEvent()
    data object NavigateToSearch : MainEvent()
    data object NavigateToAddPlaylist : MainEvent()
}
