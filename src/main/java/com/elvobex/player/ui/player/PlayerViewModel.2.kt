package com.elvobex.player.ui.player

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvobex.player.data.local.preferences.AutoMarkWatchedMode
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.domain.model.MediaInfo
import com.elvobex.player.domain.repository.MovieRepository
import com.elvobex.player.domain.repository.SeriesRepository
import com.elvobex.player.domain.usecase.SaveStreamMediaInfoUseCase
import java.time.Instant
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class PlayerViewModel(
    private val movieRepository: MovieRepository,
    private val seriesRepository: SeriesRepository,
    private val saveStreamMediaInfoUseCase: SaveStreamMediaInfoUseCase,
    private val userPreferences: UserPreferences
) : ViewModel() {

    // UI state of the player
    private val _uiState = MutableStateFlow(PlayerUiState())

    // Track the last saved stream URL to prevent duplicate saves
    private var lastSavedStreamUrl: String? = null
    /**
     * Pending delayed save, kept so a newer call can cancel it.
     */
    private var mediaInfoSaveJob: Job? = null

    private val _playbackInfo = MutableStateFlow(PlaybackInfo())
    private val playbackInfo: StateFlow<PlaybackInfo> = _playbackInfo

    private suspend fun loadSeriesEpisodes(seriesId: Long, episodeId: Long?) {
        try {
            val episodes = seriesRepository.getEpisodesBySeries(seriesId)
            val seasons = episodes.map { it.seasonNumber }.distinct().sorted()
            val currentEpisode = episodeId?.let { id ->
                episodes.find { it.id == id }
            }
            // Falls back to season 1 when no episode ID is given or it is not in the list.
            val currentSeason = currentEpisode?.seasonNumber ?: 1

            // Duration is integer-divided by 60, e.g. 2700 becomes 45, dropping any remainder.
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
                    watchPercentage = episode.watchPercentage,
                    isCurrentEpisode = episodeId != null && episode.id == episodeId
                )
            }

            _uiState.value = _uiState.value.copy(
                episodes = episodeInfos,
                selectedSeason = currentSeason,
                seasons = seasons
            )
        } catch (e: Exception) {
            // Failed to load series episodes
        }
    }

    private fun loadVodContentInfo(
        movieId: Long?,
        episodeId: Long?,
        seriesId: Long?
    ) {
        viewModelScope.launch {
            loadVodContentInfo(movieId, seriesId)
        }
    }

    /**
     * Save MediaInfo of the current stream to the database.
     * 1. Waits 3 seconds of playback before saving and drops the save if the stream changed meanwhile
     * 2. Skips a stream that was already saved and cancels a pending save when a new one starts
     */
    private fun saveMediaInfoToStream(mediaInfo: MediaInfo) {
        // No video size yet means nothing worth saving.
        if (mediaInfo.videoWidth <= 0 || mediaInfo.videoHeight <= 0) return

        val streams = _uiState.value.availableStreams
        val currentIndex = _uiState.value.currentStreamIndex
        // Also covers an empty stream list.
        if (currentIndex < 0 || currentIndex >= streams.size) return

        val currentStream = streams[currentIndex]

        // Prevent duplicate saves for same stream
        if (currentStream.url == lastSavedStreamUrl) return

        // Cancel any pending save job
        mediaInfoSaveJob?.cancel()

        // After the 3000 ms wait only the stream index captured here is compared, and the
        // MediaInfo saved is the one read after the wait, not the argument passed in.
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
            // Set only after the save call returns, so a save that is cancelled, dropped or fails
            // leaves this stream eligible for another try.
            lastSavedStreamUrl = currentStream.url
        }
    }

    // ==================== VOD Progress Tracking ====================

    private suspend fun saveVodProgress() {
        val state = _uiState.value
        if (!state.isVodPlayback) return

        val progress = playbackInfo.value
        val position = progress.currentPosition
        val duration = progress.duration
        // Also keeps the percentage division off a zero duration; values appear to be milliseconds
        // given the /1000 below.
        if (position <= 0 || duration <= 0) return

        val now = Instant.now()
        // Read outside the try, so a failure here reaches the caller instead of being logged.
        val prefs = userPreferences.preferencesFlow.first()

        try {
            val shouldMark = when (prefs.autoMarkWatchedMode) {
                AutoMarkWatchedMode.PERCENTAGE -> {
                    // Float division avoids Long truncation; e.g. position 5400000 and duration
                    // 6000000 give 90.
                    val percentage = ((position.toFloat() / duration.toFloat()) * 100).toInt()
                    percentage >= prefs.autoMarkWatchedPercentage
                }
                AutoMarkWatchedMode.SECONDS -> {
                    // Integer division floors; e.g. (6000000 - 5940000) / 1000 = 60. A setting of
                    // 0 or less never marks as watched.
                    val remainingSeconds = (duration - position) / 1000
                    prefs.autoMarkWatchedSecondsBeforeEnd > 0 && remainingSeconds <= prefs.autoMarkWatchedSecondsBeforeEnd
                }
            }

            val movieId = state.vodMovieId
            val episodeId = state.vodEpisodeId

            // A movie ID wins over an episode ID; with neither set nothing is written.
            if (movieId != null) {
                movieRepository.updateWatchProgress(
                    movieId = movieId,
                    position = position,
                    duration = duration,
                    watchedAt = now,
                    false
                )
                // Progress is written first, so it is stored even if marking watched throws.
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

}
