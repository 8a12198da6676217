/*
 * Holds the search screen's state in one StateFlow, which the screen reads and changes only
 * through onEvent, and sends one-off navigation and message effects through a SharedFlow. Typing
 * goes through a debounced, cancellable job. Filter, genre, favourites and recent-search clicks
 * search at once. Both paths share searchJob, so a newer search cancels an older one.
 * performSearch queries each repository the filter allows, sorts and caps each list, and then
 * saves the query among the recent searches in the DataStore. Actions on single items, such as
 * hide, favourite, associate and record, run in their own coroutines and either patch the current
 * results or set errorMessage.
 */
package com.elvobex.player.ui.search

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.repository.ChannelRepository
import com.elvobex.player.domain.repository.EpgRepository
import com.elvobex.player.domain.repository.MovieRepository
import com.elvobex.player.domain.repository.SeriesRepository
import com.elvobex.player.domain.repository.StreamRepository
import com.elvobex.player.domain.usecase.HideChannelUseCase
import com.elvobex.player.domain.usecase.HideStreamUseCase
import com.elvobex.player.domain.usecase.ScheduleRecordingUseCase
import com.elvobex.player.domain.usecase.SuggestSimilarChannelsUseCase
import java.time.ZonedDateTime
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal const val MAX_RECENT_SEARCHES = 15
/**
 * Both debounce values are in milliseconds. The performance delay is 400 ms longer than the
 * normal one (1000 - 600).
 */
internal const val DEBOUNCE_PERFORMANCE_MS = 1000L
/**
 * Used when performance mode is off.
 */
internal const val DEBOUNCE_NORMAL_MS = 600L
/**
 * After sorting, each kind's list is cut to this many, e.g. 120 matching channels show the first
 * 50.
 */
internal const val MAX_RESULTS_PER_CATEGORY = 50

/**
 * Global search over channels, streams, guide programmes, movies and series. Queries are
 * debounced; the recent searches live in the DataStore under [RECENT_SEARCHES_KEY].
 */
