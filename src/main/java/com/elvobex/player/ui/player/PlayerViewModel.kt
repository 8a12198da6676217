/*
 * Runs a video player screen by keeping one PlayerUiState flow for the UI and turning user actions
 * (channel zapping, stream choice, seeking, overlays, recording) into calls on playerService and
 * the repositories, then writing the results back into that state. At construction it starts the
 * player and collects player events, playback state and media info into collector objects. It also
 * sets the recovery callbacks and launches a loop that checks live playback for freezes and asks a
 * recovery manager to restart it. VOD playback adds a periodic job that saves watch progress and
 * may mark the item watched. Live recording stops playback, asks a recording service to start, and
 * then polls the growing file's size. While _isRecording is true, channel, stream and exit
 * requests open confirmation dialogs instead of acting.
 */
package com.elvobex.player.ui.player

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvobex.player.R
import com.elvobex.player.data.local.preferences.AutoMarkWatchedMode
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.data.smb.SmbProxyServer
import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.EpgProgram
import com.elvobex.player.domain.model.MediaInfo
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.repository.ChannelRepository
import com.elvobex.player.domain.repository.EpgRepository
import com.elvobex.player.domain.repository.MovieRepository
import com.elvobex.player.domain.repository.SeriesRepository
import com.elvobex.player.domain.repository.StreamRepository
import com.elvobex.player.domain.usecase.RecordStreamFailureUseCase
import com.elvobex.player.domain.usecase.SaveStreamMediaInfoUseCase
import com.elvobex.player.domain.usecase.StreamSelectionManager
import com.elvobex.player.service.RecordingManager
import com.elvobex.player.service.RecordingService
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.time.Instant
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Hilt supplies the application context and every collaborator. Members marked internal, such as
 * context, playerService, _uiState and recordingStream, can be reached from elsewhere in the
 * module, including the collector and action objects that init builds around this view model.
 */
