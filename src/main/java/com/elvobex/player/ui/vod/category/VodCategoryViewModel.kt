/*
 * Loads the video-on-demand list for one category or one special section, picked from navigation
 * arguments, into a StateFlow of screen state, and sends one-off navigation and message effects
 * through a SharedFlow. The screen sends events into onEvent, which hands each one to a handler
 * that does its work in a viewModelScope coroutine. loadContent runs at creation and on refresh,
 * and it reads one current snapshot of each repository flow instead of observing it. The bulk
 * episode update goes through the series cards now shown and fetches episodes for each one with
 * decrypted playlist credentials. It writes progress into the state and reloads the list when it
 * finishes, and bulkUpdateJob holds the latest run so a cancel or a new request can stop it.
 */
package com.elvobex.player.ui.vod.category

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvobex.player.data.local.database.entity.SeriesEntity
import com.elvobex.player.data.local.security.CredentialEncryption
import com.elvobex.player.domain.repository.MovieRepository
import com.elvobex.player.domain.repository.PlaylistRepository
import com.elvobex.player.domain.repository.SeriesRepository
import com.elvobex.player.domain.usecase.XtreamPlaylistSyncUseCase
import com.elvobex.player.ui.common.components.VodCardData
import com.elvobex.player.ui.vod.VodSpecialSection
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * ViewModel for VOD Category screen
 */
