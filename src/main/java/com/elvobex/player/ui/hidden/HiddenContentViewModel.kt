/*
 * Backs the hidden-content screen. It keeps a live view of hidden channels, streams, categories
 * and VOD groups, and lets the user restore them one at a time or all at once. A search tab lets
 * the user find visible content and select items to hide. On creation, four observed sources are
 * combined into one UI state that is rebuilt whenever any of them changes. UI actions arrive
 * through onEvent, which either updates state directly or launches a coroutine that calls a use
 * case or the DAO and then reports the outcome as a one-shot effect. Searches are debounced
 * through a single tracked job, and every hide action clears its selection and re-runs the current
 * search.
 */
package com.elvobex.player.ui.hidden

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvobex.player.data.local.database.dao.HiddenVodGroupDao
import com.elvobex.player.data.local.database.entity.HiddenVodGroupEntity
import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.Category
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.repository.MovieRepository
import com.elvobex.player.domain.repository.SeriesRepository
import com.elvobex.player.domain.usecase.HideCategoryWithStreamsUseCase
import com.elvobex.player.domain.usecase.HideMultipleStreamsUseCase
import com.elvobex.player.domain.usecase.ObserveHiddenCategoriesUseCase
import com.elvobex.player.domain.usecase.ObserveHiddenChannelsUseCase
import com.elvobex.player.domain.usecase.ObserveHiddenStreamsUseCase
import com.elvobex.player.domain.usecase.RestoreAllHiddenContentUseCase
import com.elvobex.player.domain.usecase.SearchVisibleCategoriesWithCountUseCase
import com.elvobex.player.domain.usecase.SearchVisibleStreamsUseCase
import com.elvobex.player.domain.usecase.ShowCategoryUseCase
import com.elvobex.player.domain.usecase.ShowChannelUseCase
import com.elvobex.player.domain.usecase.ShowStreamUseCase
import com.elvobex.player.domain.usecase.UnhideAllCategoriesUseCase
import com.elvobex.player.domain.usecase.UnhideAllChannelsUseCase
import com.elvobex.player.domain.usecase.UnhideAllStreamsUseCase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hidden channels, streams and categories are read and restored through use cases, but hidden VOD
 * groups are read and deleted directly through the DAO. The movie and series repositories are used
 * only for the VOD group search and for hiding groups.
 */
