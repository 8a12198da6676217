package com.elvobex.player.ui.player

import com.elvobex.player.R

internal class RetryingStateAction(
    private val viewModel: PlayerViewModel,
    private val attempt: Int,
    private val maxRetries: Int
) {

    operator fun invoke() {
        // Shows progress text such as attempt 2 of 3. isFatalError false keeps this as a recovery
        // message, not a fatal error.
        viewModel._uiState.value = viewModel._uiState.value.copy(
            errorMessage = viewModel.context.getString(
                R.string.player_recovering_stream,
                attempt, maxRetries
            ),
            isFatalError = false
        )
    }
}