class VodCategoryViewModel(
    private val movieRepository: MovieRepository,
    private val seriesRepository: SeriesRepository,
    private val playlistRepository: PlaylistRepository,
    private val xtreamSyncUseCase: XtreamPlaylistSyncUseCase,
    private val credentialEncryption: CredentialEncryption,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    
    // Navigation arguments
    private val categoryId: Long = savedStateHandle.get<Long>("categoryId") ?: 0L
    /**
     * A missing categoryId becomes 0, and hideCurrentCategory treats 0 as "no category" and does
     * nothing.
     */
    private val categoryName: String = savedStateHandle.get<String>("categoryName") ?: ""
    /**
     * When the argument is missing the screen defaults to movies, so a series screen must pass
     * false explicitly.
     */
    private val isMovies: Boolean = savedStateHandle.get<Boolean>("isMovies") ?: true
    
    // Special section support
    private val specialSectionName: String? = savedStateHandle.get<String>("specialSection")
    /**
     * valueOf throws for a name that matches no entry, and that is caught here, so a missing or
     * unknown section name gives null and the screen falls back to loading by categoryId.
     */
    private val specialSection: VodSpecialSection? = specialSectionName?.let {
        try {
            VodSpecialSection.valueOf(it)
        } catch (e: Exception) {
            null
        }
    }
    
    // Bulk episode update job
    private var bulkUpdateJob: Job? = null
    
    /**
     * The state starts from the navigation arguments, so the title and mode are known before any
     * content loads; every other field keeps the state class defaults.
     */
    private val _uiState = MutableStateFlow(
        VodCategoryUiState(
            categoryId = categoryId,
            categoryName = categoryName,
            isMovies = isMovies,
            specialSection = specialSection
        )
    )
    /**
     * Collectors only see this read-only view, and every write goes through _uiState.update so
     * that concurrent coroutines do not lose each other's changes.
     */
    val uiState: StateFlow<VodCategoryUiState> = _uiState.asStateFlow()
    
    /**
     * With no replay, an effect emitted while nothing is collecting is dropped, not queued, and a
     * later collector never receives it.
     */
    private val _effects = MutableSharedFlow<VodCategoryEffect>()
    val effects = _effects.asSharedFlow()
    
    init {
        // The first load starts as soon as the view model is built, so the first collected state
        // may already show isLoading as true.
        loadContent()
    }
    
    fun onEvent(event: VodCategoryEvent) {
        when (event) {
            is VodCategoryEvent.ItemClicked -> handleItemClicked(event.item)
            is VodCategoryEvent.ItemLongClicked -> handleItemLongClicked(event.item)
            is VodCategoryEvent.RefreshRequested -> loadContent()
            is VodCategoryEvent.UpdateAllEpisodes -> updateAllSeriesEpisodes()
            is VodCategoryEvent.CancelEpisodeUpdate -> cancelEpisodeUpdate()
            is VodCategoryEvent.HideCategory -> hideCurrentCategory()
        }
    }
    
    /**
     * emit is a suspend call, so each click starts a short coroutine just to deliver the effect.
     */
    private fun handleItemClicked(item: VodCardData) {
        viewModelScope.launch {
            when (item) {
                is VodCardData.Movie -> {
                    _effects.emit(VodCategoryEffect.NavigateToMoviePlayer(item.id))
                }
                is VodCardData.Series -> {
                    _effects.emit(VodCategoryEffect.NavigateToSeriesDetail(item.id))
                }
                is VodCardData.Episode -> {
                    // An episode card opens the detail screen of its parent series, using the
                    // episode's seriesLocalId rather than an id on the card itself.
                    _effects.emit(VodCategoryEffect.NavigateToSeriesDetail(item.episode.seriesLocalId))
                }
            }
        }
    }
    
    private fun handleItemLongClicked(item: VodCardData) {
        viewModelScope.launch {
            _effects.emit(VodCategoryEffect.ShowItemOptions(item))
        }
    }
    
    /**
     * Each call starts its own coroutine and earlier loads are not cancelled, so when refreshes
     * overlap, whichever load finishes last sets the items.
     */
    private fun loadContent() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            try {
                // A special section takes priority, and categoryId is then ignored for loading.
                val items = if (specialSection != null) {
                    loadSpecialSection()
                } else {
                    loadCategory()
                }
                _uiState.update { 
                    it.copy(
                        isLoading = false,
                        items = items
                    )
                }
            } catch (e: Exception) {
                _uiState.update { 
                    it.copy(
                        isLoading = false,
                        errorMessage = e.message ?: "Error al cargar contenido"
                    )
                }
            }
        }
    }
    
    private suspend fun loadSpecialSection(): List<VodCardData> {
        // The null branch is there only because specialSection is nullable; loadContent calls this
        // method only when a section is set.
        return when (specialSection) {
            VodSpecialSection.UP_NEXT -> {
                // UP_NEXT ignores isMovies and always builds episode cards. It makes one
                // getNextUnwatchedEpisode call per watched series, one after another.
                val series = seriesRepository.observeWatched().first()
                // For example, with three watched series where one has no unwatched episode left
                // and another's next episode is already in progress, only one card results.
                series.mapNotNull { seriesEntity ->
                    val nextEpisode = seriesRepository.getNextUnwatchedEpisode(seriesEntity.id)
                    // Only include series whose next episode is not already in progress
                    if (nextEpisode != null && !nextEpisode.isInProgress) {
                        VodCardData.Episode(
                            episode = nextEpisode,
                            seriesName = seriesEntity.name,
                            seriesPosterUrl = seriesEntity.coverUrl
                        )
                    } else null
                }
            }
            VodSpecialSection.IN_PROGRESS -> {
                if (isMovies) {
                    val movies = movieRepository.observeInProgress().first()
                    movies.map { VodCardData.Movie(it) }
                } else {
                    val series = seriesRepository.observeInProgress().first()
                    series.map { VodCardData.Series(it) }
                }
            }
            VodSpecialSection.FAVORITES -> {
                if (isMovies) {
                    val movies = movieRepository.observeFavorites().first()
                    movies.map { VodCardData.Movie(it) }
                } else {
                    val series = seriesRepository.observeFavorites().first()
                    series.map { VodCardData.Series(it) }
                }
            }
            VodSpecialSection.RECENT -> {
                if (isMovies) {
                    val movies = movieRepository.observeRecent().first()
                    movies.map { VodCardData.Movie(it) }
                } else {
                    val series = seriesRepository.observeRecent().first()
                    series.map { VodCardData.Series(it) }
                }
            }
            null -> emptyList()
        }
    }
    
    private suspend fun loadCategory(): List<VodCardData> {
        return if (isMovies) {
            // first() takes the current list once, so later database changes do not appear until
            // the next refresh.
            val movies = movieRepository.observeByCategory(categoryId).first()
            movies.map { VodCardData.Movie(it) }
        } else {
            val series = seriesRepository.observeByCategory(categoryId).first()
            series.map { VodCardData.Series(it) }
        }
    }
    
    /**
     * Hide the current VOD category
     */
    private fun hideCurrentCategory() {
        // Special sections and a missing argument both give categoryId 0, so hiding is skipped for
        // them and no effect is emitted.
        if (categoryId <= 0) return
        
        viewModelScope.launch {
            try {
                // The category is hidden through movieRepository for both movie and series
                // screens, with its id passed in string form together with its name.
                movieRepository.hideGroup(categoryId.toString(), categoryName)
                _effects.emit(VodCategoryEffect.CategoryHidden)
            } catch (e: Exception) {
                Log.e("VodCategoryViewModel", "Error hiding VOD category", e)
                _effects.emit(VodCategoryEffect.ShowError("Error al ocultar categoría"))
            }
        }
    }
    
    /**
     * Fetches episodes for a series by getting its playlist credentials
     * and making an API call.
     */
    private suspend fun fetchEpisodesForSeries(series: SeriesEntity): Result<Int> {
        // The checks run in order (playlist lookup, server URL, username, password, then both
        // decryptions), and the first missing piece returns a failure with its own message, so the
        // fetch is never attempted with incomplete credentials.
        return try {
            // Get the playlist from repository
            val playlistResult = playlistRepository.getPlaylist(series.playlistId)
            
            // playlistResult is the repository's own result type, checked with isError and
            // getOrNull, and not the Kotlin Result this method returns.
            if (playlistResult.isError()) {
                return Result.failure(Exception("Error getting playlist"))
            }
            
            val playlist = playlistResult.getOrNull()
            if (playlist == null) {
                return Result.failure(Exception("Playlist not found"))
            }
            
            val serverUrl = playlist.xtreamServerUrl
            if (serverUrl == null) {
                return Result.failure(Exception("Server URL not available"))
            }
            
            val encryptedUsername = playlist.username
            if (encryptedUsername == null) {
                return Result.failure(Exception("Username not available"))
            }
            
            val encryptedPassword = playlist.password
            if (encryptedPassword == null) {
                return Result.failure(Exception("Password not available"))
            }
            
            // Decrypt credentials
            val username = credentialEncryption.decrypt(encryptedUsername)
            if (username == null) {
                return Result.failure(Exception("Error decrypting username"))
            }
            
            val password = credentialEncryption.decrypt(encryptedPassword)
            if (password == null) {
                return Result.failure(Exception("Error decrypting password"))
            }
            
            Log.d("VodCategoryViewModel", "Fetching episodes for series ${series.name} (ID: ${series.seriesId})")
            
            // On success the use case's Result is returned unchanged, and its success value
            // becomes the completed count's only signal.
            xtreamSyncUseCase.fetchAndSaveEpisodes(
                serverUrl = serverUrl,
                username = username,
                password = password,
                seriesId = series.seriesId,
                playlistId = series.playlistId
            )
        } catch (e: Exception) {
            // Any exception from the lookups, decryption or fetch becomes a failed Result here, so
            // the caller's own catch is only a second guard.
            Result.failure(e)
        }
    }
    
    /**
     * Cancels ongoing episode update
     */
    private fun cancelEpisodeUpdate() {
        // The state is cleared at once, without waiting for the cancelled job. Because that job
        // checks ensureActive after each fetch, it writes no progress after this.
        bulkUpdateJob?.cancel()
        bulkUpdateJob = null
        _uiState.update { it.copy(isUpdatingEpisodes = false, updateProgress = null) }
    }
    
    /**
     * Updates episodes for all series in the current category sequentially.
     * This method processes each series one at a time.
     */
    private fun updateAllSeriesEpisodes() {
        // Only works for series categories
        if (isMovies || specialSection != null) return
        
        // Cancel any existing job
        bulkUpdateJob?.cancel()
        
        // The previous job is cancelled but not awaited; it stops after its current fetch, before
        // any further state update.
        bulkUpdateJob = viewModelScope.launch {
            // This uses the items shown at the moment the update starts; it is not reloaded. If a
            // load is still running or the list holds no series cards, the run ends at once.
            val seriesItems = _uiState.value.items.filterIsInstance<VodCardData.Series>()
            
            if (seriesItems.isEmpty()) {
                // With nothing to update, the run shows no progress, emits no completion effect
                // and does not refresh.
                return@launch
            }
            
            _uiState.update { 
                it.copy(
                    isUpdatingEpisodes = true,
                    updateProgress = BulkUpdateProgress(
                        total = seriesItems.size,
                        completed = 0,
                        failed = 0,
                        currentSeriesName = null
                    )
                )
            }
            
            // The counts are kept in locals and copied into the progress after each series, so the
            // state always shows totals for the series that have already finished.
            var completed = 0
            var failed = 0
            
            // Process items sequentially
            for (item in seriesItems) {
                val seriesEntity = item.series
                
                // Update progress
                _uiState.update {
                    it.copy(
                        updateProgress = it.updateProgress?.copy(
                            currentSeriesName = seriesEntity.name
                        )
                    )
                }
                
                // Fetch episodes directly from API for this single series
                try {
                    // A failed Result and a thrown exception are both counted as failed, and
                    // neither stops the loop, so every series is attempted once unless cancelled.
                    val result = fetchEpisodesForSeries(seriesEntity)
                    // For example, with 5 series where one fetch returns a failure, the run ends
                    // with completed 4 and failed 1, and that pair is emitted in
                    // EpisodeUpdateComplete.
                    if (result.isSuccess) {
                        completed++
                    } else {
                        failed++
                        Log.w("VodCategoryViewModel", "Failed to update episodes for series ${seriesEntity.name}: ${result.exceptionOrNull()?.message}")
                    }
                } catch (e: Exception) {
                    failed++
                    Log.e("VodCategoryViewModel", "Error updating episodes for series ${seriesEntity.name}", e)
                }
                // A cancelled update (cancel, or a new update) stops here, whatever the fetch made
                // of the cancellation, and writes no more progress.
                ensureActive()
                
                // Update progress
                _uiState.update {
                    it.copy(
                        updateProgress = it.updateProgress?.copy(
                            completed = completed,
                            failed = failed
                        )
                    )
                }
            }
            
            // Progress is cleared before the completion effect is emitted, so the screen has
            // already left the updating state when it handles the effect.
            _uiState.update { it.copy(isUpdatingEpisodes = false, updateProgress = null) }
            _effects.emit(VodCategoryEffect.EpisodeUpdateComplete(completed, failed))
            
            // Refresh to show updated data
            loadContent()
        }
    }
}