class HiddenContentViewModel(
    private val observeHiddenChannelsUseCase: ObserveHiddenChannelsUseCase,
    private val observeHiddenStreamsUseCase: ObserveHiddenStreamsUseCase,
    private val observeHiddenCategoriesUseCase: ObserveHiddenCategoriesUseCase,
    private val hiddenVodGroupDao: HiddenVodGroupDao,
    private val movieRepository: MovieRepository,
    private val seriesRepository: SeriesRepository,
    private val showChannelUseCase: ShowChannelUseCase,
    private val showStreamUseCase: ShowStreamUseCase,
    private val showCategoryUseCase: ShowCategoryUseCase,
    private val unhideAllChannelsUseCase: UnhideAllChannelsUseCase,
    private val unhideAllStreamsUseCase: UnhideAllStreamsUseCase,
    private val unhideAllCategoriesUseCase: UnhideAllCategoriesUseCase,
    private val restoreAllHiddenContentUseCase: RestoreAllHiddenContentUseCase,
    private val searchVisibleStreamsUseCase: SearchVisibleStreamsUseCase,
    private val searchVisibleCategoriesWithCountUseCase: SearchVisibleCategoriesWithCountUseCase,
    private val hideMultipleStreamsUseCase: HideMultipleStreamsUseCase,
    private val hideCategoryWithStreamsUseCase: HideCategoryWithStreamsUseCase
) : ViewModel() {

    /**
     * This is the single source of truth for the screen. Every change goes through update with
     * copy, so concurrent coroutines replace the whole state atomically instead of overwriting
     * each other's fields.
     */
    internal val _uiState = MutableStateFlow(HiddenContentUiState())
    val uiState: StateFlow<HiddenContentUiState> = _uiState.asStateFlow()

    /**
     * Created with no replay and no buffer. An effect emitted while nobody collects is lost, and
     * emit suspends until every current collector has received it.
     */
    private val _effects = MutableSharedFlow<HiddenContentEffect>()
    val effects: SharedFlow<HiddenContentEffect> = _effects.asSharedFlow()

    /**
     * Holds the only search in flight. It is cancelled before a new search starts, or when leaving
     * the search tab, so an older query cannot overwrite newer results.
     */
    private var searchJob: Job? = null

    init {
        // Starts observation as soon as the view model is built, so state is already loading
        // before the UI first collects.
        loadHiddenContent()
    }

    private fun loadHiddenContent() {
        // This collection never completes while the four sources stay open, so it lives until
        // viewModelScope is cancelled.
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }

            // combine waits until each of the four flows has emitted once, so isLoading stays true
            // until then. After that, an emission from any one flow re-emits with the latest
            // values of the other three.
            combine(
                observeHiddenChannelsUseCase(),
                observeHiddenStreamsUseCase(),
                observeHiddenCategoriesUseCase(),
                hiddenVodGroupDao.observeAll()
            ) { channels, streams, categories, vodGroups ->
                HiddenContentData(channels, streams, categories, vodGroups)
            }.collect { data ->
                _uiState.update {
                    // errorMessage is reset on every emission, so an error set by a failed hide
                    // can be cleared by the next database change before the user dismisses it.
                    it.copy(
                        isLoading = false,
                        hiddenChannels = data.channels,
                        hiddenStreams = data.streams,
                        hiddenCategories = data.categories,
                        hiddenVodGroups = data.vodGroups,
                        errorMessage = null
                    )
                }
            }
        }
    }

    fun onEvent(event: HiddenContentEvent) {
        when (event) {
            is HiddenContentEvent.TabSelected -> {
                // The tab is stored first. The reset below only runs when the new tab is not
                // SEARCH, so switching into search keeps any earlier query.
                _uiState.update { it.copy(selectedTab = event.tab) }
                // Clear search when leaving search tab
                if (event.tab != HiddenContentTab.SEARCH) {
                    // The pending job is cancelled before the reset. Otherwise its results could
                    // land after the fields were cleared.
                    searchJob?.cancel()
                    _uiState.update {
                        it.copy(
                            searchQuery = "",
                            isSearching = false,
                            searchStreamResults = emptyList(),
                            searchCategoryResults = emptyList(),
                            searchVodGroupResults = emptyList(),
                            selectedStreamsToHide = emptySet(),
                            selectedCategoriesToHide = emptySet(),
                            selectedVodGroupsToHide = emptySet()
                        )
                    }
                }
            }
            is HiddenContentEvent.ShowChannel -> {
                showChannel(event.channel)
            }
            is HiddenContentEvent.ShowStream -> {
                showStream(event.stream)
            }
            is HiddenContentEvent.ShowCategory -> {
                showCategory(event.category)
            }
            HiddenContentEvent.RestoreAllChannels -> {
                restoreAllChannels()
            }
            HiddenContentEvent.RestoreAllStreams -> {
                restoreAllStreams()
            }
            HiddenContentEvent.RestoreAllCategories -> {
                restoreAllCategories()
            }
            is HiddenContentEvent.ShowVodGroup -> {
                showVodGroup(event.groupId)
            }
            HiddenContentEvent.RestoreAllVodGroups -> {
                restoreAllVodGroups()
            }
            HiddenContentEvent.RestoreAll -> {
                restoreAll()
            }
            HiddenContentEvent.DismissError -> {
                _uiState.update { it.copy(errorMessage = null) }
            }
            is HiddenContentEvent.SearchQueryChanged -> {
                onSearchQueryChanged(event.query)
            }
            is HiddenContentEvent.ToggleStreamSelection -> {
                toggleStreamSelection(event.streamId)
            }
            is HiddenContentEvent.ToggleCategorySelection -> {
                toggleCategorySelection(event.categoryId)
            }
            is HiddenContentEvent.ToggleVodGroupSelection -> {
                toggleVodGroupSelection(event.groupId)
            }
            HiddenContentEvent.SelectAllStreams -> {
                selectAllStreams()
            }
            HiddenContentEvent.SelectAllCategories -> {
                selectAllCategories()
            }
            HiddenContentEvent.SelectAllVodGroups -> {
                selectAllVodGroups()
            }
            HiddenContentEvent.ClearSelection -> {
                // Only the three selections are emptied. The search query and results stay as they
                // are.
                _uiState.update {
                    it.copy(
                        selectedStreamsToHide = emptySet(),
                        selectedCategoriesToHide = emptySet(),
                        selectedVodGroupsToHide = emptySet()
                    )
                }
            }
            HiddenContentEvent.HideSelectedStreams -> {
                hideSelectedStreams()
            }
            HiddenContentEvent.HideSelectedCategories -> {
                hideSelectedCategories()
            }
            HiddenContentEvent.HideSelectedVodGroups -> {
                hideSelectedVodGroups()
            }
        }
    }

    private fun onSearchQueryChanged(query: String) {
        // The query is stored even when it is too short to search, so the text field always shows
        // what was typed.
        _uiState.update { it.copy(searchQuery = query) }

        searchJob?.cancel()
        // A one-letter query such as "a" clears results and starts nothing, while "ab" starts a
        // search. Clearing isSearching here ends the spinner of the job that was just cancelled.
        if (query.length < 2) {
            _uiState.update { it.copy(isSearching = false, searchStreamResults = emptyList(), searchCategoryResults = emptyList(), searchVodGroupResults = emptyList()) }
            return
        }

        // Each keystroke cancels the previous job, usually while it is still in delay. Only a
        // query that stays unchanged for 300 ms reaches the three searches below.
        searchJob = viewModelScope.launch {
            _uiState.update { it.copy(isSearching = true) }
            delay(300) // Debounce
            // The three searches run one after another inside the same job. Cancelling searchJob
            // stops whichever of them is running at that moment.
            val streams = searchVisibleStreamsUseCase(query)
            val categories = searchVisibleCategoriesWithCountUseCase(query)
            val vodGroups = searchVodGroups(query)
            _uiState.update {
                it.copy(
                    isSearching = false,
                    searchStreamResults = streams,
                    searchCategoryResults = categories,
                    searchVodGroupResults = vodGroups
                )
            }
        }
    }

    private fun showChannel(channel: Channel) {
        viewModelScope.launch {
            // The restored effect is emitted once the use case returns. No result is inspected
            // here.
            showChannelUseCase(channel.id)
            _effects.emit(HiddenContentEffect.ChannelRestored(channel.name))
        }
    }

    private fun showStream(stream: Stream) {
        viewModelScope.launch {
            showStreamUseCase(stream.id)
            // Falls back to a fixed label when the stream has no name.
            _effects.emit(HiddenContentEffect.StreamRestored(stream.name ?: "Stream"))
        }
    }

    private fun showCategory(category: Category) {
        viewModelScope.launch {
            showCategoryUseCase(category.id)
            _effects.emit(HiddenContentEffect.CategoryRestored(category.name))
        }
    }

    private fun restoreAllChannels() {
        viewModelScope.launch {
            unhideAllChannelsUseCase()
            _effects.emit(HiddenContentEffect.ShowMessage("Todos los canales restaurados"))
        }
    }

    private fun restoreAllStreams() {
        viewModelScope.launch {
            unhideAllStreamsUseCase()
            _effects.emit(HiddenContentEffect.ShowMessage("Todos los streams restaurados"))
        }
    }

    private fun restoreAllCategories() {
        viewModelScope.launch {
            unhideAllCategoriesUseCase()
            _effects.emit(HiddenContentEffect.ShowMessage("Todas las categorías restauradas"))
        }
    }

    private fun restoreAll() {
        viewModelScope.launch {
            // The use case runs first. Hidden VOD groups live in the DAO observed above, so they
            // are cleared separately afterwards.
            restoreAllHiddenContentUseCase()
            // Also clear hidden VOD groups
            hiddenVodGroupDao.deleteAll()
            _effects.emit(HiddenContentEffect.AllContentRestored)
        }
    }

    private fun showVodGroup(groupId: String) {
        viewModelScope.launch {
            // Find the group name before deleting
            val group = _uiState.value.hiddenVodGroups.find { it.groupId == groupId }
            hiddenVodGroupDao.deleteByGroupId(groupId)
            _effects.emit(HiddenContentEffect.VodGroupRestored(group?.groupName ?: groupId))
        }
    }

    private fun restoreAllVodGroups() {
        viewModelScope.launch {
            hiddenVodGroupDao.deleteAll()
            _effects.emit(HiddenContentEffect.ShowMessage("Todos los grupos VOD restaurados"))
        }
    }

    /**
     * Matches the query as a case-insensitive substring of movie and series category names, then
     * merges the two lists. For example, query "Acc" with a movie category 12 "Acción" and a
     * series category 12 "Acción HD" yields only the movie entry, because both ids become "12".
     */
    private suspend fun searchVodGroups(query: String): List<VodGroupSearchResult> {
        val lowercaseQuery = query.lowercase()
        val results = mutableListOf<VodGroupSearchResult>()

        // Search in movie categories
        try {
            val movieCategories = movieRepository.getAllVisibleCategories()
            // Categories with a null name never pass this filter. Entries with a null id are
            // dropped by the check below.
            movieCategories
                .filter { it.categoryName?.lowercase()?.contains(lowercaseQuery) == true }
                .forEach { category ->
                    if (category.categoryId != null && category.categoryName != null) {
                        results.add(
                            VodGroupSearchResult(
                                groupId = category.categoryId.toString(),
                                groupName = category.categoryName,
                                itemCount = category.count,
                                type = VodGroupType.MOVIES
                            )
                        )
                    }
                }
        } catch (e: Exception) {
            // Catching Exception would also catch the cancellation caused by searchJob?.cancel().
            // Rethrowing it stops the stale search instead of letting it go on to the series
            // lookup and a state update.
            if (e is CancellationException) throw e
            // Continue with other results
        }

        // Search in series categories
        try {
            val seriesCategories = seriesRepository.getAllVisibleCategories()
            seriesCategories
                .filter { it.categoryName?.lowercase()?.contains(lowercaseQuery) == true }
                .forEach { category ->
                    if (category.categoryId != null && category.categoryName != null) {
                        val categoryId = category.categoryId.toString()
                        // Deduplication compares only groupId, not type. A series category whose
                        // id equals an already added movie category is left out.
                        if (results.none { it.groupId == categoryId }) {
                            results.add(
                                VodGroupSearchResult(
                                    groupId = categoryId,
                                    groupName = category.categoryName,
                                    itemCount = category.count,
                                    type = VodGroupType.SERIES
                                )
                            )
                        }
                    }
                }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // Continue with other results
        }

        // Sorting by the lowercased name interleaves mixed-case names. The sort is stable, so for
        // equal names the movie entry stays ahead of the series entry.
        return results.sortedBy { it.groupName.lowercase() }
    }

    private fun toggleStreamSelection(streamId: Long) {
        // Toggling returns a new set rather than mutating the old one, because the state must stay
        // immutable for update to compare and retry.
        _uiState.update { state ->
            val newSelection = if (streamId in state.selectedStreamsToHide) {
                state.selectedStreamsToHide - streamId
            } else {
                state.selectedStreamsToHide + streamId
            }
            state.copy(selectedStreamsToHide = newSelection)
        }
    }

    private fun toggleCategorySelection(categoryId: Long) {
        _uiState.update { state ->
            val newSelection = if (categoryId in state.selectedCategoriesToHide) {
                state.selectedCategoriesToHide - categoryId
            } else {
                state.selectedCategoriesToHide + categoryId
            }
            state.copy(selectedCategoriesToHide = newSelection)
        }
    }

    private fun toggleVodGroupSelection(groupId: String) {
        _uiState.update { state ->
            val newSelection = if (groupId in state.selectedVodGroupsToHide) {
                state.selectedVodGroupsToHide - groupId
            } else {
                state.selectedVodGroupsToHide + groupId
            }
            state.copy(selectedVodGroupsToHide = newSelection)
        }
    }

    private fun selectAllStreams() {
        // Replaces rather than merges the current selection with every id in the current results.
        // When there are no results, the selection becomes empty.
        _uiState.update { state ->
            state.copy(selectedStreamsToHide = state.searchStreamResults.map { it.id }.toSet())
        }
    }

    private fun selectAllCategories() {
        _uiState.update { state ->
            state.copy(selectedCategoriesToHide = state.searchCategoryResults.map { it.category.id }.toSet())
        }
    }

    private fun selectAllVodGroups() {
        _uiState.update { state ->
            state.copy(selectedVodGroupsToHide = state.searchVodGroupResults.map { it.groupId }.toSet())
        }
    }

    private fun hideSelectedStreams() {
        viewModelScope.launch {
            // The selection is read once when the coroutine starts. An empty selection returns
            // with no effect and no state change.
            val selectedIds = _uiState.value.selectedStreamsToHide
            if (selectedIds.isEmpty()) return@launch

            when (val result = hideMultipleStreamsUseCase(selectedIds)) {
                is Result.Success -> {
                    // The count comes from the use case, so it can differ from the number of ids
                    // that were selected.
                    val count = result.data
                    _effects.emit(HiddenContentEffect.StreamsHidden(count))
                    // Clear selection and refresh search results
                    _uiState.update { it.copy(selectedStreamsToHide = emptySet()) }
                    // Re-run the current search
                    val currentQuery = _uiState.value.searchQuery
                    // This starts a fresh debounced search for the same query, cancelling any
                    // running one. If the query is now shorter than two characters, the results
                    // are simply cleared.
                    onSearchQueryChanged(currentQuery)
                }
                is Result.Error -> {
                    // The selection is kept on error so the same items can be retried. A generic
                    // message is used when the exception or its message is null.
                    _uiState.update { it.copy(errorMessage = result.exception?.message ?: "Unknown error") }
                }
            }
        }
    }

    private fun hideSelectedCategories() {
        viewModelScope.launch {
            val selectedIds = _uiState.value.selectedCategoriesToHide
            // Selection is intersected with the current results. With selection {3, 7} and results
            // containing only category 3, only 3 is hidden, and its name is taken from that
            // result.
            val categoriesToHide = _uiState.value.searchCategoryResults
                .filter { it.category.id in selectedIds }

            if (categoriesToHide.isEmpty()) return@launch

            var totalStreamsHidden = 0
            var categoriesHidden = 0

            // Categories are hidden one by one in order, and a failure for one does not stop the
            // rest.
            categoriesToHide.forEach { result ->
                val hideResult = hideCategoryWithStreamsUseCase(
                    result.category.id,
                    result.category.name
                )
                when (hideResult) {
                    is Result.Success -> {
                        // A category counts only when its flag is true, but its streams are added
                        // in either case. For example, successes (true, 5) and (false, 2) give
                        // categoriesHidden 1 and totalStreamsHidden 7.
                        if (hideResult.data.categoryHidden) categoriesHidden++
                        totalStreamsHidden += hideResult.data.streamsHiddenCount
                    }
                    is Result.Error -> {
                        // Continue with other categories even if one fails
                    }
                }
            }

            // No effect is sent when nothing was hidden. The selection is still cleared and the
            // search re-run below regardless.
            if (categoriesHidden > 0) {
                _effects.emit(HiddenContentEffect.CategoriesHidden(categoriesHidden, totalStreamsHidden))
            }

            // Clear selection and refresh search results
            _uiState.update { it.copy(selectedCategoriesToHide = emptySet()) }
            val currentQuery = _uiState.value.searchQuery
            onSearchQueryChanged(currentQuery)
        }
    }

    private fun hideSelectedVodGroups() {
        viewModelScope.launch {
            val selectedIds = _uiState.value.selectedVodGroupsToHide
            // As with categories, only selected ids that are still in the current results are
            // acted on.
            val groupsToHide = _uiState.value.searchVodGroupResults
                .filter { it.groupId in selectedIds }

            if (groupsToHide.isEmpty()) return@launch

            var groupsHidden = 0

            groupsToHide.forEach { result ->
                try {
                    movieRepository.hideGroup(result.groupId, result.groupName)
                    // A group is counted only when hideGroup returns without throwing.
                    groupsHidden++
                } catch (e: Exception) {
                    // Continue with other groups even if one fails
                }
            }

            if (groupsHidden > 0) {
                // The effect reports how many groups succeeded, which may be fewer than were
                // selected.
                _effects.emit(HiddenContentEffect.VodGroupsHidden(groupsHidden))
            }

            // Clear selection and refresh search results
            _uiState.update { it.copy(selectedVodGroupsToHide = emptySet()) }
            val currentQuery = _uiState.value.searchQuery
            onSearchQueryChanged(currentQuery)
        }
    }

    /**
     * Carries the four combined values as one object, so the collector above can copy them into
     * state in a single update.
     */
    data class HiddenContentData(
        val channels: List<Channel>,
        val streams: List<Stream>,
        val categories: List<Category>,
        val vodGroups: List<HiddenVodGroupEntity>
    )
}
