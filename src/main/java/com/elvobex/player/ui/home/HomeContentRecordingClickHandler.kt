package com.elvobex.player.ui.home

import com.elvobex.player.domain.model.Recording

/**
 * Click handler for recordings on the home screen; opens the recordings screen.
 */
internal class HomeScreenContentRecordingClickHandler(
    private val onNavigateToRecordings: () -> Unit
) : (Recording) -> Unit {
    override fun invoke(recording: Recording) {
        // Any recording click opens the recordings screen, whichever recording was chosen.
        onNavigateToRecordings()
    }
}
