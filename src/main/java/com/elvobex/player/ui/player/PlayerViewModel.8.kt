package com.elvobex.player.ui.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.EpgProgram
import com.elvobex.player.domain.repository.ChannelRepository
import com.elvobex.player.domain.repository.EpgRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class PlayerViewModel @Inject constructor(
    internal val playerService: PlayerService,
    private val channelRepository: ChannelRepository,
    private val epgRepository: EpgRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(PlayerUiState())
    private val _isRecording = MutableStateFlow(false)
    private val _activeRecordingId = MutableStateFlow<Long?>(null)

    /**
     * Returns true if exit is allowed immediately (not recording),
     * or false if recording-stop dialog should be shown.
     */
    fun requestExitPlayer(): Boolean {
        if (_isRecording.value) {
            _uiState.update { it.copy(
                showExitConfirmation = true
            ) }
            return false  // recording in progress → dialog shown, caller should NOT navigate back
        }
        return true  // not recording → caller may navigate back immediately
    }

    fun seekBackward(size: SeekSize) {
        // Jump sizes in milliseconds: 10 s, 30 s and 60 s.
        val position = when (size) {
            SeekSize.SMALL -> 10000L
            SeekSize.MEDIUM -> 30000L
            SeekSize.LARGE -> 60000L
        }
        playerService.seekBackward(position)
        showControls()
    }

    fun seekForward(size: SeekSize) {
        val position = when (size) {
            SeekSize.SMALL -> 10000L
            SeekSize.MEDIUM -> 30000L
            SeekSize.LARGE -> 60000L
        }
        playerService.seekForward(position)
        showControls()
    }

    fun seekTo(positionMs: Long) {
        playerService.seekTo(positionMs)
        showControls()
    }

    fun selectAudioTrack(trackIndex: Int) {
        playerService.selectAudioTrack(trackIndex)
        _uiState.value = _uiState.value.copy(
            showAudioTracks = false
        )
    }

    fun selectEpgProgram(program: EpgProgram) {
        _uiState.value = _uiState.value.copy(
            currentEpgProgram = program
        )
    }

    fun selectStream(index: Int) {
        val streams = _uiState.value.availableStreams
        // Out-of-range indices are ignored without changing any state.
        if (index >= 0 && index < streams.size) {
            // While recording, the switch is deferred as a pending action until the stop-recording
            // dialog is answered.
            if (_isRecording.value) {
                // Don't switch immediately — show stop confirmation first
                _uiState.update { it.copy(
                    showStreamSelector = false,
                    showStopRecordingDialog = true,
                    pendingRecordingAction = PendingRecordingAction.ChangeStream(index)
                ) }
            } else {
                viewModelScope.launch {
                    // The stream list is read before launching, so the index resolves against the
                    // list as it was at call time.
                    val newChannel = streams[index]
                    playerService.playSingle(newChannel)
                    // The index is recorded only after playSingle returns, so a failed switch
                    // leaves the previous index in place.
                    _uiState.value = _uiState.value.copy(
                        currentStreamIndex = index,
                        showStreamSelector = false
                    )
                }
            }
        }
    }

    fun selectSeason(season: Int) {
        _uiState.value = _uiState.value.copy(seriesSeasonNumber = season)
    }

    fun selectSubtitleTrack(trackIndex: Int) {
        playerService.selectSubtitleTrack(trackIndex)
        _uiState.value = _uiState.value.copy(
            showSubtitleTracks = false
        )
    }

    fun setActiveRecordingId(recordingId: Long) {
        _activeRecordingId.value = recordingId
        _isRecording.value = true
    }

    fun setVodInfo(
        title: String?,
        streamId: Long?,
        seriesId: Long?,
        episodeId: Long?
    ) {
        // An episodeId alone does not mark content as VOD.
        val isVod = title != null || streamId != null || seriesId != null
        _uiState.value = _uiState.value.copy(
            isVodContent = isVod,
            vodTitle = title,
            vodStreamId = streamId,
            vodSeriesId = seriesId,
            vodEpisodeId = episodeId
        )
        // Start saving progress for VOD content
        if (isVod) {
            startVodProgressSaving()
            // Load VOD content info
            loadVodContentInfo(streamId, seriesId, episodeId)
        }
    }

    fun setVolume(volume: Float) {
        playerService.setVolume(volume)
    }

    fun showAudioSelector() {
        _uiState.value = _uiState.value.copy(
            showStreamSelector = false,
            showAudioTracks = true,
            showSubtitleTracks = false
        )
        // The hide timer is cancelled so the controls stay visible while the track picker is open.
        cancelControlsHideTimer()
    }

    fun showChannelList() {
        viewModelScope.launch {
            // Show the channel list overlay immediately (empty at first)
            _uiState.value = _uiState.value.copy(
                showStreamSelector = false,
                showAudioTracks = false,
                showSubtitleTracks = false,
                showSettingsMenu = false,
                showChannelList = true,
                showEpgDetails = false,
                isLoadingEpg = true
            )
            cancelControlsHideTimer()

            // Ensure allChannels is populated
            if (_uiState.value.allChannels.isEmpty()) {
                val all = channelRepository.getAllChannelsLight()
                // Favourites come first because true sorts above false in descending order; ties
                // are then ordered by channel number ascending.
                val sorted = all.sortedWith(compareByDescending<Channel> { it.isFavorite }.thenBy { it.number })
                _uiState.value = _uiState.value.copy(allChannels = sorted)
            }

            // Load EPG data if not already populated
            if (_uiState.value.epgChannelData.isEmpty()) {
                // If the cached list is still empty, for example because the repository returned
                // nothing above, it is fetched again here rather than leaving the EPG list empty.
                val channels = _uiState.value.allChannels.ifEmpty {
                    channelRepository.getAllChannelsLight()
                }
                // Channels without a tvgId are still listed below, but with no current program.
                val channelIds = channels.mapNotNull { it.tvgId }
                val epgResult = epgRepository.getCurrentProgramsForChannels(channelIds)
                // An EPG failure is not surfaced: every channel is listed without a program. The
                // list is then non-empty, so it is not retried on the next open.
                val epgProgramsMap = when (epgResult) {
                    is Result.Success -> epgResult.data
                    is Result.Error   -> emptyMap()
                }
                val itemsList = channels.map { ch ->
                    ChannelEpgData(ch, ch.tvgId?.let { epgProgramsMap[it] }, null)
                }
                _uiState.value = _uiState.value.copy(
                    epgChannelData = itemsList
                )
            }

            // Mark loading done
            _uiState.value = _uiState.value.copy(isLoadingEpg = false)
        }
    }

    fun showControls() {
        _uiState.value = _uiState.value.copy(
            showControls = true
        )
        // Each call restarts the auto-hide countdown.
        startControlsHideTimer()
    }

}
