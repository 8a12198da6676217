/*
 * Drives an electronic program guide grid. It builds one filtered and ordered list of channels,
 * then fetches programs page by page for a shared time window, and publishes everything through
 * `uiState` plus one-shot `effects`. `loadEpgData` rebuilds `allChannels` and the first page.
 * `loadMoreChannels` appends later pages using the window already in state, and `scrollTime` and
 * `extendTimeForward` refetch programs only for rows already loaded. Search scans `allChannels`
 * rather than the loaded rows, with a debounce held in `searchJob`. `onEvent` is the single entry
 * point for UI actions, and `init` starts the first load and a per-minute clock tick.
 */
package com.elvobex.player.ui.epg

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.EpgProgram
import com.elvobex.player.domain.repository.ChannelRepository
import com.elvobex.player.domain.repository.EpgRepository
import com.elvobex.player.domain.usecase.HideChannelUseCase
import com.elvobex.player.domain.usecase.ScheduleRecordingUseCase
import java.time.ZonedDateTime
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

class EpgViewModel(
    private val context: Context,
    private val channelRepository: ChannelRepository,
    private val epgRepository: EpgRepository,
    private val hideChannelUseCase: HideChannelUseCase,
    private val scheduleRecordingUseCase: ScheduleRecordingUseCase,
    private val userPreferences: UserPreferences
) : ViewModel() {
    
    /**
     * The initial window runs from PAST_HOURS before now to TIME_WINDOW_HOURS after it, so it
     * spans 7 hours; at 20:00 it covers 17:00 to 00:00.
     */
    companion object {
        private const val TIME_WINDOW_HOURS = 4L
        private const val PAST_HOURS = 3L
        /**
         * Interval of the clock tick in `startTimeUpdates`, which refreshes `currentTime` once per
         * minute.
         */
        private const val TIME_UPDATE_INTERVAL_MS = 60000L
        private const val TIME_SCROLL_HOURS = 2L
        /**
         * Caps matches both inside the search loop and again on the final sorted list.
         */
        private const val MAX_SEARCH_RESULTS = 50
        private const val CHANNELS_PER_PAGE = 30
        /**
         * One of these two delays is picked by `getSearchDebounceTime` before each search runs.
         */
        private const val SEARCH_DEBOUNCE_NORMAL_MS = 600L
        private const val SEARCH_DEBOUNCE_PERFORMANCE_MS = 1000L
    }
    
    /**
     * Returns the search debounce time based on performance mode.
     */
    private suspend fun getSearchDebounceTime(): Long {
        // Takes one snapshot of the preferences per call, so a change to performance mode applies
        // from the next debounced search onward.
        val prefs = userPreferences.preferencesFlow.first()
        return if (prefs.performanceMode) {
            SEARCH_DEBOUNCE_PERFORMANCE_MS
        } else {
            SEARCH_DEBOUNCE_NORMAL_MS
        }
    }
    
    /**
     * Holds the durable screen state that the UI renders and that survives recollection.
     */
    private val _uiState = MutableStateFlow(EpgUiState())
    val uiState: StateFlow<EpgUiState> = _uiState.asStateFlow()
    
    /**
     * Has no replay, so an effect emitted while nothing is collecting is dropped rather than
     * delivered later.
     */
    private val _effects = MutableSharedFlow<EpgEffect>()
    val effects: SharedFlow<EpgEffect> = _effects.asSharedFlow()
    
    // All channels (filtered, sorted)
    private var allChannels: List<Channel> = emptyList()
    // Pagination tracking
    private var currentPage = 0
    /**
     * Plain guard checked by `loadMoreChannels` to avoid starting a second page load; the mirrored
     * `isLoadingMore` in state is only for display.
     */
    private var isLoadingMore = false
    /**
     * Both jobs are kept so they can be cancelled: the ticker when restarted or cleared, and the
     * search whenever the query changes or search is closed.
     */
    private var timeUpdateJob: Job? = null
    private var searchJob: Job? = null
    
    /**
     * The first load and the clock start together; the clock's first tick comes only after a full
     * minute.
     */
    init {
        loadEpgData()
        startTimeUpdates()
    }

    /**
     * Every UI action is routed through here, and events not matched below fall into the empty
     * `else` branch and are ignored.
     */
    fun onEvent(event: EpgEvent) {
        when (event) {
            is EpgEvent.ChannelSelected -> {
                _uiState.update { it.copy(selectedChannelIndex = event.index) }
            }
            is EpgEvent.ProgramSelected -> {
                _uiState.update { it.copy(selectedProgram = event.program) }
            }
            is EpgEvent.PlayChannel -> {
                // `emit` is a suspending call, so effects are sent from a coroutine.
                viewModelScope.launch {
                    _effects.emit(EpgEffect.NavigateToPlayer(event.channel.id))
                }
            }
            is EpgEvent.ToggleFavorite -> {
                toggleFavorite(event.channel)
            }
            is EpgEvent.ViewStreams -> {
                viewStreams(event.channel)
            }
            is EpgEvent.HideChannel -> {
                hideChannel(event.channel)
            }
            is EpgEvent.DismissStreamsDialog -> {
                _uiState.update { it.copy(selectedChannelForStreams = null) }
            }
            is EpgEvent.ScrollTimeForward -> {
                // Backward scrolling reuses the same call with a negative shift, so both edges
                // move 2 hours either way.
                scrollTime(TIME_SCROLL_HOURS)
            }
            is EpgEvent.ScrollTimeBackward -> {
                scrollTime(-TIME_SCROLL_HOURS)
            }
            // Matched by equality rather than `is`, which fits an object event with no payload.
            EpgEvent.ExtendTimeForward -> {
                extendTimeForward()
            }
            is EpgEvent.RefreshEpg -> {
                loadEpgData()
            }
            is EpgEvent.DismissError -> {
                _uiState.update { it.copy(errorMessage = null) }
            }
            is EpgEvent.DismissProgramDetails -> {
                _uiState.update { it.copy(selectedProgram = null) }
            }
            is EpgEvent.LoadMoreChannels -> {
                loadMoreChannels()
            }
            is EpgEvent.SearchQueryChanged -> {
                onSearchQueryChanged(event.query)
            }
            is EpgEvent.ToggleSearch -> {
                // Cancelling first prevents a pending debounced search from writing results after
                // they have been cleared here.
                searchJob?.cancel()
                _uiState.update {
                    it.copy(
                        isSearchActive = !it.isSearchActive,
                        isSearching = false,
                        searchQuery = "",
                        searchResults = emptyList()
                    )
                }
            }
            is EpgEvent.ClearSearch -> {
                searchJob?.cancel()
                _uiState.update {
                    it.copy(
                        isSearching = false,
                        searchQuery = "",
                        searchResults = emptyList()
                    )
                }
            }
            is EpgEvent.SearchResultSelected -> {
                onSearchResultSelected(event.result)
            }
            is EpgEvent.ScheduleRecording -> {
                scheduleRecording(event.channel, event.program)
            }
            else -> {}
        }
    }
    
    /**
     * Each `ScheduleResult` case maps to one effect; only success also closes the program details
     * panel.
     */
    private fun scheduleRecording(channel: Channel, program: EpgProgram) {
        viewModelScope.launch {
            val result = scheduleRecordingUseCase.execute(channel, program)
            when (result) {
                is ScheduleRecordingUseCase.ScheduleResult.Success -> {
                    _uiState.update { it.copy(selectedProgram = null) }
                    _effects.emit(EpgEffect.RecordingScheduled(result.programTitle))
                }
                is ScheduleRecordingUseCase.ScheduleResult.PermissionRequired -> {
                    _effects.emit(EpgEffect.RequestExactAlarmPermission)
                }
                is ScheduleRecordingUseCase.ScheduleResult.NoStreamAvailable -> {
                    _effects.emit(EpgEffect.ShowError("No stream available for ${result.channelName}"))
                }
                is ScheduleRecordingUseCase.ScheduleResult.Error -> {
                    _effects.emit(EpgEffect.ShowError("Error scheduling recording: ${result.message}"))
                }
            }
        }
    }
    
    /**
     * Runs on init, on refresh and after a favorite toggle. It resets pagination and re-centres
     * the time window on the current moment, discarding any earlier scrolling.
     */
    private fun loadEpgData() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            
            try {
                // Get preference for hiding channels without streams
                val prefs = userPreferences.preferencesFlow.first()
                val hideChannelsWithoutStreams = prefs.hideChannelsWithoutStreams

                // Get visible channels from repository
                val allRawChannels = channelRepository.observeVisibleChannels().first()

                // Optionally drop channels without streams, then sort with favorites first, then alphabetical
                val filteredChannels = if (hideChannelsWithoutStreams) {
                    // Applies only when the preference is set, and channels with an empty
                    // `streams` list are then left out of the guide and of search.
                    allRawChannels.filter { it.streams.isNotEmpty() }
                } else {
                    allRawChannels
                }
                // Favorites come first, most recently watched at the top, followed by all other
                // channels sorted by name without regard to case. For example, favorite B watched
                // today precedes favorite A watched yesterday, and "abc" and "Abd" sort as if both
                // were lowercase.
                val favorites = filteredChannels.filter { it.isFavorite }.sortedByDescending { it.lastWatchedAt }
                val others = filteredChannels.filter { !it.isFavorite }.sortedBy { it.name.lowercase() }
                allChannels = favorites + others

                // Reset pagination
                currentPage = 0

                // Get current time for initial positioning
                val now = ZonedDateTime.now()
                // The window is based on a single `now` reading, so `currentTime` and both window
                // edges stay consistent.
                val startTime = now.minusHours(PAST_HOURS)
                val endTime = now.plusHours(TIME_WINDOW_HOURS)

                // Load only the first page of channels
                val initialChannels = allChannels.take(CHANNELS_PER_PAGE)

                // Fetch EPG programs for initial channels
                val channelsWithPrograms = loadProgramsForChannels(initialChannels, startTime, endTime)

                // With 75 channels, the first page shows 30 rows, `hasMoreChannels` is true and
                // `totalChannels` is 75.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        channels = channelsWithPrograms,
                        currentTime = now,
                        visibleStartTime = startTime,
                        visibleEndTime = endTime,
                        hasMoreChannels = allChannels.size > CHANNELS_PER_PAGE,
                        totalChannels = allChannels.size,
                        favoritesCount = favorites.size
                    )
                }

            } catch (e: Exception) {
                // On failure, only the loading flag and message change, so any rows already shown
                // stay on screen.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        errorMessage = e.message ?: "Error cargando EPG"
                    )
                }
            }
        }
    }
    
    /**
     * Loads the next page of channels with their EPG data.
     */
    fun loadMoreChannels() {
        // Skips the call when a page load is already running or when every channel in
        // `allChannels` is already loaded.
        if (isLoadingMore || _uiState.value.channels.size >= allChannels.size) return
        
        viewModelScope.launch {
            isLoadingMore = true
            _uiState.update { it.copy(isLoadingMore = true) }
            
            try {
                // `currentPage` is counted, but the slice is taken from the number of loaded rows.
                // With 75 channels, the second call loads indexes 30 to 60 with more remaining,
                // and the third loads 60 to 75 and clears `hasMoreChannels`.
                currentPage++
                val startIndex = _uiState.value.channels.size
                val endIndex = minOf(startIndex + CHANNELS_PER_PAGE, allChannels.size)
                
                // If `allChannels` shrank after the guard ran, this returns early and the
                // `finally` block still clears the loading flags.
                if (startIndex >= allChannels.size) return@launch
                
                val nextChannels = allChannels.subList(startIndex, endIndex)
                // Reads the window from state so appended rows line up with the current scroll
                // position, not the original window.
                val nextChannelsWithPrograms = loadProgramsForChannels(
                    nextChannels,
                    _uiState.value.visibleStartTime,
                    _uiState.value.visibleEndTime
                )
                
                _uiState.update {
                    it.copy(
                        isLoadingMore = false,
                        channels = it.channels + nextChannelsWithPrograms,
                        hasMoreChannels = endIndex < allChannels.size
                    )
                }
            } catch (e: Exception) {
                // Errors on a page are swallowed, so the list simply stops growing for this
                // attempt and can be retried later.
                _uiState.update { it.copy(isLoadingMore = false) }
            } finally {
                isLoadingMore = false
                // Runs after success, failure or early return, so the UI's loading indicator is
                // always cleared.
                _uiState.update { it.copy(isLoadingMore = false) }
            }
        }
    }
    
    /**
     * Loads EPG programs for a list of channels within a time range.
     */
    private suspend fun loadProgramsForChannels(
        channels: List<Channel>,
        startTime: ZonedDateTime,
        endTime: ZonedDateTime
    ): List<EpgChannelWithPrograms> {
        // Channels are fetched one after another, with one repository call per channel.
        return channels.map { channel ->
            val programs = loadProgramsForChannel(channel, startTime, endTime)
            EpgChannelWithPrograms(
                channel = channel,
                programs = programs
            )
        }
    }
    
    /**
     * Loads EPG programs for a single channel.
     */
    private suspend fun loadProgramsForChannel(
        channel: Channel,
        startTime: ZonedDateTime,
        endTime: ZonedDateTime
    ): List<EpgProgram> {
        // Looks up programs by `tvgId`, falling back to the channel name. A repository error
        // becomes an empty list, so one failing channel shows an empty row instead of failing the
        // whole page.
        val channelId = channel.tvgId ?: channel.name
        val programsResult = epgRepository.getProgramsInRange(channelId, startTime, endTime)
        return when (programsResult) {
            is Result.Success -> programsResult.data
            is Result.Error -> emptyList()
        }
    }
    
    /**
     * Removes the channel from both the loaded rows and `allChannels`, so later pages and searches
     * skip it as well.
     */
    private fun hideChannel(channel: Channel) {
        viewModelScope.launch {
            hideChannelUseCase(channel.id)
            
            // Remove from current list
            val updatedChannels = _uiState.value.channels.filter { it.channel.id != channel.id }
            allChannels = allChannels.filter { it.id != channel.id }
            
            _uiState.update { it.copy(channels = updatedChannels) }
            
            _effects.emit(EpgEffect.ChannelHidden(channel.name))
        }
    }
    
    /**
     * Saves the flipped flag first, then calls a full reload so the favorites-first order is
     * rebuilt; this also returns the guide to the first page and to the current time window.
     */
    private fun toggleFavorite(channel: Channel) {
        viewModelScope.launch {
            val updatedChannel = channel.copy(isFavorite = !channel.isFavorite)
            channelRepository.updateChannel(updatedChannel)
            
            // Reload to update favorites-first ordering
            loadEpgData()
        }
    }
    
    private fun viewStreams(channel: Channel) {
        // Get the channel with streams from the repository
        viewModelScope.launch {
            // Uses only the first emission from the repository flow, so the dialog shows a
            // snapshot that does not update afterwards.
            val channelWithStreams = channelRepository.getChannelById(channel.id).first()
            _uiState.update { it.copy(selectedChannelForStreams = channelWithStreams) }
        }
    }
    
    /**
     * Scrolls the time window by the specified number of hours.
     * Maintains the current window duration while shifting the time range.
     */
    private fun scrollTime(hours: Long) {
        // Reads state once at the start, then refetches every loaded row for the shifted range
        // before publishing the new window in a single update.
        viewModelScope.launch {
            val currentState = _uiState.value
            val newStartTime = currentState.visibleStartTime.plusHours(hours)
            val newEndTime = currentState.visibleEndTime.plusHours(hours)
            
            // Reload all visible channels for the new time range
            val channelsWithPrograms = currentState.channels.map { channelWithPrograms ->
                val programs = loadProgramsForChannel(
                    channelWithPrograms.channel, 
                    newStartTime, 
                    newEndTime
                )
                // Keeps each row's channel and replaces only its programs.
                channelWithPrograms.copy(programs = programs)
            }
            
            _uiState.update {
                it.copy(
                    channels = channelsWithPrograms,
                    visibleStartTime = newStartTime,
                    visibleEndTime = newEndTime
                )
            }
        }
    }
    
    /**
     * Extends the time window forward by TIME_SCROLL_HOURS, keeping the same start time.
     */
    private fun extendTimeForward() {
        // Unlike `scrollTime`, the start is kept, so the window grows with each call: 7 hours
        // becomes 9, then 11.
        Log.d("EPG", "extendTimeForward() called!")
        
        viewModelScope.launch {
            val currentState = _uiState.value
            val newEndTime = currentState.visibleEndTime.plusHours(TIME_SCROLL_HOURS)
            
            Log.d("EPG", "Extending from ${currentState.visibleEndTime} to $newEndTime")
            
            // Load programs for the extended time range
            val channelsWithPrograms = currentState.channels.map { channelWithPrograms ->
                val programs = loadProgramsForChannel(
                    channelWithPrograms.channel, 
                    currentState.visibleStartTime,  // Keep same start time
                    newEndTime  // Extend to new end time
                )
                // Programs are refetched for the whole widened range, not just the added hours.
                channelWithPrograms.copy(programs = programs)
            }
            
            _uiState.update {
                it.copy(
                    channels = channelsWithPrograms,
                    visibleEndTime = newEndTime
                )
            }
            
            Log.d("EPG", "Extended! New visible end: $newEndTime")
        }
    }
    
    /**
     * Cancels any earlier ticker so only one loop updates `currentTime`. The loop ends when the
     * job or `viewModelScope` is cancelled.
     */
    private fun startTimeUpdates() {
        timeUpdateJob?.cancel()
        timeUpdateJob = viewModelScope.launch {
            while (isActive) {
                delay(TIME_UPDATE_INTERVAL_MS)
                val now = ZonedDateTime.now()
                _uiState.update { it.copy(currentTime = now) }
            }
        }
    }

    /**
     * Stops the ticker when the ViewModel is discarded.
     */
    override fun onCleared() {
        super.onCleared()
        timeUpdateJob?.cancel()
    }
    
    /**
     * Handles search query changes with debouncing.
     */
    private fun onSearchQueryChanged(query: String) {
        // Queries shorter than 2 characters clear the results and never search, so "a" does
        // nothing while "ab" starts a debounced search. Earlier results are cleared immediately in
        // both cases.
        _uiState.update {
            it.copy(
                searchQuery = query,
                isSearching = query.length >= 2,
                searchResults = emptyList()
            )
        }
        
        // Only the latest query survives the debounce, because each keystroke cancels the previous
        // pending search.
        searchJob?.cancel()
        
        if (query.length < 2) {
            _uiState.update { it.copy(isSearching = false) }
            return
        }
        
        searchJob = viewModelScope.launch {
            // Cancellation during this delay drops the search entirely, leaving `isSearching` to
            // be reset by whichever call replaces it.
            delay(getSearchDebounceTime()) // Dynamic debounce based on performance mode
            performSearch(query)
        }
    }
    
    /**
     * Performs the actual search across channel names only.
     * Searches all channels, not only the loaded pages.
     * Shows program info only for channels that have a current or next program at the search time.
     */
    private suspend fun performSearch(query: String) {
        // Matches are case-insensitive substrings of channel names. Each matching channel costs
        // one repository call, covering the range from 1 hour before the search time to 1 day
        // after it.
        val lowerQuery = query.lowercase()
        val searchTime = ZonedDateTime.now()
        val results = mutableListOf<EpgSearchResult>()
        
        // Search through all channels (no pagination limit for search)
        for (channel in allChannels) {
            // Stops scanning once 50 channels have qualified, so channels later in `allChannels`
            // can be missed even if they match.
            if (results.size >= MAX_SEARCH_RESULTS) break
            
            // Check if channel name matches the search query
            if (channel.name.lowercase().contains(lowerQuery)) {
                // Get the current/next program at searchTime
                val channelId = channel.tvgId ?: channel.name
                val programsResult = epgRepository.getProgramsInRange(
                    channelId,
                    searchTime.minusHours(1), // Get programs from 1 hour before
                    searchTime.plusDays(1)     // To tomorrow
                )
                
                val currentOrNextProgram = when (programsResult) {
                    is Result.Success -> {
                        // Find program touching searchTime, or else the next upcoming one
                        val touching = programsResult.data.firstOrNull { 
                            // The end bound is exclusive: at 20:30, a 20:00–21:00 program counts
                            // as current, while one ending exactly at 20:30 does not and the next
                            // program is used instead.
                            it.startTime <= searchTime && it.endTime > searchTime 
                        }
                        touching ?: programsResult.data.firstOrNull { it.startTime > searchTime }
                    }
                    is Result.Error -> null
                }
                
                // Only add if there's a current or upcoming program
                if (currentOrNextProgram != null) {
                    // A matching channel is omitted when it has neither a current nor an upcoming
                    // program, or when its lookup failed.
                    results.add(
                        EpgSearchResult(
                            channel = channel,
                            program = currentOrNextProgram,
                            matchType = SearchMatchType.CHANNEL_NAME
                        )
                    )
                }
            }
        }
        
        // Sort by channel name and limit to MAX_SEARCH_RESULTS
        val distinctResults = results
            .distinctBy { it.channel.id }
            .sortedBy { it.channel.name.lowercase() }
            .take(MAX_SEARCH_RESULTS)
        
        // Before storing, results are deduplicated by channel id and re-sorted by lowercase name,
        // and clearing `isSearching` here ends the spinner started when the query changed.
        _uiState.update { it.copy(isSearching = false, searchResults = distinctResults) }
    }
    
    /**
     * Handles selection of a search result - scrolls to the channel and shows program details.
     * If channel is not in current list (beyond loaded channels), emits NavigateToPlayer effect.
     */
    private fun onSearchResultSelected(result: EpgSearchResult) {
        // Looks the channel up only among loaded rows. If found, the grid scrolls there, the
        // program details open and search closes. Otherwise the player opens directly and the
        // search state is left unchanged.
        viewModelScope.launch {
            val currentChannels = _uiState.value.channels
            val channelIndex = currentChannels.indexOfFirst { 
                it.channel.id == result.channel.id 
            }
            
            if (channelIndex >= 0) {
                // Channel found in current loaded list - scroll to it
                _effects.emit(EpgEffect.ScrollToChannel(channelIndex))
                _uiState.update {
                    it.copy(
                        selectedProgram = result.program,
                        isSearchActive = false,
                        searchQuery = "",
                        searchResults = emptyList()
                    )
                }
            } else {
                // Channel not in current list (beyond loaded channels) - navigate to player directly
                _effects.emit(EpgEffect.NavigateToPlayer(result.channel.id))
            }
        }
    }
}