@HiltViewModel
class PlayerViewModel @Inject constructor(
    @ApplicationContext internal val context: Context,
    internal val playerService: PlayerService,
    private val channelRepository: ChannelRepository,
    private val streamRepository: StreamRepository,
    private val epgRepository: EpgRepository,
    private val userPreferences: UserPreferences,
    private val saveStreamMediaInfoUseCase: SaveStreamMediaInfoUseCase,
    internal val recordStreamFailureUseCase: RecordStreamFailureUseCase,
    internal val movieRepository: MovieRepository,
    internal val seriesRepository: SeriesRepository,
    internal val recordingManager: RecordingManager,
    internal val smbProxyServer: SmbProxyServer,
    internal val streamSelectionManager: StreamSelectionManager
) : ViewModel() {
    /**
     * All values are in milliseconds. SEEK_SMALL_MS, SEEK_MEDIUM_MS and SEEK_LARGE_MS equal the
     * 10, 30 and 60 second steps that seekBackward and seekForward write as literals.
     */
    companion object {
        private const val TAG = "PlayerViewModel"
        private const val CONTROLS_HIDE_DELAY_MS = 5000L
        private const val POSITION_UPDATE_INTERVAL_MS = 1000L
        private const val SEEK_SMALL_MS = 10_000L
        private const val SEEK_MEDIUM_MS = 30_000L
        private const val SEEK_LARGE_MS = 60_000L
        private const val VOD_PROGRESS_SAVE_INTERVAL_MS = 5_000L
    }

    /**
     * The one mutable screen state. Most writers replace it with a copy that changes only the
     * fields they name, so a field set by one action stays until another action overwrites it.
     */
    internal val _uiState = MutableStateFlow(PlayerUiState())
    val uiState: StateFlow<PlayerUiState> = _uiState.asStateFlow()

    /**
     * These three flows come straight from playerService. init collects playbackState and
     * mediaInfo, and togglePlayPause and the hide timer read playbackState.value directly.
     */
    val playbackState = playerService.playbackState
    val playbackInfo = playerService.playbackInfo
    val mediaInfo = playerService.mediaInfo

    // Stream freeze detector - monitors position changes periodically
    // Expected update interval is 1 second, so if not updated for 3 seconds, stream is frozen
    internal val freezeDetector = StreamFreezeDetector(
        freezeThresholdMs = 3000L,
        checkIntervalMs = 5000L
    )

    // Recovery manager - handles retry logic for frozen streams
    private val recoveryManager = StreamRecoveryManager(
        maxRetries = 2,
        retryDelayMs = 500L,
        verifyDelayMs = 3000L  // Give the restarted stream 3s to play before judging it
    )

    /**
     * Job handles for long-running work. A start method cancels the previous job before assigning
     * a new one, so at most one job of each kind is active per view model.
     */
    private var positionUpdateJob: Job? = null
    private var controlsHideJob: Job? = null
    /**
     * URL of the last stream whose media info reached the database. It is set only after the save
     * call returns, so a save that is cancelled or fails leaves the stream eligible to be saved
     * again.
     */
    internal var lastSavedStreamUrl: String? = null
    private var mediaInfoSaveJob: Job? = null
    /**
     * Restarted by startVodProgressSaving each time setVodInfo marks VOD playback, and cancelled
     * by stop before its final save.
     */
    private var vodProgressSaveJob: Job? = null
    private var freezeDetectionJob: Job? = null
    /**
     * recordingJob runs the start sequence in startRecordingFromLive, and recordingPollJob polls
     * the recording file size. Stop, error and stop-notification paths cancel them.
     */
    private var recordingJob: Job? = null
    private var recordingPollJob: Job? = null
    /**
     * The stream that was marked in use for recording. The stop, exit and failure paths release it
     * and set it back to null, so each path releases it at most once.
     */
    internal var recordingStream: Stream? = null

    init {
        // Initialize player
        viewModelScope.launch {
            // initialize runs in its own coroutine, so the collectors below may start before it
            // finishes.
            playerService.initialize()
        }

        // Observe player events
        viewModelScope.launch {
            // Each collector receives this view model and handles its flow's values on
            // viewModelScope until the scope is cancelled.
            playerService.playerEvents.collect(PlayerEventCollector(this@PlayerViewModel))
        }

        // Observe playback state
        viewModelScope.launch {
            playbackState.collect(PlaybackStateCollector(this@PlayerViewModel))
        }

        // Observe media info
        viewModelScope.launch {
            // The UI reads mediaInfo itself; the collector schedules the save to the stream.
            mediaInfo.collect(MediaInfoCollector(this@PlayerViewModel))
        }

        // Setup recovery callbacks
        recoveryManager.onRecoveryFailed = {
            // All recovery attempts failed: record the failure and try the next stream
            viewModelScope.launch { StreamRecoveryFailureAction(this@PlayerViewModel)() }
        }

        // The attempt number and maximum come from the recovery manager (maximum 2 here), giving
        // "(1/2)" and then "(2/2)".
        recoveryManager.onRecoveryAttempt = { attemptNumber, maxAttempts ->
            viewModelScope.launch { RetryingStateAction(this@PlayerViewModel, attemptNumber, maxAttempts)() }
        }

        // Every recovery callback launches its action in a new coroutine, so the recovery manager
        // does not wait for the action to finish.
        recoveryManager.onRecoverySuccess = {
            viewModelScope.launch { FreezeResetAction(this@PlayerViewModel)() }
        }

        // Start periodic freeze detection
        startFreezeDetection()
    }

    /**
     * Becomes true as soon as startRecordingFromLive begins, before the service is asked to
     * record. It goes back to false on a refused or failed start, on a stop, on an error, or
     * through clearRecordingState. requestChannelChange, selectStream, requestExitPlayer and
     * toggleRecording all branch on it.
     */
    private val _isRecording = MutableStateFlow(false)
    val isRecording: StateFlow<Boolean> = _isRecording.asStateFlow()

    /**
     * The id of the recording currently running in the service. The stop paths pass it to
     * RecordingService.stopRecording, and nothing is stopped while it is null.
     */
    private val _activeRecordingId = MutableStateFlow<Long?>(null)
    val activeRecordingId: StateFlow<Long?> = _activeRecordingId.asStateFlow()

    /**
     * The show* overlay methods call this to keep the controls up while an overlay is open. The
     * matching hide* methods restart the timer instead.
     */
    private fun cancelControlsHideTimer() {
        controlsHideJob?.cancel()
    }

    /**
     * Builds the episode list and season tabs for the series selector. markCurrentEpisodeWatched
     * calls it again to refresh the watched flags.
     */
    internal suspend fun loadSeriesEpisodes(seriesId: Long, episodeId: Long?) {
        try {
            val episodes = seriesRepository.getEpisodesBySeries(seriesId)
            // Each season number appears once, in ascending order. For example, episodes in
            // seasons 2, 1, 2 and 3 give [1, 2, 3].
            val seasons = episodes.map { it.seasonNumber }.distinct().sorted()
            val currentEpisode = episodeId?.let { id ->
                episodes.find { it.id == id }
            }
            // When episodeId is null or matches no episode, the selected season falls back to 1,
            // whether or not season 1 is in availableSeasons.
            val currentSeason = currentEpisode?.seasonNumber ?: 1

            // Integer division truncates the duration. For example, 2700 gives 45, and any value
            // under 60 gives 0.
            val episodeInfos = episodes.map { episode ->
                SeriesEpisodeInfo(
                    id = episode.id,
                    episodeId = episode.episodeId,
                    seasonNumber = episode.seasonNumber,
                    episodeNumber = episode.episodeNumber,
                    title = episode.title,
                    plot = episode.plot,
                    posterUrl = episode.posterUrl,
                    duration = episode.duration?.let { it / 60 }, // Convert to minutes
                    isWatched = episode.isWatched,
                    watchProgress = episode.watchPercentage,
                    isCurrent = episodeId != null && episode.id == episodeId
                )
            }

            _uiState.value = _uiState.value.copy(
                seriesEpisodes = episodeInfos,
                currentSeasonNumber = currentSeason,
                availableSeasons = seasons
            )
        } catch (e: Exception) {
            // Failed to load series episodes
            Log.e(TAG, "Error loading series episodes", e)
            // A load failure only sets a message. isFatalError stays false, so playback continues.
            _uiState.value = _uiState.value.copy(errorMessage = e.message ?: "Error loading episodes", isFatalError = false)
        }
    }

    /**
     * Starts loadVodContentInfo in viewModelScope so that setVodInfo can return without waiting
     * for it.
     */
    private fun launchVodContentInfo(
        movieId: Long?,
        episodeId: Long?,
        seriesId: Long?
    ) {
        viewModelScope.launch {
            loadVodContentInfo(movieId, episodeId, seriesId)
        }
    }

    /**
     * Save MediaInfo of the current stream to the database.
     * 1. Waits 3 seconds of playback before saving and drops the save if the stream changed meanwhile
     * 2. Skips a stream that was already saved and cancels a pending save when a new one starts
     */
    internal fun saveMediaInfoToStream(mediaInfo: MediaInfo) {
        // Media info without a positive width and height is ignored, so nothing is scheduled until
        // the player reports a video size.
        if (mediaInfo.videoWidth <= 0 || mediaInfo.videoHeight <= 0) return

        val streams = _uiState.value.availableStreams
        val currentIndex = _uiState.value.currentStreamIndex
        // The index must point into availableStreams. An empty list or an index of -1 ends the
        // call here.
        if (currentIndex < 0 || currentIndex >= streams.size) return

        val currentStream = streams[currentIndex]

        // Prevent duplicate saves for same stream
        if (currentStream.url == lastSavedStreamUrl) return

        // Cancel any pending save job
        mediaInfoSaveJob?.cancel()

        // The coroutine keeps the currentIndex and currentStream it was scheduled with. The value
        // stored is the mediaInfo read after the delay, not the argument, so the argument only
        // triggers the save.
        mediaInfoSaveJob = viewModelScope.launch {
            // Wait 3 seconds before saving
            delay(3000)

            // Verify stream hasn't changed during delay
            if (_uiState.value.currentStreamIndex != currentIndex) return@launch

            // Re-read MediaInfo after delay (it may have updated)
            val freshInfo = this@PlayerViewModel.mediaInfo.value
            if (freshInfo.videoWidth <= 0 || freshInfo.videoHeight <= 0) return@launch

            val streamId = currentStream.id

            saveStreamMediaInfoUseCase(streamId, freshInfo)
            // Recorded only after saveStreamMediaInfoUseCase returns. Later media info updates for
            // the same URL return early at the duplicate check.
            lastSavedStreamUrl = currentStream.url
        }
    }

    // ==================== VOD Progress Tracking ====================

    private suspend fun saveVodProgress() {
        // Returns without saving during live playback, and until both the position and the
        // duration from playbackInfo are positive. For example, a duration of 0 while loading
        // skips the save.
        val state = _uiState.value
        if (!state.isVodPlayback) return

        val progress = playbackInfo.value
        val position = progress.currentPosition
        val duration = progress.duration
        if (position <= 0 || duration <= 0) return

        val now = Instant.now()
        // The preferences are read from their flow on every save, so a changed auto-mark setting
        // applies to the next save.
        val prefs = userPreferences.preferencesFlow.first()

        try {
            // In PERCENTAGE mode, 54 minutes into a 60 minute item gives 90 percent, which marks
            // the item when the threshold is 90. Truncation turns 89.9 into 89. In SECONDS mode,
            // with the values divided by 1000 as milliseconds, 3,540,000 of 3,600,000 leaves 60
            // seconds, which marks the item when the setting is 120. A setting of 0 never marks.
            val shouldMark = when (prefs.autoMarkWatchedMode) {
                AutoMarkWatchedMode.PERCENTAGE -> {
                    val percentage = ((position.toFloat() / duration.toFloat()) * 100).toInt()
                    percentage >= prefs.autoMarkWatchedPercentage
                }
                AutoMarkWatchedMode.SECONDS -> {
                    val remainingSeconds = (duration - position) / 1000
                    prefs.autoMarkWatchedSecondsBeforeEnd > 0 && remainingSeconds <= prefs.autoMarkWatchedSecondsBeforeEnd
                }
            }

            val movieId = state.vodMovieId
            val episodeId = state.vodEpisodeId

            // A movie id takes precedence over an episode id. When neither is set, the position is
            // read but nothing is written.
            if (movieId != null) {
                movieRepository.updateWatchProgress(
                    movieId = movieId,
                    position = position,
                    duration = duration,
                    watchedAt = now,
                    false
                )
                // Only ever sets watched to true. Dropping below the threshold later does not
                // clear the flag.
                if (shouldMark) {
                    movieRepository.setWatched(movieId, true)
                }
            } else if (episodeId != null) {
                seriesRepository.updateEpisodeWatchProgress(
                    episodeId = episodeId,
                    position = position,
                    duration = duration,
                    watchedAt = now
                )
                if (shouldMark) {
                    seriesRepository.setEpisodeWatched(episodeId, true)
                }
            }
        } catch (e: Exception) {
            Log.e("PlayerViewModel", "Error saving VOD progress", e)
        }
    }

    /**
     * Starts or resets the auto-hide timer for playback controls.
     * Controls will automatically hide after the configured duration during
     * continuous playback. Only hides if currently playing.
     */
    internal fun startControlsHideTimer() {
        // Each call restarts the countdown. The delay uses the user setting in seconds, so a
        // setting of 5 waits 5000 ms.
        controlsHideJob?.cancel()
        controlsHideJob = viewModelScope.launch {
            // Get user-configured auto-hide duration
            val preferences = userPreferences.preferencesFlow.first()
            delay(preferences.controlsAutoHideSeconds * 1000L)

            // Only hide if still playing
            if (playbackState.value is PlaybackState.Playing) {
                hideControls()
            }
        }
    }

    /**
     * Starts monitoring the playback for stream freezes.
     */
    private fun startFreezeDetection() {
        // Only init calls this, so the auto-recovery setting is read once per view model, and
        // turning it on later does not start detection.
        freezeDetectionJob?.cancel()
        freezeDetectionJob = viewModelScope.launch {
            // Get user preference for auto-recovery
            val preferences = userPreferences.preferencesFlow.first()
            if (!preferences.enableStreamAutoRecovery) {
                Log.d(TAG, "Stream auto-recovery is disabled in settings")
                return@launch
            }

            // The loop checks once per detector interval, which is 5000 ms here. Each pass reads
            // the current uiState, so switching to VOD or starting a recording pauses the checks
            // without ending the loop.
            while (isActive) {
                val currentState = _uiState.value

                // Only monitor freeze for live streams while not recording
                // (recording state is idle or playing from file)
                if (!currentState.isVodPlayback &&
                    (currentState.recordingState is RecordingUiState.Idle ||
                     currentState.recordingState is RecordingUiState.PlayingFromFile)) {
                    // Check freeze status
                    val freezeStatus = freezeDetector.checkForFreeze(playerService.getPlayer())

                    when (freezeStatus) {
                        is StreamFreezeDetector.FreezeStatus.Frozen -> {
                            // The failure is recorded against the current stream before recovery
                            // starts. When no stream is selected, recovery still runs but nothing
                            // is recorded.
                            Log.w(TAG, "Freeze detected! Duration: ${freezeStatus.frozenForMs}ms")

                            // Record failure statistics
                            getCurrentStream()?.let { stream ->
                                recordStreamFailureUseCase(
                                    streamId = stream.id,
                                    errorCode = "STREAM_FROZEN",
                                    errorMessage = "Stream frozen for ${freezeStatus.frozenForMs}ms"
                                )
                            }

                            // Attempt automatic recovery
                            val recoveryResult = recoveryManager.attemptRecovery(
                                player = playerService.getPlayer()
                            )

                            Log.d(TAG, "Recovery result: $recoveryResult")
                        }
                        is StreamFreezeDetector.FreezeStatus.LiveStreamEnded -> {
                            Log.w(TAG, "Live stream ended unexpectedly! Attempting recovery...")

                            // Record this as a failure
                            getCurrentStream()?.let { stream ->
                                recordStreamFailureUseCase(
                                    streamId = stream.id,
                                    errorCode = "LIVE_STREAM_ENDED",
                                    errorMessage = "Live stream unexpectedly reached end state"
                                )
                            }

                            // Show recovery message immediately
                            _uiState.value = _uiState.value.copy(
                                errorMessage = context.getString(
                                    R.string.player_recovering_stream,
                                    1,
                                    2
                                ),
                                isFatalError = false
                            )

                            // Attempt automatic recovery
                            val recoveryResult = recoveryManager.attemptRecovery(
                                player = playerService.getPlayer()
                            )

                            Log.d(TAG, "Live stream recovery result: $recoveryResult")
                        }
                        is StreamFreezeDetector.FreezeStatus.Playing -> {
                            // Stream is playing normally
                            // Reset retry count if we had retries before
                            if (recoveryManager.getCurrentRetryCount() > 0) {
                                // Clearing the count after healthy playback means a later freeze
                                // starts again at attempt 1 instead of continuing from the earlier
                                // count.
                                recoveryManager.resetRetryCount()
                            }
                        }
                        else -> {
                            // Other states need no action here
                        }
                    }
                }

                delay(freezeDetector.checkIntervalMs)
            }
        }
    }

    /**
     * Requires a loaded channel and a valid current stream, and otherwise does nothing. The flag
     * is set before the coroutine launches, so a second tap while the first start is still running
     * returns at the _isRecording check.
     */
    private fun startRecordingFromLive(context: Context) {
        val currentState = _uiState.value
        val channel = currentState.channel ?: return
        val stream = currentState.availableStreams.getOrNull(currentState.currentStreamIndex) ?: return
        
        if (_isRecording.value) return
        _isRecording.value = true
        
        recordingJob = viewModelScope.launch {
            try {
                // Check if playlist has capacity for this stream
                if (!streamSelectionManager.canUseStream(stream)) {
                    val usage = streamSelectionManager.getPlaylistUsage(stream.playlistId)
                    android.util.Log.w("PlayerViewModel", "Recording blocked: playlist ${usage.playlistName} at ${usage.activeStreams}/${usage.maxStreams}")
                    _isRecording.value = false
                    _uiState.update { it.copy(
                        recordingState = RecordingUiState.Idle,
                        errorMessage = context.getString(
                            R.string.recording_max_streams_reached,
                            usage.playlistName,
                            usage.maxStreams
                        )
                    ) }
                    return@launch
                }
                
                // Step 1: Stop playback
                _uiState.update { it.copy(recordingState = RecordingUiState.StoppingPlayback) }
                android.util.Log.d("PlayerViewModel", "Recording Step 1: Stopping playback")
                // Playback stops and the code waits 500 ms before the stream is marked in use and
                // handed to the recording service.
                playerService.stop()
                delay(500)
                
                // Mark stream as in-use before starting recording
                streamSelectionManager.markStreamInUse(stream)
                
                // Step 2: Start recording service
                recordingStream = stream
                _uiState.update { it.copy(recordingState = RecordingUiState.StartingRecording) }
                android.util.Log.d("PlayerViewModel", "Recording Step 2: Starting recording service")
                // Program details come from the state captured when recording was requested.
                // Without a current program, the title is "Recording" followed by the local date
                // and time as year-month-day hour:minute.
                val currentProgram = currentState.currentProgram
                val recordingTitle = currentProgram?.title
                    ?: "Recording ${LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))}"
                
                // This call only asks the service to start. The recording id and file path reach
                // this class later through onRecordingStarted or onRecordingFileReady.
                RecordingService.startInstantRecording(
                    context = context,
                    streamUrl = stream.url,
                    channelId = channel.id,
                    channelName = channel.name,
                    channelLogoUrl = channel.logoUrl,
                    programTitle = recordingTitle,
                    programDescription = currentProgram?.description,
                    programCategory = currentProgram?.category,
                    programRating = currentProgram?.rating,
                    programDuration = currentProgram?.durationMinutes?.toLong(),
                    programIconUrl = currentProgram?.iconUrl,
                    seasonNumber = currentProgram?.episodeInfo?.season,
                    episodeNumber = currentProgram?.episodeInfo?.episode,
                    episodeTitle = currentProgram?.episodeInfo?.episodeTitle
                )
                
                // Set state to WaitingForData
                _uiState.update { it.copy(recordingState = RecordingUiState.WaitingForData) }
                android.util.Log.d("PlayerViewModel", "Recording Step 3: Waiting for data...")
                
            } catch (e: Exception) {
                // Any exception in the sequence releases recordingStream if it was set, or else
                // the stream captured at the start. The state then returns to Idle with the
                // exception text.
                android.util.Log.e("PlayerViewModel", "Recording failed", e)
                // Release stream on failure
                streamSelectionManager.releaseStream(recordingStream ?: stream)
                recordingStream = null
                _isRecording.value = false
                _uiState.update { it.copy(
                    recordingState = RecordingUiState.Idle,
                    errorMessage = "Error starting recording: ${e.message}"
                ) }
            }
        }
    }
    
    /**
     * The first save comes 5 seconds after the call, then one every 5 seconds. The loop ends only
     * when the job is cancelled, and saveVodProgress itself skips live playback.
     */
    private fun startVodProgressSaving() {
        vodProgressSaveJob?.cancel()
        vodProgressSaveJob = viewModelScope.launch {
            // Wait 5 seconds before first save
            delay(5000)
            
            while (true) {
                saveVodProgress()
                delay(5000)
            }
        }
    }
    
    /**
     * Stops freeze detection monitoring
     */
    private fun stopFreezeDetection() {
        // Cancels the loop and resets both the detector and the recovery manager, so a restarted
        // detection begins with no freeze history and no retry count.
        freezeDetectionJob?.cancel()
        freezeDetector.reset()
        recoveryManager.reset()
    }

    /**
     * Without a valid current stream this returns at once, leaving recording untouched. Otherwise
     * it stops the service, releases the stream, cancels the jobs, waits 500 ms and replays the
     * current stream. The flags are cleared only at the end, so dialogs still guard channel
     * changes while the stop runs.
     */
    private fun stopRecordingAndResumeStream(context: android.content.Context) {
        val state = _uiState.value
        val currentStream = state.availableStreams.getOrNull(state.currentStreamIndex) ?: return

        viewModelScope.launch {
            // Set transitioning state
            _uiState.update { it.copy(recordingState = RecordingUiState.StoppingRecording) }
            Log.d("PlayerViewModel", "Stopping recording...")

            // Stop the active recording first
            _activeRecordingId.value?.let { recordingId ->
                RecordingService.stopRecording(context, recordingId)
            }

            // Release the dedicated recording stream
            recordingStream?.let { stream ->
                streamSelectionManager.releaseStream(stream)
                recordingStream = null
            }

            // Cancel the recording job
            recordingJob?.cancel()
            recordingJob = null
            recordingPollJob?.cancel()
            recordingPollJob = null

            // Brief delay before resuming
            delay(500)

            Log.d("PlayerViewModel", "Resuming live stream")

            // Resume the live stream
            playerService.playSingle(currentStream)

            // Update state
            _isRecording.value = false
            _activeRecordingId.value = null
            _uiState.update { it.copy(recordingState = RecordingUiState.Idle) }
        }
    }

    /**
     * Matches by URL and picks the first match. An unknown URL leaves currentStreamIndex as it
     * was.
     */
    internal fun updateStreamInfo(stream: Stream) {
        val index = _uiState.value.availableStreams.indexOfFirst { it.url == stream.url }
        if (index >= 0) {
            _uiState.value = _uiState.value.copy(currentStreamIndex = index)
        }
    }

    fun cancelExitDialog() {
        _uiState.update {
            it.copy(
                showRecordingExitDialog = false
            )
        }
    }

    /**
     * Dropping pendingAction means a later confirmation has nothing to run.
     */
    fun cancelStopRecording() {
        _uiState.update {
            it.copy(
                showStopRecordingConfirmDialog = false,
                pendingAction = null
            )
        }
    }

    fun clearError() {
        _uiState.value = _uiState.value.copy(errorMessage = null, isFatalError = false)
    }

    /**
     * Clears only the two flags. recordingState, recordingStream and the jobs are left as they
     * are.
     */
    fun clearRecordingState() {
        _isRecording.value = false
        _activeRecordingId.value = null
    }

    fun clearSelectedEpgProgram() {
        _uiState.value = _uiState.value.copy(selectedEpgProgram = null)
    }

    /**
     * pendingAction is read before the dialog state clears it. It is then run by the
     * confirmStopRecording overload that takes the action, inside a coroutine. When no action was
     * pending, only the recording is stopped.
     */
    fun confirmStopRecording(context: android.content.Context) {
        val action = _uiState.value.pendingAction

        // Stop recording if active
        _activeRecordingId.value?.let { recordingId ->
            RecordingService.stopRecording(context, recordingId)
        }

        // Clear dialog state
        _uiState.update {
            it.copy(
                showStopRecordingConfirmDialog = false,
                pendingAction = null
            )
        }

        // Execute pending action
        viewModelScope.launch {
            action?.let { confirmStopRecording(it) }
        }
    }

    /**
     * Closes five overlays but leaves the stream selector and program info as they are, then
     * restarts the hide timer.
     */
    fun dismissSelectors() {
        _uiState.value = _uiState.value.copy(
            showAudioSelector = false,
            showSubtitleSelector = false,
            showMediaInfo = false,
            showChannelList = false,
            showEpgOverlay = false
        )
        startControlsHideTimer()
    }

    /**
     * Leaves the recording service, its id and the reserved stream untouched, so recording
     * continues after the screen closes.
     */
    fun exitAndContinueRecordingInBackground() {
        _uiState.update {
            it.copy(
                showRecordingExitDialog = false,
                shouldExitPlayer = true
            )
        }
    }

    /**
     * recordingStream is set to null before the release coroutine runs, so a second call does not
     * release the same stream again.
     */
    fun exitAndStopRecording(context: android.content.Context) {
        // Stop recording if active
        _activeRecordingId.value?.let { recordingId ->
            RecordingService.stopRecording(context, recordingId)
        }

        // Release the dedicated recording stream
        recordingStream?.let { stream ->
            recordingStream = null
            viewModelScope.launch { streamSelectionManager.releaseStream(stream) }
        }

        _uiState.update {
            it.copy(
                showRecordingExitDialog = false,
                shouldExitPlayer = true
            )
        }
    }

    /**
     * Returns null for an empty list or an index of -1. toggleCurrentStreamPreferred can set -1
     * when the stream is missing after a reload.
     */
    fun getCurrentStream(): Stream? {
        val state = _uiState.value
        return if (state.currentStreamIndex in state.availableStreams.indices) {
            state.availableStreams[state.currentStreamIndex]
        } else {
            null
        }
    }

    /**
     * Returns null when the episode does not exist or has no stream URL.
     */
    suspend fun getEpisodeStreamUrl(episodeId: Long): String? {
        return seriesRepository.getEpisodeById(episodeId)?.streamUrl
    }

    fun getVolume(): Float = playerService.getVolume()

    fun hideAudioSelector() {
        _uiState.value = _uiState.value.copy(
            showAudioSelector = false
        )
        startControlsHideTimer()
    }

    fun hideChannelList() {
        _uiState.value = _uiState.value.copy(showChannelList = false)
        startControlsHideTimer()
    }

    /**
     * Also closes the audio and subtitle selectors. The timer is cancelled because nothing is left
     * for it to hide.
     */
    fun hideControls() {
        _uiState.value = _uiState.value.copy(
            showControls = false,
            showAudioSelector = false,
            showSubtitleSelector = false
        )
        controlsHideJob?.cancel()
    }

    /**
     * Clears the selected program too, so the overlay reopens without a selection.
     */
    fun hideEpgOverlay() {
        _uiState.value = _uiState.value.copy(
            showEpgOverlay = false,
            selectedEpgProgram = null
        )
        startControlsHideTimer()
    }

    fun hideMediaInfo() {
        _uiState.value = _uiState.value.copy(showMediaInfo = false)
        startControlsHideTimer()
    }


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

    /**
     * Sets isLoading, then fetches the channel, its streams and EPG data, updates the state, and
     * only then starts playback and records the channel as last watched. A new load replaces
     * availableStreams and resets the index to 0.
     */
    fun loadChannel(channelId: Long) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)
            try {
                // Only the first value from the channel flow is used. A null value becomes a fatal
                // error.
                val channel = channelRepository.getChannelById(channelId).first()
                if (channel == null) {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        errorMessage = "Canal no encontrado",
                        isFatalError = true,
                    )
                    return@launch
                }

                val streamsResult = streamRepository.getStreamsByChannel(channelId)
                // An error result is treated the same as an empty stream list.
                val streams = when (streamsResult) {
                    is Result.Success -> streamsResult.data
                    else -> emptyList()
                }

                // An empty list is not treated as a failure: the message is shown with isFatalError
                // false, unlike a missing channel or an exception.
                if (streams.isEmpty()) {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        errorMessage = context.getString(R.string.player_no_streams_for_channel),
                        isFatalError = false,
                    )
                    return@launch
                }

                // Without a tvgId, both programs stay null. An EPG error also gives null instead
                // of failing the load.
                val tvgId = channel.tvgId
                val currentProgram = tvgId?.let {
                    when (val result = epgRepository.getCurrentProgram(it)) {
                        is Result.Success -> result.data
                        is Result.Error -> null
                    }
                }

                val nextProgram = tvgId?.let {
                    when (val result = epgRepository.getNextProgram(it)) {
                        is Result.Success -> result.data
                        is Result.Error -> null
                    }
                }

                _uiState.value = _uiState.value.copy(
                    channel = channel,
                    currentProgram = currentProgram,
                    nextProgram = nextProgram,
                    availableStreams = streams,
                    currentStreamIndex = 0,
                    isLoading = false,
                )

                // The whole list goes to the player, with currentStreamIndex at 0. Stream switches
                // reported later reach the index through updateStreamInfo, which matches by URL.
                playerService.playMultiple(streams)
                userPreferences.setLastChannel(channelId)
                channelRepository.updateLastWatched(channelId)
                startControlsHideTimer()

            } catch (e: Exception) {
                // Any exception in the sequence, including from the playback or preference calls,
                // replaces the loading state with a fatal error.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    errorMessage = e.message ?: "Error cargando canal",
                    isFatalError = true,
                )
            }
        }
    }

    /**
     * Does nothing unless an episode is playing. After marking it watched, it reloads that
     * episode's series list so the selector shows the new flag.
     */
    fun markCurrentEpisodeWatched() {
        val episodeId = _uiState.value.vodEpisodeId ?: return
        viewModelScope.launch {
            try {
                val ep = seriesRepository.getEpisodeById(episodeId) ?: return@launch
                seriesRepository.setEpisodeWatched(episodeId, true)
                _uiState.value = _uiState.value.copy(isCurrentVodWatched = true)
                loadSeriesEpisodes(ep.seriesLocalId, episodeId)
            } catch (e: Exception) {
                Log.e(TAG, "Error marking episode watched", e)
                _uiState.value = _uiState.value.copy(errorMessage = e.message ?: "Error marking episode watched", isFatalError = false)
            }
        }
    }

    /**
     * Moves to the neighbour from the first value of the repository flow. A null neighbour leaves
     * the channel as it is. Unlike requestChannelChange, this does not check for an active
     * recording.
     */
    fun previousChannel() {
        viewModelScope.launch {
            val currentChannel = _uiState.value.channel ?: return@launch
            val previousChannel = channelRepository.getPreviousVisibleChannel(currentChannel.id).first()
            if (previousChannel != null) {
                loadChannel(previousChannel.id)
            }
        }
    }

    fun nextChannel() {
        viewModelScope.launch {
            val currentChannel = _uiState.value.channel ?: return@launch
            val nextChannel = channelRepository.getNextVisibleChannel(currentChannel.id).first()
            if (nextChannel != null) {
                loadChannel(nextChannel.id)
            }
        }
    }

    /**
     * Releases the player before cancelling four of the jobs.
     */
    override fun onCleared() {
        super.onCleared()
        playerService.release()

        controlsHideJob?.cancel()
        positionUpdateJob?.cancel()
        mediaInfoSaveJob?.cancel()
        freezeDetectionJob?.cancel()
    }

    /**
     * Clears the flags and cancels both jobs at once, then maps the raw message to user text.
     */
    fun onRecordingError(message: String) {
        android.util.Log.e("PlayerViewModel", "Recording error: $message")
        
        _isRecording.value = false
        _activeRecordingId.value = null
        recordingJob?.cancel()
        recordingPollJob?.cancel()
        
        // User-friendly error messages
        val userMessage = when {
            message.contains("YoutubeDL not initialized") -> 
                "Recording system not ready. Please try again."
            message.contains("live-from-start") || message.contains("no formats") -> 
                "This stream format is not supported for recording."
            message.contains("HTTP Error 403") || message.contains("Forbidden") -> 
                "Recording blocked by server. This channel may not allow recording."
            message.contains("HTTP Error 404") || message.contains("Not Found") -> 
                "Stream not found. The channel may be offline."
            message.contains("HTTP Error 5") -> 
                "Server error. Please try again later."
            message.contains("No data recorded") -> 
                "Recording failed - no data received from server."
            message.contains("timed out") || message.contains("timeout") -> 
                "Connection timed out. Check your internet connection."
            else -> "Recording failed: $message"
        }
        
        // Show error notification
        val stream = recordingStream
        // Both streams are captured before the coroutine starts. They are passed to the
        // notification and to the three-argument onRecordingError overload, and recordingStream is
        // not cleared here.
        val currentStream = _uiState.value.availableStreams.getOrNull(_uiState.value.currentStreamIndex)
        viewModelScope.launch {
            recordingManager.showRecordingErrorNotification(stream?.name, currentStream?.url, userMessage)
            onRecordingError(stream, currentStream, userMessage)
        }
    }

    /**
     * Called when recording is ready and file polling can begin.
     */
    fun onRecordingFileReady(recordingId: Long, filePath: String) {
        // Stores the id and sets the flag, so a recording started by the service counts as active
        // even if this view model did not start it.
        Log.d("PlayerViewModel", "Recording started, file: $filePath - starting file polling")
        _activeRecordingId.value = recordingId
        _isRecording.value = true
        
        // Get the file to poll for size updates
        val isUncPath = filePath.startsWith("\\\\")
        val localFile = if (isUncPath) {
            // Get local temp path for UNC paths
            Log.d("PlayerViewModel", "Network recording - looking for local temp file")
            recordingManager.getLocalTempPathForNetworkRecording(filePath)
        } else {
            File(filePath)
        }
        
        // Set to WaitingForData until the first data arrives
        _uiState.update { 
            it.copy(
                recordingState = RecordingUiState.WaitingForData,
                recordingFilePath = filePath
            ) 
        }
        
        // Switch playback to the growing file once it holds data
        viewModelScope.launch { awaitRecordingData(isUncPath, filePath, localFile) }

        // Start polling the file size - use local temp file for network paths
        recordingPollJob?.cancel()
        // Any earlier poll job is cancelled first. Both branches poll once per second in the same
        // way, and the network branch also logs each size.
        recordingPollJob = viewModelScope.launch {
            if (isUncPath) {
                // For UNC paths, poll the local temp file
                Log.d("PlayerViewModel", "Polling local temp for network recording: $localFile")
                // The loop ends only when the coroutine is cancelled. delay sits outside the try,
                // so the cancellation is not caught by the handler below.
                while (isActive) {
                    delay(1000)
                    try {
                        if (localFile != null && localFile.exists()) {
                            // Bytes are converted to binary megabytes. For example, 5,242,880
                            // bytes gives 5.00. A missing or null file skips the update.
                            val sizeMB = localFile.length() / (1024.0 * 1024.0)
                            Log.d("PlayerViewModel", "Local temp file size: %.2f MB".format(sizeMB))
                            // The speed passed is always 0.0.
                            updateRecordingStats(sizeMB = sizeMB, speedMbps = 0.0)
                        }
                    } catch (e: Exception) {
                        Log.d("PlayerViewModel", "Error reading local temp file: ${e.message}")
                    }
                }
            } else {
                // For local storage, poll the file directly
                while (isActive) {
                    delay(1000)
                    try {
                        if (localFile != null && localFile.exists()) {
                            val sizeMB = localFile.length() / (1024.0 * 1024.0)
                            updateRecordingStats(sizeMB = sizeMB, speedMbps = 0.0)
                        }
                    } catch (e: Exception) {
                        Log.d("PlayerViewModel", "Error reading file: ${e.message}")
                    }
                }
            }
        }
    }

    /**
     * Shows the size of the file being recorded and the recording speed.
     */
    private fun updateRecordingStats(sizeMB: Double, speedMbps: Double) {
        // Replaces only the two recording stats fields and leaves the rest of the state as it is.
        _uiState.update { it.copy(recordingSizeMb = sizeMB, recordingSpeedMbps = speedMbps) }
    }

    /**
     * Called when recording starts; forwards to onRecordingFileReady.
     */
    fun onRecordingStarted(recordingId: Long, filePath: String) {
        onRecordingFileReady(recordingId, filePath)
    }

    /**
     * Called when recording stops.
     */
    fun onRecordingStopped(recordingId: Long) {
        // Only stops the size polling. The recording flags and recordingState keep their values.
        Log.d("PlayerViewModel", "Recording stopped: $recordingId")
        recordingPollJob?.cancel()
    }

    fun pause() {
        // showControls restarts the timer, but the timer hides only during playback, so the
        // controls stay visible after a pause.
        playerService.pause()
        showControls()
    }

    fun play() {
        playerService.resume()
        showControls()
    }

    /**
     * Start playback for a series episode. Resolves the episode from the repository,
     * sets the title overlay, plays the stream, and then seeks to the saved resume
     * position.
     */
    fun playEpisodeById(episodeId: Long) {
        // Saves progress for the item still playing before switching to the episode. The order
        // matters because saveVodProgress reads vodMovieId and vodEpisodeId from uiState, and
        // setVodInfo replaces them.
        viewModelScope.launch {
            try {
                val episode = seriesRepository.getEpisodeById(episodeId) ?: return@launch

                // Save progress for whatever is currently playing before switching.
                saveVodProgress()

                val title = episode.title
                    ?: "S${episode.seasonNumber}E${episode.episodeNumber}"
                // The title is never null here, so setVodInfo always marks VOD playback, restarts
                // the progress job and loads content info, even if the stream URL turns out to be
                // missing.
                setVodInfo(title, null, episode.id, episode.seriesLocalId)

                val streamUrl = episode.streamUrl ?: return@launch
                // The stream is built only for playback, with id 0 and playlistId 0.
                val stream = Stream(
                    id = 0,
                    playlistId = 0,
                    name = title,
                    url = streamUrl
                )
                playerService.playSingle(stream)

                // Resume at saved position (best effort).
                val savedProgress = episode.watchPercentage
                // watchPercentage is used as a fraction. For example, 0.5 of a 2,400,000
                // watchDuration resumes at 1,200,000. At 0.95 or above, playback starts from the
                // beginning.
                if (savedProgress > 0f && episode.watchDuration > 0) {
                    val resumePosition = (savedProgress * episode.watchDuration).toLong()
                    if (savedProgress < 0.95f) {
                        // A short wait before seeking lets playSingle's playback begin first.
                        delay(500)
                        playerService.seekTo(resumePosition)
                    }
                }
            } catch (e: Exception) {
                // Lookup and playback failures are shown to the user.
                Log.e(TAG, "Error playing episode", e)
                _uiState.value = _uiState.value.copy(errorMessage = e.message ?: "Error playing episode", isFatalError = false)
            }
        }
    }

    /**
     * Play a stream directly without channel lookup.
     */
    fun playStream(stream: Stream) {
        // Plays the stream without touching availableStreams, the index or the VOD fields, and
        // shows the loading flag only around playSingle.
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true)
            playerService.playSingle(stream)
            _uiState.value = _uiState.value.copy(isLoading = false)
            startControlsHideTimer()
        }
    }

    /**
     * Request a channel change.
     * If recording is in progress, shows a warning dialog instead of changing the channel.
     */
    fun requestChannelChange(channel: Channel) {
        // During a recording, the change is stored as a pending action and runs only if the user
        // confirms stopping the recording.
        if (_isRecording.value) {
            // Recording in progress - show warning dialog
            _uiState.update {
                it.copy(
                    showStopRecordingConfirmDialog = true,
                    pendingAction = PendingRecordingAction.ChangeChannel(channel)
                )
            }
        } else {
            loadChannel(channel.id)
        }
    }

    /**
     * Returns true if exit is allowed immediately (not recording),
     * or false if recording-stop dialog should be shown.
     */
    fun requestExitPlayer(): Boolean {
        // Returns true when the caller may leave at once. Returns false when the exit dialog has
        // been raised instead.
        if (_isRecording.value) {
            _uiState.update { it.copy(
                showRecordingExitDialog = true
            ) }
            return false  // recording in progress → dialog shown, caller should NOT navigate back
        }
        return true  // not recording → caller may navigate back immediately
    }

    /**
     * SMALL, MEDIUM and LARGE step back 10, 30 and 60 seconds, in milliseconds. seekForward uses
     * the same table.
     */
    fun seekBackward(size: SeekSize = SeekSize.SMALL) {
        val position = when (size) {
            SeekSize.SMALL -> 10000L
            SeekSize.MEDIUM -> 30000L
            SeekSize.LARGE -> 60000L
        }
        playerService.seekBackward(position)
        showControls()
    }

    fun seekForward(size: SeekSize = SeekSize.SMALL) {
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

    /**
     * Closes the selector without restarting the hide timer.
     */
    fun selectAudioTrack(trackIndex: Int) {
        playerService.selectAudioTrack(trackIndex)
        _uiState.value = _uiState.value.copy(
            showAudioSelector = false
        )
    }

    fun selectEpgProgram(program: EpgProgram) {
        _uiState.value = _uiState.value.copy(
            selectedEpgProgram = program
        )
    }

    /**
     * Indexes outside the list are ignored. During a recording, the choice becomes a pending
     * action behind the stop dialog. Otherwise the index is updated after playSingle returns.
     */
    fun selectStream(index: Int) {
        val streams = _uiState.value.availableStreams
        if (index >= 0 && index < streams.size) {
            if (_isRecording.value) {
                // Don't switch immediately — show stop confirmation first
                _uiState.update { it.copy(
                    showStreamSelector = false,
                    showStopRecordingConfirmDialog = true,
                    pendingAction = PendingRecordingAction.ChangeStream(index)
                ) }
            } else {
                viewModelScope.launch {
                    val newChannel = streams[index]
                    playerService.playSingle(newChannel)
                    _uiState.value = _uiState.value.copy(
                        currentStreamIndex = index,
                        showStreamSelector = false
                    )
                }
            }
        }
    }

    fun selectSeason(season: Int) {
        _uiState.value = _uiState.value.copy(currentSeasonNumber = season)
    }

    fun selectSubtitleTrack(trackIndex: Int) {
        playerService.selectSubtitleTrack(trackIndex)
        _uiState.value = _uiState.value.copy(
            showSubtitleSelector = false
        )
    }

    /**
     * Lets other code mark a recording as active, which turns on the dialog guards in this class.
     */
    fun setActiveRecordingId(recordingId: Long) {
        _activeRecordingId.value = recordingId
        _isRecording.value = true
    }

    fun setVodInfo(
        title: String?,
        movieId: Long?,
        episodeId: Long?,
        seriesId: Long?
    ) {
        // VOD is detected from the title, movieId or seriesId, so an episodeId alone counts as
        // live. For example, setVodInfo(null, null, 5, null) sets isVodPlayback to false, and the
        // running save loop then skips every save.
        val isVod = title != null || movieId != null || seriesId != null
        _uiState.value = _uiState.value.copy(
            isVodPlayback = isVod,
            vodTitle = title,
            vodMovieId = movieId,
            vodSeriesId = seriesId,
            vodEpisodeId = episodeId
        )
        // Start saving progress for VOD content
        if (isVod) {
            startVodProgressSaving()
            // Load VOD content info
            launchVodContentInfo(movieId, episodeId, seriesId)
        }
    }

    fun setVolume(volume: Float) {
        playerService.setVolume(volume)
    }

    /**
     * Opening one selector closes the other two, and the controls stay up while it is shown.
     */
    fun showAudioSelector() {
        _uiState.value = _uiState.value.copy(
            showStreamSelector = false,
            showAudioSelector = true,
            showSubtitleSelector = false
        )
        cancelControlsHideTimer()
    }

    fun showChannelList() {
        // The overlay opens with isLoadingChannels set. Channels and EPG rows are each loaded once
        // and reused on later openings.
        viewModelScope.launch {
            // Show the channel list overlay immediately (empty at first)
            _uiState.value = _uiState.value.copy(
                showStreamSelector = false,
                showAudioSelector = false,
                showSubtitleSelector = false,
                showChannelList = true,
                isLoadingChannels = true
            )
            cancelControlsHideTimer()

            // Ensure allChannels is populated
            if (_uiState.value.allChannels.isEmpty()) {
                val all = channelRepository.getAllChannelsLight()
                // Favourites come first, each group sorted by number. For example, favourites 7
                // and 3 and a non-favourite 1 give 3, 7, 1.
                val sorted = all.sortedWith(compareByDescending<Channel> { it.isFavorite }.thenBy { it.number })
                _uiState.value = _uiState.value.copy(allChannels = sorted)
            }

            // Load EPG data if not already populated
            if (_uiState.value.epgChannelData.isEmpty()) {
                // Falls back to a fresh repository read if allChannels is still empty. Channels
                // without a tvgId get a null program, and an EPG error gives every channel a null
                // program.
                val channels = _uiState.value.allChannels.ifEmpty {
                    channelRepository.getAllChannelsLight()
                }
                val channelIds = channels.mapNotNull { it.tvgId }
                val epgResult = epgRepository.getCurrentProgramsForChannels(channelIds)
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
            _uiState.value = _uiState.value.copy(isLoadingChannels = false)
        }
    }

    /**
     * Every action that shows the controls restarts the hide countdown.
     */
    fun showControls() {
        _uiState.value = _uiState.value.copy(
            showControls = true
        )
        startControlsHideTimer()
    }

    fun showEpgOverlay() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(
                showStreamSelector = false,
                showAudioSelector = false,
                showSubtitleSelector = false,
                showProgramInfo = false,
                showEpgOverlay = true,
                isLoadingPrograms = true
            )
            cancelControlsHideTimer()
            val tvgId = _uiState.value.channel?.tvgId
            // Without a tvgId the list is cleared and isLoadingPrograms reset, so the overlay never
            // stays in the loading state.
            if (tvgId == null) {
                _uiState.value = _uiState.value.copy(channelFullDayPrograms = emptyList(), isLoadingPrograms = false)
                return@launch
            }
            // The window runs from 6 hours back to 24 hours ahead. For example, at 20:00 it runs
            // from 14:00 today to 20:00 tomorrow. An error shows an empty list.
            val now = java.time.ZonedDateTime.now()
            val from = now.minusHours(6)
            val to = now.plusHours(24)
            val result = epgRepository.getChannelFullDayPrograms(tvgId, from, to)
            val programs = when (result) {
                is Result.Success -> result.data
                is Result.Error -> emptyList()
            }
            _uiState.value = _uiState.value.copy(channelFullDayPrograms = programs, isLoadingPrograms = false)
        }
    }

    /**
     * Only opens the media info panel. Other overlays stay as they are.
     */
    fun showMediaInfo() {
        _uiState.value = _uiState.value.copy(showMediaInfo = true)
        cancelControlsHideTimer()
    }

    /**
     * Shows the program info overlay and closes the other overlays.
     */
    fun showProgramInfo() {
        // Closes the EPG overlay as well as the selectors, so the two program views are never open
        // together.
        _uiState.value = _uiState.value.copy(
            showStreamSelector = false,
            showAudioSelector = false,
            showSubtitleSelector = false,
            showProgramInfo = true,
            showEpgOverlay = false
        )
        cancelControlsHideTimer()
    }

    /**
     * Shows available streams for the current channel.
     */
    fun showStreamSelector() {
        _uiState.value = _uiState.value.copy(
            showStreamSelector = true,
            showSubtitleSelector = false,
            showAudioSelector = false
        )
        cancelControlsHideTimer()
    }

    /**
     * Shows subtitle track selector.
     */
    fun showSubtitleSelector() {
        _uiState.value = _uiState.value.copy(
            showSubtitleSelector = true,
            showStreamSelector = false,
            showAudioSelector = false
        )
        cancelControlsHideTimer()
    }

    /**
     * Starts video recording of the current channel.
     */
    fun startRecording(context: Context) {
        // Starts recording the channel and stream that are current at the time of the call.
        startRecordingFromLive(context)
    }

    /**
     * Saves VOD progress and stops playback
     */
    fun stop() {
        // The periodic job is cancelled first, so its loop makes no further saves. runBlocking
        // then holds the calling thread until the last save finishes, before the player stops.
        vodProgressSaveJob?.cancel()
        runBlocking {
            saveVodProgress()
        }
        playerService.stop()
    }

    /**
     * Stops recording and resumes playing the live stream.
     */
    fun stopRecording(context: Context) {
        // Stops the recording and then plays the current stream again.
        stopRecordingAndResumeStream(context)
    }

    /**
     * Toggles control overlay visibility
     */
    fun toggleControls() {
        // Reads the current showControls flag to choose between hiding and showing.
        if (_uiState.value.showControls) {
            hideControls()
        } else {
            showControls()
        }
    }

    /**
     * Toggles the preferred status of the current stream.
     */
    fun toggleCurrentStreamPreferred() {
        // Flips the preferred flag in the repository, then reloads the channel and uses its
        // streams list. If the stream is no longer in that list, the index becomes -1.
        viewModelScope.launch {
            val channel = _uiState.value.channel ?: return@launch
            val streams = _uiState.value.availableStreams
            val index = _uiState.value.currentStreamIndex
            if (index < 0 || index >= streams.size) return@launch
            val currentStream = streams[index]
            if (currentStream.isPreferred) {
                streamRepository.clearStreamPreferred(currentStream.id)
            } else {
                streamRepository.setStreamPreferred(currentStream.id, channel.id)
            }
            // Reload the channel to update its streams list
            val updatedChannel = channelRepository.getChannelById(channel.id).first()
            if (updatedChannel != null) {
                val newIndex = updatedChannel.streams.indexOfFirst { it.id == currentStream.id }
                _uiState.value = _uiState.value.copy(channel = updatedChannel, availableStreams = updatedChannel.streams, currentStreamIndex = newIndex)
            }
        }
    }

    /**
     * Toggles episode selector overlay (series).
     */
    fun toggleEpisodeSelector() {
        // Opening the selector also shows the controls. Closing it leaves them as they are.
        val showing = _uiState.value.showEpisodeSelector
        _uiState.value = _uiState.value.copy(showEpisodeSelector = !showing)
        if (!showing) {
            showControls()
        }
    }

    /**
     * Toggles the info overlay visibility
     */
    fun toggleInfo() {
        // The new value is read back after the write, so the timer follows the state the overlay
        // just entered.
        _uiState.value = _uiState.value.copy(showInfo = !_uiState.value.showInfo)
        if (_uiState.value.showInfo) {
            cancelControlsHideTimer()
        } else {
            startControlsHideTimer()
        }
    }

    /**
     * Toggles media info overlay.
     */
    fun toggleMediaInfo() {
        // Same pattern as toggleInfo: an open panel holds the controls, and a closed one restarts
        // the countdown.
        _uiState.value = _uiState.value.copy(showMediaInfo = !_uiState.value.showMediaInfo)
        if (_uiState.value.showMediaInfo) {
            cancelControlsHideTimer()
        } else {
            startControlsHideTimer()
        }
    }

    /**
     * Toggles between play and pause states
     */
    fun togglePlayPause() {
        // Buffering, error or other states only show the controls, without changing playback.
        when (playbackState.value) {
            is PlaybackState.Playing -> playerService.pause()
            is PlaybackState.Ready, is PlaybackState.Paused -> playerService.resume()
            else -> {}
        }
        showControls()
    }

    /**
     * Toggles program info overlay visibility.
     */
    fun toggleProgramInfo() {
        // Opening program info through showProgramInfo also closes the EPG overlay and the
        // selectors.
        if (_uiState.value.showProgramInfo) {
            hideProgramInfo()
        } else {
            showProgramInfo()
        }
    }

    /**
     * Toggles recording state for live TV.
     */
    fun toggleRecording(context: Context) {
        // Decides from _isRecording alone, so while a start is still in progress, a second toggle
        // goes to the stop path.
        if (_isRecording.value) {
            stopRecordingAndResumeStream(context)
        } else {
            startRecordingFromLive(context)
        }
    }

    /**
     * Toggles VOD info overlay.
     */
    fun toggleVodInfo() {
        // Opening the VOD info also shows the controls. Closing it leaves them as they are.
        val showing = _uiState.value.showVodInfo
        _uiState.value = _uiState.value.copy(showVodInfo = !showing)
        if (!showing) {
            showControls()
        }
    }

    /**
     * Triggers failover to another stream
     */
    fun triggerFailover() {
        // Runs playerService.failover in a coroutine and does not update uiState here.
        viewModelScope.launch {
            playerService.failover()
        }
    }
}
