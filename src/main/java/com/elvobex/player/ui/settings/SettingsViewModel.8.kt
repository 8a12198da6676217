package com.elvobex.player.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvobex.player.data.local.preferences.StreamPriorityMode
import com.elvobex.player.data.local.preferences.SubtitleSize
import com.elvobex.player.data.local.preferences.SubtitleStyle
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.data.smb.SmbRepository
import com.elvobex.player.domain.model.StorageLocation
import com.elvobex.player.service.RecordingManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Private helpers that persist a setting through UserPreferences or the recording and
// SMB services and then push the new value into the UI state or emit a toast effect.
@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val userPreferences: UserPreferences,
    private val recordingManager: RecordingManager,
    private val smbRepository: SmbRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(SettingsUiState())

    /**
     * With no replay and no buffer, emit suspends until current collectors take the effect, and an
     * effect emitted while nothing collects is dropped.
     */
    private val _effects = MutableSharedFlow<SettingsEffect>()

    private fun setRecordingStartBuffer(minutes: Int) {
        viewModelScope.launch {
            // The value is persisted before the UI state changes, so if the write throws, the
            // screen keeps showing the old value.
            userPreferences.setRecordingStartBufferMinutes(minutes)

            _uiState.update {
                it.copy(recordingStartBufferMinutes = minutes)
            }
        }
    }

    private fun setRecordingStorageLocation(location: StorageLocation) {
        viewModelScope.launch {
            // Validate storage location
            val validation = recordingManager.validateStorageLocation(location)

            // A null result means the location is usable. Any other value is the message shown to
            // the user.
            if (validation == null) {
                // Validation passed
                userPreferences.setRecordingStorageLocation(location)

                _uiState.update {
                    it.copy(recordingStorageLocation = location)
                }

                // Used as an expression, this when must cover every StorageLocation, so a new
                // constant needs a label here before it compiles.
                val locationName = when (location) {
                    StorageLocation.INTERNAL -> "Almacenamiento interno"
                    StorageLocation.EXTERNAL -> "Almacenamiento externo"
                    StorageLocation.USB -> "USB"
                    StorageLocation.NETWORK -> "Red (SMB)"
                }

                _effects.emit(
                    SettingsEffect.ShowToast("✓ Ubicación cambiada a: $locationName")
                )
            } else {
                // Validation failed
                _effects.emit(
                    SettingsEffect.ShowToast("⚠️ $validation")
                )
                android.util.Log.e("SettingsViewModel", "Storage location validation failed: $validation")
            }
        }
    }

    private fun setSmbAsDefault(configId: Long) {
        viewModelScope.launch {
            // The repository default is changed before the preference is saved. If the repository
            // call throws, the preference keeps its old ID. If the save throws, the repository
            // change stays. Either way the failure is only logged and no toast is shown.
            try {
                // Set SMB config as default in repository
                smbRepository.setAsDefault(configId)

                // Save SMB config ID in preferences
                userPreferences.setRecordingSmbConfigId(configId)

                _effects.emit(
                    SettingsEffect.ShowToast("Servidor predeterminado actualizado")
                )
            } catch (e: Exception) {
                android.util.Log.e("SettingsViewModel", "Error setting SMB as default", e)
            }
        }
    }

    // Stream Priority Actions

    private fun setStreamPriorityMode(mode: StreamPriorityMode) {
        viewModelScope.launch {
            userPreferences.setStreamPriorityMode(mode)

            _uiState.update {
                it.copy(streamPriorityMode = mode)
            }
        }
    }

    // Subtitle Actions

    private fun setSubtitleSize(size: SubtitleSize) {
        viewModelScope.launch {
            userPreferences.setSubtitleSize(size)

            _uiState.update {
                it.copy(subtitleSize = size)
            }
        }
    }

    private fun setSubtitleStyle(style: SubtitleStyle) {
        viewModelScope.launch {
            userPreferences.setSubtitleStyle(style)

            _uiState.update {
                it.copy(subtitleStyle = style)
            }
        }
    }

}
