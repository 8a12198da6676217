/*
 * Drives the movies and series VOD screen by reading rows (in progress, up next, favorites,
 * recent, categories) from the repositories into one immutable state exposed as a StateFlow, and
 * by sending one-shot navigation, toast and error effects through a SharedFlow. Construction
 * starts the full content load and a watcher on hidden groups. The UI then reports user actions
 * through onEvent, which updates state directly, launches loads and searches, or emits effects.
 * Each per-tab load runs its repository queries concurrently with async and writes all results in
 * a single update, so rows and availability flags change together. Per-category item rows are
 * cached in maps that each full tab reload resets.
 */
package com.elvobex.player.ui.vod

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvobex.player.domain.repository.MovieRepository
import com.elvobex.player.domain.repository.PlaylistRepository
import com.elvobex.player.domain.repository.SeriesRepository
import com.elvobex.player.ui.common.components.VodCardData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Takes its three repositories through the constructor, and all of its coroutines run in
 * viewModelScope, so they are cancelled when the ViewModel is cleared.
 */
class VodViewModel(
    private val movieRepository: MovieRepository,
    private val seriesRepository: SeriesRepository,
    private val playlistRepository: PlaylistRepository
) : ViewModel() {
    
    /**
     * MAX_ITEMS_PER_ROW caps each carousel row taken from a repository list, and MAX_RECENT is
     * passed to observeRecent as the limit of recent items.
     */
    companion object {
        private const val MAX_CATEGORIES = 30
        private const val MAX_ITEMS_PER_ROW = 20
        private const val MAX_RECENT = 20
    }

    /**
     * Holds the whole screen state. Every write goes through update with copy, so concurrent
     * loaders that each change different fields do not overwrite one another's changes.
     */
    internal val _uiState = MutableStateFlow(VodUiState())
    val uiState: StateFlow<VodUiState> = _uiState.asStateFlow()

    /**
     * Created with no replay and no buffer, so an effect emitted while nothing collects is dropped
     * rather than delivered later. The screen must be collecting for navigation and toasts to
     * reach it.
     */
    private val _effects = MutableSharedFlow<VodEffect>()
    val effects: SharedFlow<VodEffect> = _effects.asSharedFlow()

    /**
     * Holds the single running search, so that a newer query, a too-short query or ClearSearch can
     * cancel it before results from an older query land.
     */
    private var searchJob: Job? = null

    /**
     * Both calls only launch coroutines and return, so the content load and the hidden-group
     * watcher start together without blocking construction.
     */
    init {
        loadVodContent()
        observeHiddenGroups()
    }
    
    // Observe changes in hidden groups and reload categories dynamically
    private fun observeHiddenGroups() {
        // The BooleanRef is a mutable box handed to the callee, so the first-emission flag can be
        // flipped there and still be seen on the next emission. collectLatest cancels a handler
        // that is still running when a newer hidden-group value arrives.
        viewModelScope.launch {
            // Skip first emission to avoid double loading on init (loadVodContent handles it)
            val isFirst = Ref.BooleanRef().apply { element = true }
            movieRepository.observeHiddenGroups().collectLatest {
                // Hidden groups changed, reload categories while keeping cached content
                onHiddenGroupsEmitted(it, isFirst)
            }
        }
    }
    
    // Reload only categories without re-fetching items
    internal suspend fun reloadCategories() {
        // Both category queries run concurrently, and the state changes only after both succeed.
        // If either fails, neither list is replaced.
        try {
            val movieCats = viewModelScope.async { movieRepository.getVisibleCategories() }
            val seriesCats = viewModelScope.async { seriesRepository.getAllVisibleCategories() }
            
            val visibleMovieCategories = movieCats.await()
            val visibleSeriesCategories = seriesCats.await()
            
            // Only the two category lists change here. Loaded rows and the per-category maps stay
            // as they were.
            _uiState.update { currentState ->
                currentState.copy(
                    movieCategories = visibleMovieCategories,
                    seriesCategories = visibleSeriesCategories
                )
            }
        } catch (e: Exception) {
            // Silently fail - the current categories are kept
        }
    }

    private fun loadVodContent() {
        viewModelScope.launch {
            // Clears any earlier error before loading, so a successful refresh removes the
            // previous error text.
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }

            try {
                // Load both movies and series in parallel
                val moviesDeferred = async { loadMoviesDeferred() }
                val seriesDeferred = async { loadSeriesDeferred() }
                
                moviesDeferred.await()
                seriesDeferred.await()
                
                _uiState.update { it.copy(isLoading = false) }
            } catch (e: Exception) {
                // If either loader throws, loading stops and the message shown is the exception's
                // message, or the fixed Spanish text when that message is null.
                _uiState.update { 
                    it.copy(
                        isLoading = false, 
                        errorMessage = e.message ?: "Error al cargar contenido VOD"
                    ) 
                }
            }
        }
    }
    
    /**
     * Reads a single snapshot of each repository flow with first(), so these rows do not follow
     * later database changes until loadMovies runs again.
     */
    internal suspend fun loadMovies() {
        try {
            // Load movies metadata in parallel
            val continueMoviesDeferred = viewModelScope.async {
                // Only the first MAX_ITEMS_PER_ROW (20) in-progress movies are kept. With 35 in
                // progress, the row shows the first 20 in repository order.
                movieRepository.observeInProgress().first()
                    .take(MAX_ITEMS_PER_ROW)
                    .map { VodCardData.Movie(it) }
            }
            
            val favoriteMoviesDeferred = viewModelScope.async {
                movieRepository.observeFavorites().first()
                    .take(MAX_ITEMS_PER_ROW)
                    .map { VodCardData.Movie(it) }
            }
            
            // The recent row is not trimmed here, because its size limit MAX_RECENT is passed to
            // the repository query.
            val recentMoviesDeferred = viewModelScope.async {
                movieRepository.observeRecent(MAX_RECENT).first()
                    .map { VodCardData.Movie(it) }
            }
            
            val movieCategoriesDeferred = viewModelScope.async {
                movieRepository.getVisibleCategories()
            }
            
            val continueMovies = continueMoviesDeferred.await()
            val favoriteMovies = favoriteMoviesDeferred.await()
            val recentMovies = recentMoviesDeferred.await()
            val movieCategories = movieCategoriesDeferred.await()
            
            // Resets moviesByCategory, so category rows loaded earlier are fetched again on
            // demand. hasMovies depends only on recent items and categories: no recent movies but
            // 3 visible categories still gives true, while favorites or in-progress movies alone
            // give false.
            _uiState.update { currentState ->
                currentState.copy(
                    moviesInProgress = continueMovies,
                    moviesFavorites = favoriteMovies,
                    moviesRecent = recentMovies,
                    movieCategories = movieCategories,
                    moviesByCategory = emptyMap(),
                    hasMovies = recentMovies.isNotEmpty() || movieCategories.isNotEmpty()
                )
            }
        } catch (e: Exception) {
            // Mark movies as unavailable but don't crash the entire VOD section
            _uiState.update { 
                it.copy(
                    hasMovies = false
                )
            }
        }
    }
    
    /**
     * Mirrors loadMovies for series, but the in-progress, up-next and favorite rows each make one
     * getNextUnwatchedEpisode call per series, up to 20 calls per row.
     */
    internal suspend fun loadSeries() {
        try {
            // Load series metadata in parallel
            val continueSeriesDeferred = viewModelScope.async {
                // The card progress comes from the next unwatched episode. An episode at 0.4
                // watched gives 0.4, and a series with no such episode gives 0f.
                seriesRepository.observeInProgress().first()
                    .take(MAX_ITEMS_PER_ROW)
                    .map { series ->
                        val nextEpisode = seriesRepository.getNextUnwatchedEpisode(series.id)
                        VodCardData.Series(
                            series = series,
                            nextEpisode = nextEpisode,
                            progressPercent = nextEpisode?.watchPercentage ?: 0f
                        )
                    }
            }
            
            // Starts from watched series and keeps only those whose next unwatched episode exists
            // and has not been started, since started episodes already appear in the in-progress
            // row.
            val upNextEpisodesDeferred = viewModelScope.async {
                seriesRepository.observeWatched().first()
                    .take(MAX_ITEMS_PER_ROW)
                    .mapNotNull { series ->
                        val nextEpisode = seriesRepository.getNextUnwatchedEpisode(series.id)
                        // For example, a watched series whose next episode is half watched is
                        // skipped here, and one with no next episode is skipped too.
                        if (nextEpisode != null && !nextEpisode.isInProgress) {
                            VodCardData.Episode(
                                episode = nextEpisode,
                                seriesName = series.name,
                                seriesPosterUrl = series.coverUrl
                            )
                        } else null
                    }
                    .take(MAX_ITEMS_PER_ROW)
            }
            
            val favoriteSeriesDeferred = viewModelScope.async {
                seriesRepository.observeFavorites().first()
                    .take(MAX_ITEMS_PER_ROW)
                    .map { series ->
                        val nextEpisode = seriesRepository.getNextUnwatchedEpisode(series.id)
                        VodCardData.Series(
                            series = series,
                            nextEpisode = nextEpisode
                        )
                    }
            }
            
            // As with movies, the recent series row is bounded by MAX_RECENT in the query, and its
            // cards carry no next-episode data.
            val recentSeriesDeferred = viewModelScope.async {
                seriesRepository.observeRecent(MAX_RECENT).first()
                    .map { VodCardData.Series(it) }
            }
            
            val seriesCategoriesDeferred = viewModelScope.async {
                seriesRepository.getAllVisibleCategories()
            }
            
            val continueSeries = continueSeriesDeferred.await()
            val upNextEpisodes = upNextEpisodesDeferred.await()
            val favoriteSeries = favoriteSeriesDeferred.await()
            val recentSeries = recentSeriesDeferred.await()
            val seriesCategories = seriesCategoriesDeferred.await()
            
            // Clears seriesByCategory. hasSeries, like hasMovies, looks only at recent items and
            // categories.
            _uiState.update { currentState ->
                currentState.copy(
                    seriesInProgress = continueSeries,
                    seriesUpNext = upNextEpisodes,
                    seriesFavorites = favoriteSeries,
                    seriesRecent = recentSeries,
                    seriesCategories = seriesCategories,
                    seriesByCategory = emptyMap(),
                    hasSeries = recentSeries.isNotEmpty() || seriesCategories.isNotEmpty()
                )
            }
        } catch (e: Exception) {
            // Mark series as unavailable but don't crash the entire VOD section
            _uiState.update { 
                it.copy(
                    hasSeries = false
                )
            }
        }
    }

    /**
     * Every branch except the search and clear paths returns at once after launching work. Effects
     * are emitted from launched coroutines because emit is a suspending call.
     */
    fun onEvent(event: VodEvent) {
        when (event) {
            is VodEvent.TabSelected -> {
                _uiState.update { it.copy(selectedTab = event.tab) }
                viewModelScope.launch {
                    // Load the selected tab's content if it is still missing. Only an empty
                    // category list triggers a reload, so a tab whose source has no categories
                    // reloads on every selection.
                    onTabSelected(event)
                }
            }
            is VodEvent.CategoryClicked -> {
                viewModelScope.launch {
                    // The tab is read when the coroutine runs, so a tab switch processed just
                    // before it decides whether movie or series navigation is sent.
                    val isMovies = _uiState.value.selectedTab == VodTab.MOVIES
                    _effects.emit(VodEffect.NavigateToCategory(
                        categoryId = event.categoryId,
                        categoryName = event.categoryName,
                        isMovies = isMovies
                    ))
                }
            }
            is VodEvent.SearchQueryChanged -> {
                _uiState.update { it.copy(searchQuery = event.query) }
                // A search needs at least two characters. Typing "a" cancels any running search
                // and empties the results, while "ab" starts a new one.
                if (event.query.length >= 2) {
                    searchContent(event.query)
                } else {
                    searchJob?.cancel()
                    _uiState.update { it.copy(searchResults = emptyList(), isSearching = false) }
                }
            }
            // Cancels first, so a search that is still running cannot repopulate results after
            // they are cleared.
            VodEvent.ClearSearch -> {
                searchJob?.cancel()
                _uiState.update { it.copy(searchQuery = "", searchResults = emptyList(), isSearching = false) }
            }
            // Starts another full load without cancelling one already in flight, so both may write
            // state.
            VodEvent.RefreshRequested -> {
                loadVodContent()
            }
            is VodEvent.MovieClicked -> {
                viewModelScope.launch {
                    _effects.emit(VodEffect.NavigateToMoviePlayer(event.movieId))
                }
            }
            is VodEvent.SeriesClicked -> {
                viewModelScope.launch {
                    _effects.emit(VodEffect.NavigateToSeriesDetail(event.seriesId))
                }
            }
            is VodEvent.MovieLongClicked -> {
                viewModelScope.launch {
                    // An unknown id produces no effect, so the long click is silently ignored.
                    val movie = movieRepository.getById(event.movieId)
                    if (movie != null) {
                        _effects.emit(VodEffect.ShowMovieOptions(movie.id, movie.name, movie.isFavorite))
                    }
                }
            }
            is VodEvent.ToggleMovieFavorite -> {
                toggleMovieFavorite(event.movieId)
            }
            is VodEvent.ToggleSeriesFavorite -> {
                toggleSeriesFavorite(event.seriesId)
            }
            is VodEvent.SeriesLongClicked -> {
                viewModelScope.launch {
                    val series = seriesRepository.getById(event.seriesId)
                    if (series != null) {
                        _effects.emit(VodEffect.ShowSeriesOptions(series.id, series.name, series.isFavorite))
                    }
                }
            }
            VodEvent.ViewAllInProgress -> {
                viewModelScope.launch {
                    val isMovies = _uiState.value.selectedTab == VodTab.MOVIES
                    _effects.emit(VodEffect.NavigateToSpecialSection(
                        section = VodSpecialSection.IN_PROGRESS,
                        isMovies = isMovies
                    ))
                }
            }
            VodEvent.ViewAllUpNext -> {
                viewModelScope.launch {
                    // This effect carries a fixed isMovies of false, whatever tab is selected.
                    _effects.emit(VodEffect.NavigateToSpecialSection(
                        section = VodSpecialSection.UP_NEXT,
                        isMovies = false // Up Next is only for series
                    ))
                }
            }
            VodEvent.ViewAllFavorites -> {
                viewModelScope.launch {
                    val isMovies = _uiState.value.selectedTab == VodTab.MOVIES
                    _effects.emit(VodEffect.NavigateToSpecialSection(
                        section = VodSpecialSection.FAVORITES,
                        isMovies = isMovies
                    ))
                }
            }
            VodEvent.ViewAllRecent -> {
                viewModelScope.launch {
                    val isMovies = _uiState.value.selectedTab == VodTab.MOVIES
                    _effects.emit(VodEffect.NavigateToSpecialSection(
                        section = VodSpecialSection.RECENT,
                        isMovies = isMovies
                    ))
                }
            }
        }
    }

    /**
     * Cancelling the previous job before launching keeps at most one search active. Results are
     * limited to 50 and come from a single flow snapshot.
     */
    private fun searchContent(query: String) {
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            _uiState.update { it.copy(isSearching = true) }

            try {
                // The target repository is chosen from the tab at search time, so switching tabs
                // does not rerun an active query.
                val results = when (_uiState.value.selectedTab) {
                    VodTab.MOVIES -> {
                        movieRepository.search(query).first().take(50).map { VodCardData.Movie(it) }
                    }
                    VodTab.SERIES -> {
                        seriesRepository.search(query).first().take(50).map { VodCardData.Series(it) }
                    }
                }
                _uiState.update { it.copy(searchResults = results, isSearching = false) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _uiState.update { it.copy(searchResults = emptyList(), isSearching = false) }
            }
        }
    }

    /**
     * Reads the current flag and writes its negation, so a movie that is a favorite becomes a
     * non-favorite. The whole movies tab is then reloaded so every row shows the new state.
     */
    private fun toggleMovieFavorite(movieId: Long) {
        viewModelScope.launch {
            try {
                // A missing movie ends the coroutine with no toast, reload or error.
                val movie = movieRepository.getById(movieId) ?: return@launch
                val newFavoriteState = !movie.isFavorite
                movieRepository.setFavorite(movieId, newFavoriteState)
                
                val message = if (newFavoriteState) "Añadido a favoritos" else "Eliminado de favoritos"
                _effects.emit(VodEffect.ShowToast(message))
                
                // Reload content to update favorite states
                loadMovies()
            } catch (e: Exception) {
                _effects.emit(VodEffect.ShowError("Error al actualizar favoritos"))
            }
        }
    }
    
    private fun toggleSeriesFavorite(seriesId: Long) {
        viewModelScope.launch {
            try {
                val series = seriesRepository.getById(seriesId) ?: return@launch
                val newFavoriteState = !series.isFavorite
                seriesRepository.setFavorite(seriesId, newFavoriteState)
                
                val message = if (newFavoriteState) "Añadido a favoritos" else "Eliminado de favoritos"
                _effects.emit(VodEffect.ShowToast(message))
                
                // Reload content to update favorite states
                loadSeries()
            } catch (e: Exception) {
                _effects.emit(VodEffect.ShowError("Error al actualizar favoritos"))
            }
        }
    }

    /**
     * Items are always looked up under the first playlist returned by observeAllPlaylists. With no
     * playlists, nothing changes.
     */
    fun loadCategoryMovies(categoryId: Long) {
        viewModelScope.launch {
            try {
                val playlist = playlistRepository.observeAllPlaylists().first().firstOrNull() ?: return@launch
                val movies = movieRepository.observeByCategory(playlist.id, categoryId).first()
                    .take(MAX_ITEMS_PER_ROW)
                    .map { VodCardData.Movie(it) }
                // Adds or replaces only this category's entry, leaving the other cached categories
                // intact. A failed load leaves the map as it was.
                _uiState.update { currentState ->
                    currentState.copy(
                        moviesByCategory = currentState.moviesByCategory + (categoryId to movies)
                    )
                }
            } catch (e: Exception) {
                // Category loading failed, keep the current state
            }
        }
    }

    /**
     * Series counterpart of loadCategoryMovies, with the same first-playlist rule,
     * MAX_ITEMS_PER_ROW limit and per-category map merge.
     */
    fun loadCategorySeries(categoryId: Long) {
        viewModelScope.launch {
            try {
                val playlist = playlistRepository.observeAllPlaylists().first().firstOrNull() ?: return@launch
                val series = seriesRepository.observeByCategory(playlist.id, categoryId).first()
                    .take(MAX_ITEMS_PER_ROW)
                    .map { VodCardData.Series(it) }
                _uiState.update { currentState ->
                    currentState.copy(
                        seriesByCategory = currentState.seriesByCategory + (categoryId to series)
                    )
                }
            } catch (e: Exception) {
                // Category loading failed, keep the current state
            }
        }
    }
}
