/*
 * Holds one immutable snapshot of everything the player screen shows: the live channel with its
 * current and next EPG programs and candidate streams, overlay and selector visibility flags,
 * loading and error status, VOD and series episode details, and recording progress with its
 * dialogs and pending action. Because it is a data class, an update is made with copy() naming
 * only the changed fields, and equality compares every property.
 */
package com.elvobex.player.ui.player

import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.EpgProgram
import com.elvobex.player.domain.model.Stream

/**
 * Built with no arguments, it describes a player with no channel, empty lists, controls visible,
 * every other overlay hidden, nothing loading, no error, season 1 and recording Idle at zero size
 * and speed. currentStreamIndex starts at 0 while availableStreams is empty, so that index is not
 * valid until streams are filled in.
 */
data class PlayerUiState(
    val channel: Channel? = null,
    val currentProgram: EpgProgram? = null,
    val nextProgram: EpgProgram? = null,
    val availableStreams: List<Stream> = emptyList(),
    val currentStreamIndex: Int = 0,
    val showControls: Boolean = true,
    val showStreamSelector: Boolean = false,
    val showAudioSelector: Boolean = false,
    val showSubtitleSelector: Boolean = false,
    val showInfo: Boolean = false,
    val showMediaInfo: Boolean = false,
    val showProgramInfo: Boolean = false,
    val showChannelList: Boolean = false,
    val showEpgOverlay: Boolean = false,
    val selectedEpgProgram: EpgProgram? = null,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val isFatalError: Boolean = false,
    val failoverCountdown: Int? = null,
    val allChannels: List<Channel> = emptyList(),
    val epgChannelData: List<ChannelEpgData> = emptyList(),
    val channelFullDayPrograms: List<EpgProgram> = emptyList(),
    val isLoadingPrograms: Boolean = false,
    val isLoadingChannels: Boolean = false,
    // VOD fields
    val isVodPlayback: Boolean = false,
    val vodTitle: String? = null,
    val vodMovieId: Long? = null,
    val vodEpisodeId: Long? = null,
    val vodSeriesId: Long? = null,
    val isCurrentVodWatched: Boolean = false,
    // VOD info overlay
    val showVodInfo: Boolean = false,
    val showEpisodeSelector: Boolean = false,
    val vodInfo: VodContentInfo? = null,
    // Series episodes
    val seriesEpisodes: List<SeriesEpisodeInfo> = emptyList(),
    val currentSeasonNumber: Int = 1,
    val availableSeasons: List<Int> = emptyList(),
    // Recording
    val recordingState: RecordingUiState = RecordingUiState.Idle,
    val recordingFilePath: String? = null,
    val recordingSizeMb: Double = 0.0,
    val recordingSpeedMbps: Double = 0.0,
    // Recording dialogs and pending actions
    val showStopRecordingConfirmDialog: Boolean = false,
    val showRecordingExitDialog: Boolean = false,
    val pendingAction: PendingRecordingAction? = null,
    val shouldExitPlayer: Boolean = false
)
