package com.elvobex.player.ui.player

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.util.UnstableApi
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.domain.repository.ChannelRepository
import com.elvobex.player.domain.repository.EpgRepository
import com.elvobex.player.domain.repository.SeriesRepository
import com.elvobex.player.domain.repository.StreamRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@UnstableApi
@HiltViewModel
class PlayerViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    internal val playerService: PlayerService,
    private val channelRepository: ChannelRepository,
    private val streamRepository: StreamRepository,
    private val epgRepository: EpgRepository,
    private val userPreferences: UserPreferences,
    private val seriesRepository: SeriesRepository,
) : ViewModel() {

    init { android.util.Log.d("PlayerVM", "PlayerViewModel created: $this") }

    private val _uiState = MutableStateFlow(PlayerUiState())

    private var timeshiftUrl: String? = null
    private var playbackRestarted = false
    private var reloadedForCodec = false

    private var seriesEpisodeJob: kotlinx.coroutines.Job? = null

    private val _isRecording = MutableStateFlow(false)
    val isRecording: StateFlow<Boolean> = _isRecording

    /**
     * Closing a panel restarts the auto-hide countdown for the controls.
     */
    fun hideProgramInfo() {
        _uiState.value = _uiState.value.copy(showProgramInfo = false)
        startControlsHideTimer()
    }

    fun hideStreamSelector() {
        _uiState.value = _uiState.value.copy(showStreamSelector = false)
        startControlsHideTimer()
    }

    fun hideSubtitleSelector() {
        _uiState.value = _uiState.value.copy(showSubtitleSelector = false)
        startControlsHideTimer()
    }

    fun loadChannel(channelId: Long) {
        viewModelScope.launch {
            // Clears any earlier error so a retry starts clean.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            try {
                val channel = channelRepository.getChannelById(channelId).first()
                if (channel == null) {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = "Canal no encontrado",
                        hasError = true,
                    )
                    return@launch
                }

                val streamsResult = streamRepository.getStreamsByChannel(channelId)
                // Any non-Success result becomes an empty list, so a repository error shows the
                // no-streams message rather than an error state.
                val streams = when (streamsResult) {
                    is com.elvobex.player.domain.common.Result.Success -> streamsResult.data
                    else -> emptyList()
                }

                // An empty list is not treated as a failure: the message is shown with hasError
                // false, unlike a missing channel or an exception.
                if (streams.isEmpty()) {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = context.getString(com.elvobex.player.R.string.player_no_streams_for_channel),
                        hasError = false,
                    )
                    return@launch
                }

                val tvgId = channel.tvgId
                // No tvgId skips both guide lookups, and a guide error yields null, so missing EPG
                // data never blocks playback.
                val currentProgram = tvgId?.let {
                    when (val result = epgRepository.getCurrentProgram(it)) {
                        is com.elvobex.player.domain.common.Result.Success -> result.data
                        is com.elvobex.player.domain.common.Result.Error -> null
                    }
                }

                val nextProgram = tvgId?.let {
                    when (val result = epgRepository.getNextProgram(it)) {
                        is com.elvobex.player.domain.common.Result.Success -> result.data
                        is com.elvobex.player.domain.common.Result.Error -> null
                    }
                }

                // State is published before playback starts, and the stream index resets to 0 for
                // the new list.
                _uiState.value = _uiState.value.copy(
                    currentChannel = channel,
                    currentProgram = currentProgram,
                    nextProgram = nextProgram,
                    availableStreams = streams,
                    currentStreamIndex = 0,
                    isLoading = false,
                )

                playerService.playMultiple(streams)
                // Last channel and last-watched are recorded only after playMultiple returns; if
                // it throws, neither is saved.
                userPreferences.setLastChannel(channelId)
                channelRepository.updateLastWatched(channelId)
                startControlsHideTimer()

            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = e.message ?: "Error cargando canal",
                    hasError = true,
                )
            }
        }
    }

    fun markCurrentEpisodeWatched() {
        // Without an episode id nothing is launched.
        val episodeId = _uiState.value.vodEpisodeId ?: return
        viewModelScope.launch {
            try {
                // An unknown episode id ends quietly without marking anything.
                val ep = seriesRepository.getEpisodeById(episodeId) ?: return@launch
                seriesRepository.setEpisodeWatched(episodeId, true)
                _uiState.value = _uiState.value.copy(episodeMarkedWatched = true)
                // Reloads the series with the id from the fetched episode so the list reflects the
                // new watched flag.
                loadSeriesEpisodes(ep.seriesLocalId, episodeId)
            } catch (_: Exception) {}
        }
    }
}
