package com.elvobex.player.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvobex.player.data.local.preferences.DecoderPreference
import com.elvobex.player.data.local.preferences.FailoverBehavior
import com.elvobex.player.data.local.preferences.FailoverLevel
import com.elvobex.player.data.local.preferences.UserPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SettingsViewModel(
    private val userPreferences: UserPreferences
) : ViewModel() {
    /**
     * Holds what the screen shows. Each setter changes it only after the matching preference write
     * has returned.
     */
    private val _uiState = MutableStateFlow(SettingsUiState())
    private fun setAutoMarkWatchedPercentage(percentage: Int) {
        // Runs in viewModelScope, so if the ViewModel is cleared before the write finishes, the
        // coroutine is cancelled and the shown state stays unchanged.
        viewModelScope.launch {
            // The value is saved before the state is updated. If this write throws, the shown
            // value stays as it was. Every setter below follows this order.
            userPreferences.setAutoMarkWatchedPercentage(percentage)
            // update applies the copy atomically, so setters running at the same time each change
            // their own field without losing another's.
            _uiState.update { it.copy(autoMarkWatchedPercentage = percentage) }
        }
    }

    private fun setAutoMarkWatchedSecondsBeforeEnd(seconds: Int) {
        viewModelScope.launch {
            userPreferences.setAutoMarkWatchedSecondsBeforeEnd(seconds)
            _uiState.update { it.copy(autoMarkWatchedSecondsBeforeEnd = seconds) }
        }
    }

    private fun setBufferSize(bufferSizeMs: Int) {
        viewModelScope.launch {
            userPreferences.setBufferSize(bufferSizeMs)
            _uiState.update { it.copy(bufferSizeMs = bufferSizeMs) }
        }
    }

    private fun setDecoderPreference(preference: DecoderPreference) {
        viewModelScope.launch {
            userPreferences.setDecoderPreference(preference)
            _uiState.update { it.copy(decoderPreference = preference) }
        }
    }

    private fun setEnableFFmpegDecoder(enabled: Boolean) {
        viewModelScope.launch {
            userPreferences.setEnableFFmpegDecoder(enabled)
            _uiState.update { it.copy(enableFFmpegDecoder = enabled) }
        }
    }

    private fun setEnableStreamAutoRecovery(enabled: Boolean) {
        viewModelScope.launch {
            userPreferences.setEnableStreamAutoRecovery(enabled)
            _uiState.update { it.copy(enableStreamAutoRecovery = enabled) }
        }
    }

    private fun setFailoverBehavior(behavior: FailoverBehavior) {
        viewModelScope.launch {
            userPreferences.setFailoverBehavior(behavior)
            _uiState.update { it.copy(failoverBehavior = behavior) }
        }
    }

    private fun setFailoverLevel(level: FailoverLevel) {
        viewModelScope.launch {
            userPreferences.setFailoverLevel(level)
            _uiState.update { it.copy(failoverLevel = level) }
        }
    }

}