class SearchViewModel(
    private val context: Context,
    internal val channelRepository: ChannelRepository,
    internal val streamRepository: StreamRepository,
    private val epgRepository: EpgRepository,
    private val scheduleRecordingUseCase: ScheduleRecordingUseCase,
    private val dataStore: DataStore<Preferences>,
    private val hideChannelUseCase: HideChannelUseCase,
    private val hideStreamUseCase: HideStreamUseCase,
    private val suggestSimilarChannelsUseCase: SuggestSimilarChannelsUseCase,
    private val movieRepository: MovieRepository,
    private val seriesRepository: SeriesRepository,
    private val userPreferences: UserPreferences
) : ViewModel() {

    companion object {
        /**
         * The recent searches are stored as one string set, which holds no duplicates.
         */
        val RECENT_SEARCHES_KEY = stringSetPreferencesKey("recent_searches")
    }

    /**
     * Every update shown here goes through update {}, so coroutines changing state at the same
     * time do not overwrite each other's changes.
     */
    internal val _uiState = MutableStateFlow(SearchUiState())
    val uiState: StateFlow<SearchUiState> = _uiState.asStateFlow()

    /**
     * Created with no replay and no buffer. An effect emitted while nothing collects is dropped,
     * and emit suspends until the active collectors take it.
     */
    private val _effects = MutableSharedFlow<SearchEffect>()
    val effects: SharedFlow<SearchEffect> = _effects.asSharedFlow()

    /**
     * The single pending search. onQueryChanged and searchNow each cancel it and replace it.
     */
    private var searchJob: Job? = null

    /**
     * Two independent coroutines. One collects the DataStore's recent searches through the mapper
     * and collector for the life of the view model. The other loads the channel list once for the
     * association dialog.
     */
    init {
        viewModelScope.launch {
            RecentSearchesMappedFlow(dataStore.data).collect(RecentSearchesCollector(this@SearchViewModel))
        }
        viewModelScope.launch { loadAllChannels() }
    }

    /**
     * Every screen action comes through here. Events that only open or close a dialog update state
     * directly; the rest launch coroutines or emit effects.
     */
    fun onEvent(event: SearchEvent) {
        when (event) {
            is SearchEvent.QueryChanged -> onQueryChanged(event.query)
            SearchEvent.Search -> searchNow()
            is SearchEvent.FilterChanged -> {
                // Changing the filter, genre or favourites searches at once with the current
                // query, skipping the debounce.
                _uiState.update { it.copy(selectedFilter = event.filter) }
                searchNow()
            }
            is SearchEvent.GenreSelected -> {
                _uiState.update { it.copy(selectedGenre = event.genre) }
                searchNow()
            }
            is SearchEvent.ToggleFavorites -> {
                _uiState.update { it.copy(showOnlyFavorites = event.showOnlyFavorites) }
                searchNow()
            }
            is SearchEvent.RecentSearchClicked -> {
                // The clicked text replaces the query and is searched at once; performSearch then
                // saves it as recent again.
                _uiState.update { it.copy(searchQuery = event.query) }
                searchNow()
            }
            SearchEvent.ClearRecentSearches -> viewModelScope.launch {
                dataStore.edit(ClearRecentSearchesUpdate())
            }
            is SearchEvent.RemoveRecentSearch -> viewModelScope.launch {
                dataStore.edit(RemoveRecentSearchUpdate(event.query))
            }
            is SearchEvent.ChannelClicked -> emit(SearchEffect.NavigateToPlayer(event.channel.id))
            is SearchEvent.PlayChannel -> emit(SearchEffect.NavigateToPlayer(event.channel.id))
            is SearchEvent.ChannelLongClicked -> {
                // Records the channel in state and also emits ShowChannelOptions. The screen
                // reacts to the state field and clears it with DismissChannelOptions.
                _uiState.update { it.copy(selectedChannelForOptions = event.channel) }
                emit(SearchEffect.ShowChannelOptions(event.channel))
            }
            is SearchEvent.ViewChannelStreams -> emit(SearchEffect.NavigateToChannelStreams(event.channel))
            is SearchEvent.ViewChannelEpg -> emit(SearchEffect.ShowChannelEpg(event.channel))
            is SearchEvent.ProgramClicked -> _uiState.update { it.copy(selectedProgramForDetails = event.result) }
            is SearchEvent.PlayProgramChannel -> {
                // The details dialog is closed before navigating.
                _uiState.update { it.copy(selectedProgramForDetails = null) }
                emit(SearchEffect.NavigateToPlayer(event.result.channel.id))
            }
            is SearchEvent.ViewProgramChannelStreams -> {
                _uiState.update { it.copy(selectedProgramForDetails = null) }
                emit(SearchEffect.NavigateToChannelStreams(event.result.channel))
            }
            is SearchEvent.ScheduleProgramRecording -> scheduleRecording(event.result)
            SearchEvent.DismissProgramDetails -> _uiState.update { it.copy(selectedProgramForDetails = null) }
            is SearchEvent.StreamClicked -> _uiState.update { it.copy(selectedStreamForOptions = event.stream) }
            is SearchEvent.PlayStream -> {
                // The options dialog is closed before the stream goes to the player.
                _uiState.update { it.copy(selectedStreamForOptions = null) }
                emit(SearchEffect.PlayStream(event.stream))
            }
            is SearchEvent.HideStream -> hideStream(event.stream)
            SearchEvent.DismissStreamOptions -> _uiState.update { it.copy(selectedStreamForOptions = null) }
            is SearchEvent.MovieClicked -> emit(SearchEffect.NavigateToMoviePlayer(event.movie.id))
            is SearchEvent.SeriesClicked -> emit(SearchEffect.NavigateToSeriesDetail(event.series.id))
            is SearchEvent.HideChannel -> hideChannel(event.channel)
            SearchEvent.DismissError -> _uiState.update { it.copy(errorMessage = null) }
            is SearchEvent.ToggleChannelFavorite -> toggleChannelFavorite(event.channel)
            is SearchEvent.CreateChannelFromStream -> {
                // The options dialog closes at once. The channel is then created in a separate
                // coroutine that is given this view model.
                _uiState.update { it.copy(selectedStreamForOptions = null) }
                viewModelScope.launch(block = CreateChannelFromStreamTask(event.stream, this))
            }
            is SearchEvent.ShowChannelSelectionForStream -> showChannelSelection(event.stream)
            is SearchEvent.SearchChannelsForAssociation -> _uiState.update {
                // Filtering runs inside the same update and reads allChannels from that state, so
                // it always filters the list current at that moment.
                it.copy(
                    channelSearchQuery = event.query,
                    filteredChannelsForAssociation = filterChannels(it.allChannels, event.query)
                )
            }
            is SearchEvent.AssociateStreamToChannel -> associateStream(event.stream, event.channel)
            is SearchEvent.AssignChannelToCategories -> emit(SearchEffect.ShowCategoryAssignment(event.channel))
            // Closes the picker and clears its query and suggestions. selectedStreamForOptions
            // stays set, so the stream options dialog shows again.
            SearchEvent.DismissChannelSelection -> _uiState.update {
                it.copy(showChannelSelectionDialog = false, channelSearchQuery = "", suggestedChannels = emptyList())
            }
            SearchEvent.DismissChannelOptions -> _uiState.update { it.copy(selectedChannelForOptions = null) }
        }
    }

    /**
     * Launched so that onEvent never suspends, even though emit waits for collectors.
     */
    private fun emit(effect: SearchEffect) {
        viewModelScope.launch { _effects.emit(effect) }
    }

    /**
     * The preference is read once per search, so switching performance mode applies from the next
     * keystroke.
     */
    private suspend fun getSearchDebounceTime(): Long =
        if (userPreferences.preferencesFlow.first().performanceMode) DEBOUNCE_PERFORMANCE_MS else DEBOUNCE_NORMAL_MS

    /** Stores the text at once; the search itself runs once the text has stood for the debounce time. */
    private fun onQueryChanged(query: String) {
        // The text is stored before any waiting, so the field shows each keystroke straight away.
        _uiState.update { it.copy(searchQuery = query) }
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            // A blank query skips the wait, so clearing the field empties the results at once.
            // When typing "news" quickly, each key cancels the previous job; only the search for
            // "news" runs, 600 ms after the last key when performance mode is off.
            if (query.isNotBlank()) delay(getSearchDebounceTime())
            performSearch()
        }
    }

    /**
     * Cancels any pending debounced search, so it cannot overwrite this newer one.
     */
    private fun searchNow() {
        searchJob?.cancel()
        searchJob = viewModelScope.launch { performSearch() }
    }

    /**
     * Runs the current query over the kinds that the selected filter takes in. Favourites come
     * first, then names starting with the query, then the rest by name; programmes airing now
     * come first. A blank query clears the results; each searched query becomes a recent search.
     */
    internal suspend fun performSearch() {
        // One snapshot of the state supplies the filter, genre and favourites. A change made while
        // this runs needs a new search, which cancels this one.
        val state = _uiState.value
        // Trimmed once here. The trimmed text is what the repositories receive and what is saved,
        // e.g. "  news " searches and stores "news".
        val query = state.searchQuery.trim()
        // Nothing to search: every list and the genres are emptied, and hasSearched goes back to
        // false, as before any search.
        if (query.isEmpty()) {
            _uiState.update {
                it.copy(
                    isSearching = false, hasSearched = false, channelResults = emptyList(),
                    streamResults = emptyList(), programResults = emptyList(),
                    movieResults = emptyList(), seriesResults = emptyList(), availableGenres = emptyList()
                )
            }
            return
        }
        // The earlier results stay in place while isSearching is true.
        _uiState.update { it.copy(isSearching = true) }
        try {
            val lowerQuery = query.lowercase()
            val filter = state.selectedFilter
            val favoritesOnly = state.showOnlyFavorites
            // ALL takes in every kind; any other filter takes in only its own kind.
            fun wants(kind: SearchFilter) = filter == SearchFilter.ALL || filter == kind

            // Only the first emission of the channel query is used, as a one-shot result. The sort
            // compares the three keys in order, each later key only breaking ties.
            val channels = if (wants(SearchFilter.CHANNELS)) {
                channelRepository.searchVisibleChannels(query).first()
                    .filter { !favoritesOnly || it.isFavorite }
                    .sortedWith(compareBy(ChannelFavoriteKey(), ChannelNameStartsWith(lowerQuery), ChannelLowerNameKey()))
                    .take(MAX_RESULTS_PER_CATEGORY)
            } else emptyList()

            // Streams carry no favourite flag, so the favourites filter leaves none.
            val streams = if (wants(SearchFilter.STREAMS) && !favoritesOnly) {
                // Streams come back as a plain list. They are sorted by the two keys in order,
                // then capped.
                streamRepository.searchVisibleByName(query)
                    .sortedWith(compareBy(StreamNameNotStartingWith(lowerQuery), StreamLowerNameKey))
                    .take(MAX_RESULTS_PER_CATEGORY)
            } else emptyList()

            val programs = if (wants(SearchFilter.PROGRAMS)) searchPrograms(query, favoritesOnly) else emptyList()

            // Movies and series are not capped here; the cap is applied after the genre filter
            // below.
            val movies = if (wants(SearchFilter.MOVIES)) {
                movieRepository.search(query).first().filter { !favoritesOnly || it.isFavorite }
            } else emptyList()
            val series = if (wants(SearchFilter.SERIES)) {
                seriesRepository.search(query).first().filter { !favoritesOnly || it.isFavorite }
            } else emptyList()

            // Genres are taken from all movie and series results before the genre filter, so the
            // chips stay complete while one is chosen. E.g. "Drama, Action/Comedy" splits into
            // Drama, Action and Comedy. After trimming, dropping empties, removing duplicates and
            // sorting, the chips read Action, Comedy, Drama.
            val genres = (movies.map { it.genre } + series.map { it.genre })
                .flatMap { it?.split(',', '/').orEmpty() }
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .distinct()
                .sorted()
            val genre = state.selectedGenre
            // The chosen genre matches as a case-sensitive substring of the whole genre field,
            // e.g. "Action" matches "Action, Drama" but not "action". A null genre applies no
            // filter.
            val sortedMovies = movies.filter { genre == null || it.genre?.contains(genre) == true }
                .sortedWith(compareBy(MovieFavoriteKey(), MovieNameStartsWith(lowerQuery), MovieLowerNameKey()))
                .take(MAX_RESULTS_PER_CATEGORY)
            val sortedSeries = series.filter { genre == null || it.genre?.contains(genre) == true }
                .sortedWith(compareBy(UnfavoriteSeriesSelector, SeriesNameNotStartingWith(lowerQuery), SeriesLowerNameKey))
                .take(MAX_RESULTS_PER_CATEGORY)

            // All lists are written in one update, so the screen never sees one kind refreshed
            // while another is still stale.
            _uiState.update {
                it.copy(
                    isSearching = false,
                    hasSearched = true,
                    channelResults = channels,
                    streamResults = streams,
                    programResults = programs,
                    movieResults = sortedMovies,
                    seriesResults = sortedSeries,
                    availableGenres = genres
                )
            }
            // The query is saved only after the results are in. A failed or cancelled search is
            // not saved.
            dataStore.edit(SaveRecentSearchUpdate(query))
        } catch (e: CancellationException) {
            // A search replaced by a newer query ends quietly.
            throw e
        } catch (e: Exception) {
            // Any other failure ends the search and shows the exception message as errorMessage.
            // The previous result lists are left as they were.
            _uiState.update { it.copy(isSearching = false, hasSearched = true, errorMessage = e.message) }
        }
    }

    /**
     * Programmes whose title matches, that have not ended and whose guide id belongs to a visible
     * channel.
     */
    private suspend fun searchPrograms(query: String, favoritesOnly: Boolean): List<ProgramSearchResult> {
        // A single now is used for both the ended check and isLive, so the two checks agree for
        // every programme.
        val now = ZonedDateTime.now()
        val lowerQuery = query.lowercase()
        // Channels without a guide id are dropped, and so are non-favourites when favoritesOnly is
        // set. If two channels share a guide id, associateBy keeps the last one.
        val channelsByTvgId = channelRepository.observeVisibleChannels().first()
            .filter { it.tvgId != null && (!favoritesOnly || it.isFavorite) }
            .associateBy { it.tvgId }
        // A programme is kept only if it has not ended and its guide id matches one of the
        // channels above. E.g. at 20:00, 19:30–20:30 is live, 21:00–22:00 is upcoming, and
        // 18:00–19:00 is dropped.
        return epgRepository.searchPrograms(query).first()
            .filter { it.endTime > now }
            .mapNotNull { program ->
                val channel = channelsByTvgId[program.epgChannelId] ?: return@mapNotNull null
                // The title is checked first, then the description. A returned programme where
                // neither contains the query counts as CATEGORY.
                val matchType = when {
                    program.title.lowercase().contains(lowerQuery) -> ProgramMatchType.TITLE
                    program.description?.lowercase()?.contains(lowerQuery) == true -> ProgramMatchType.DESCRIPTION
                    else -> ProgramMatchType.CATEGORY
                }
                ProgramSearchResult(
                    program = program,
                    channel = channel,
                    isLive = program.startTime <= now,
                    matchType = matchType
                )
            }
            .sortedWith(compareBy(ProgramLiveKey(), ProgramMatchTypeOrdinal, ProgramStartTimeKey))
            .take(MAX_RESULTS_PER_CATEGORY)
    }

    /** Every channel, for the dialog that associates a stream to a channel. */
    internal suspend fun loadAllChannels() {
        // Sorted by name, ignoring case. The current channel query is applied again, so text typed
        // before this load finished still takes effect.
        val channels = channelRepository.getAllChannels().sortedBy { it.name.lowercase() }
        _uiState.update {
            it.copy(
                allChannels = channels,
                filteredChannelsForAssociation = filterChannels(channels, it.channelSearchQuery)
            )
        }
    }

    /**
     * A blank query returns every channel. Otherwise the trimmed query is matched as a
     * case-insensitive substring, e.g. " news" matches "World News HD".
     */
    private fun filterChannels(channels: List<Channel>, query: String): List<Channel> =
        if (query.isBlank()) channels else channels.filter { it.name.contains(query.trim(), ignoreCase = true) }

    private fun scheduleRecording(result: ProgramSearchResult) {
        // Only Success closes the details dialog. Every other result is reported through an
        // effect, and the dialog stays open.
        viewModelScope.launch {
            when (val scheduled = scheduleRecordingUseCase.execute(result.channel, result.program)) {
                is ScheduleRecordingUseCase.ScheduleResult.Success -> {
                    _uiState.update { it.copy(selectedProgramForDetails = null) }
                    _effects.emit(SearchEffect.RecordingScheduled(scheduled.programTitle))
                }
                is ScheduleRecordingUseCase.ScheduleResult.PermissionRequired ->
                    _effects.emit(SearchEffect.RequestExactAlarmPermission)
                is ScheduleRecordingUseCase.ScheduleResult.NoStreamAvailable ->
                    _effects.emit(SearchEffect.ShowError("No stream available for ${scheduled.channelName}"))
                is ScheduleRecordingUseCase.ScheduleResult.Error ->
                    _effects.emit(SearchEffect.ShowError("Error scheduling recording: ${scheduled.message}"))
            }
        }
    }

    private fun hideChannel(channel: Channel) {
        viewModelScope.launch {
            // On success the channel is removed from the channel results and from any programme
            // results on it, and the options selection is cleared.
            when (val result = hideChannelUseCase(channel.id)) {
                is Result.Success -> {
                    _uiState.update { state ->
                        state.copy(
                            channelResults = state.channelResults.filter { it.id != channel.id },
                            programResults = state.programResults.filter { it.channel.id != channel.id },
                            selectedChannelForOptions = null
                        )
                    }
                    _effects.emit(SearchEffect.ChannelHidden(channel.name))
                }
                is Result.Error -> _uiState.update { it.copy(errorMessage = result.message) }
            }
        }
    }

    private fun hideStream(stream: Stream) {
        viewModelScope.launch {
            when (val result = hideStreamUseCase(stream.id)) {
                is Result.Success -> {
                    _uiState.update { state ->
                        state.copy(
                            streamResults = state.streamResults.filter { it.id != stream.id },
                            selectedStreamForOptions = null
                        )
                    }
                    // A stream without a name is reported as "Stream".
                    _effects.emit(SearchEffect.StreamHidden(stream.name ?: "Stream"))
                }
                is Result.Error -> _uiState.update { it.copy(errorMessage = result.message) }
            }
        }
    }

    private fun toggleChannelFavorite(channel: Channel) {
        viewModelScope.launch {
            // Only the local copy is flipped; the list is neither re-sorted nor re-filtered. A
            // favourites-only view therefore keeps an unfavourited channel until the next search.
            when (val result = channelRepository.toggleFavorite(channel.id)) {
                is Result.Success -> _uiState.update { state ->
                    state.copy(channelResults = state.channelResults.map {
                        if (it.id == channel.id) it.copy(isFavorite = !it.isFavorite) else it
                    })
                }
                is Result.Error -> _uiState.update { it.copy(errorMessage = result.message) }
            }
        }
    }

    private fun showChannelSelection(stream: Stream) {
        // selectedStreamForOptions is set to the stream, and the flag switches the screen from the
        // options dialog to the picker. The picker starts with every channel and an empty query.
        _uiState.update {
            it.copy(
                selectedStreamForOptions = stream,
                showChannelSelectionDialog = true,
                channelSearchQuery = "",
                filteredChannelsForAssociation = it.allChannels,
                isLoadingSuggestions = true
            )
        }
        viewModelScope.launch {
            // Suggestions are computed from the full channel list as read at this point. Any
            // exception just yields no suggestions, and isLoadingSuggestions is cleared either
            // way.
            val suggestions = try {
                suggestSimilarChannelsUseCase.getSuggestionsForStream(stream, _uiState.value.allChannels)
            } catch (e: Exception) {
                emptyList()
            }
            _uiState.update { it.copy(suggestedChannels = suggestions, isLoadingSuggestions = false) }
        }
    }

    private fun associateStream(stream: Stream, channel: Channel) {
        viewModelScope.launch {
            // On success the picker and the options dialog close, and the search runs again in
            // this coroutine, outside searchJob, so the results reflect the new link.
            when (val result = streamRepository.assignStreamToChannel(stream.id, channel.id)) {
                is Result.Success -> {
                    _uiState.update {
                        it.copy(
                            showChannelSelectionDialog = false,
                            selectedStreamForOptions = null,
                            channelSearchQuery = "",
                            suggestedChannels = emptyList()
                        )
                    }
                    performSearch()
                }
                is Result.Error -> _uiState.update { it.copy(errorMessage = result.message) }
            }
        }
    }
}
