package com.elvobex.player.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvobex.player.data.local.preferences.UserPreferences
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Each setter stores a preference and then pushes the change into the UI state
// (and, for the app language, into the effect flow).
class SettingsViewModel(
    private val userPreferences: UserPreferences,
) : ViewModel() {

    private val _uiState = MutableStateFlow(SettingsUiState())
    /**
     * With no replay or buffer, an effect emitted while nothing collects is dropped, and emit
     * waits for collectors that are subscribed.
     */
    private val _effects = MutableSharedFlow<SettingsEffect>()

	private fun setHideChannelsWithoutStreams(hide: Boolean) {
        viewModelScope.launch {
            userPreferences.setHideChannelsWithoutStreams(hide)
            // The UI state changes only after the preference write returns, so a write that throws
            // leaves the shown value unchanged.
            _uiState.update { it.copy(hideChannelsWithoutStreams = hide) }
        }
    }

    private fun setPerformanceMode(enabled: Boolean) {
        viewModelScope.launch {
            userPreferences.setPerformanceMode(enabled)
            _uiState.update {
                // Turning performance mode on clears the suggestion; turning it off keeps whatever
                // suggestion was already there.
                it.copy(
                    performanceMode = enabled,
                    shouldSuggestPerformanceMode = if (enabled) false else it.shouldSuggestPerformanceMode,
                )
            }
        }
    }

    private fun setPreferAudioDescriptive(prefer: Boolean) {
        viewModelScope.launch {
            userPreferences.setPreferAudioDescriptive(prefer)
            _uiState.update { it.copy(preferAudioDescriptive = prefer) }
        }
    }

    private fun setPreferredAppLanguage(language: String) {
        viewModelScope.launch {
            userPreferences.setPreferredLanguage(language)
            _uiState.update { it.copy(preferredLanguage = language) }
            // This is emitted after the state update, so collectors reacting to it already see the
            // new language in the UI state.
            _effects.emit(SettingsEffect.LanguageChanged(language))
        }
    }

    private fun setPreferredAudioLanguage(language: String) {
        viewModelScope.launch {
            userPreferences.setPreferredAudioLanguage(language)
            _uiState.update { it.copy(preferredAudioLanguage = language) }
        }
    }

    private fun setPreferredSubtitleLanguage(language: String) {
        viewModelScope.launch {
            userPreferences.setPreferredSubtitleLanguage(language)
            _uiState.update { it.copy(preferredSubtitleLanguage = language) }
        }
    }

    private fun setRecordingEndBuffer(minutes: Int) {
        viewModelScope.launch {
            userPreferences.setRecordingEndBufferMinutes(minutes)
            _uiState.update { it.copy(recordingEndBufferMinutes = minutes) }
        }
    }

}
