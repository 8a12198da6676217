/*
 * Turns player events into UI state changes and failure records on the view model. A stream change
 * clears the error and the countdown. A fatal error is recorded and shown. A failover is recorded,
 * counted down 3, 2, 1 at one-second steps, and then confirmed with the player service. Other
 * events are ignored.
 */
package com.elvobex.player.ui.player

import androidx.lifecycle.viewModelScope
import com.elvobex.player.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class PlayerEventCollector(
    private val viewModel: PlayerViewModel
) : FlowCollector<PlayerEvent> {

    override suspend fun emit(event: PlayerEvent) {
        when (event) {
            is PlayerEvent.StreamChanged -> {
                viewModel.updateStreamInfo(event.stream)
                // Reset to null on every stream change, so the value from the previous stream does
                // not carry over.
                viewModel.lastSavedStreamUrl = null
                viewModel._uiState.value = viewModel._uiState.value.copy(
                    errorMessage = null, failoverCountdown = null
                )
            }
            is PlayerEvent.Error -> {
                // The record is written in its own coroutine, so the error below is shown without
                // waiting. With no current stream, nothing is recorded.
                viewModel.getCurrentStream()?.let { stream ->
                    viewModel.viewModelScope.launch {
                        viewModel.recordStreamFailureUseCase(stream.id, "FATAL_ERROR", event.message)
                    }
                }
                viewModel._uiState.value = viewModel._uiState.value.copy(
                    errorMessage = event.message, isFatalError = true
                )
            }
            is PlayerEvent.FailoverTriggered -> {
                viewModel.viewModelScope.launch {
                    viewModel.recordStreamFailureUseCase(event.failedStream.id, "PLAYBACK_ERROR", "Failover triggered to stream: ${event.newStream.name}")
                }
                val errorBase = viewModel.context.getString(R.string.player_error_generic)
                // Count down before switching to the failover stream
                for (i in 3 downTo 1) {
                    viewModel._uiState.value = viewModel._uiState.value.copy(
                        errorMessage = "$errorBase\n${viewModel.context.getString(R.string.player_switching_stream_countdown, i)}",
                        isFatalError = false,
                        failoverCountdown = i
                    )
                    // Because emit suspends here, the collected flow delivers no further events
                    // during the roughly three-second countdown.
                    delay(1000L)
                }
                viewModel._uiState.value = viewModel._uiState.value.copy(
                    errorMessage = viewModel.context.getString(R.string.player_switching_stream),
                    isFatalError = false, failoverCountdown = null
                )
                // The player service is told to go ahead with the switch only after the countdown
                // ends.
                viewModel.playerService.confirmFailover()
            }
            else -> {}
        }
    }
}
