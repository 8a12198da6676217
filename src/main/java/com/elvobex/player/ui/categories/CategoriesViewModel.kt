/*
 * Holds the category browsing screen's state as one StateFlow of CategoriesUiState and sends
 * one-off navigation and notice effects through a SharedFlow. Construction starts collecting
 * visible categories and a debounced search pipeline, and onEvent routes each user event to a
 * state update or a launched coroutine. Selecting a category and running a search both fill
 * channelsInCategory, each through its own cancellable job that keeps updating the list until it
 * is cancelled.
 */
package com.elvobex.player.ui.categories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvobex.player.domain.model.Category
import com.elvobex.player.domain.repository.CategoryRepository
import com.elvobex.player.domain.repository.ChannelRepository
import com.elvobex.player.domain.usecase.HideCategoryUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CategoriesViewModel(
    private val categoryRepository: CategoryRepository,
    private val channelRepository: ChannelRepository,
    private val hideCategoryUseCase: HideCategoryUseCase,
) : ViewModel() {

    private val _uiState = MutableStateFlow(CategoriesUiState())
    val uiState: StateFlow<CategoriesUiState> = _uiState.asStateFlow()

    /**
     * No replay or buffer, so an effect emitted while nothing collects is lost, and emit suspends
     * until current collectors take it.
     */
    private val _effects = MutableSharedFlow<CategoriesEffect>()
    val effects: SharedFlow<CategoriesEffect> = _effects.asSharedFlow()

    /**
     * Kept apart from uiState.searchQuery so the debounce pipeline reacts only to query text, not
     * to every state change.
     */
    private val searchQuery = MutableStateFlow("")

    private var categoryJob: Job? = null
    private var searchJob: Job? = null

    init {
        loadCategories()
        observeSearch()
    }

    fun onEvent(event: CategoriesEvent) {
        when (event) {
            is CategoriesEvent.CategorySelected -> selectCategory(event.category)
            is CategoriesEvent.CategoryLongClicked -> {
                _uiState.update { it.copy(selectedCategoryForOptions = event.category) }
            }
            is CategoriesEvent.HideCategory -> hideCategory(event.category)
            CategoriesEvent.DismissCategoryOptions -> {
                _uiState.update { it.copy(selectedCategoryForOptions = null) }
            }
            is CategoriesEvent.ChannelClicked -> {
                viewModelScope.launch { _effects.emit(CategoriesEffect.NavigateToPlayer(event.channel.id)) }
            }
            is CategoriesEvent.ChannelLongClicked -> {
                viewModelScope.launch { _effects.emit(CategoriesEffect.ShowChannelOptions(event.channel)) }
            }
            is CategoriesEvent.SearchQueryChanged -> {
                _uiState.update { it.copy(searchQuery = event.query) }
                // The UI state shows typed text at once, while the search waits for the debounce.
                searchQuery.value = event.query
            }
            CategoriesEvent.ClearSearch -> {
                // Cancelled here directly because a blank query reaching the pipeline may be
                // dropped by distinctUntilChanged.
                searchJob?.cancel()
                _uiState.update { it.copy(channelsInCategory = emptyList(), searchQuery = "") }
                searchQuery.value = ""
            }
            CategoriesEvent.DismissError -> _uiState.update { it.copy(errorMessage = null) }
            CategoriesEvent.BackToCategories -> {
                // Cancelling first stops the old collection from refilling the list just cleared.
                categoryJob?.cancel()
                _uiState.update { it.copy(selectedCategory = null, channelsInCategory = emptyList()) }
            }
        }
    }

    private fun loadCategories() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            // Each emission replaces the whole list, sorted by name, and clears isLoading.
            categoryRepository.observeVisibleCategories().collect { categories ->
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        categories = categories.sortedBy { cat -> cat.name },
                    )
                }
            }
        }
    }

    private fun selectCategory(category: Category) {
        // Cancelling the previous collection keeps an earlier category's channels from overwriting
        // the new one's.
        categoryJob?.cancel()
        categoryJob = viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, selectedCategory = category) }
            channelRepository.observeChannelsByCategory(category.id).collect { channels ->
                _uiState.update {
                    it.copy(isLoading = false, channelsInCategory = channels.sortedBy { ch -> ch.name })
                }
            }
        }
    }

    private fun hideCategory(category: Category) {
        viewModelScope.launch {
            // The options sheet closes before the hide call, so it does not wait on that call.
            _uiState.update { it.copy(selectedCategoryForOptions = null) }
            hideCategoryUseCase(category.id)
            _effects.emit(CategoriesEffect.CategoryHidden(category.name))
        }
    }

    private fun observeSearch() {
        viewModelScope.launch {
            searchQuery
                .debounce(300)
                .distinctUntilChanged()
                .collectLatest { query ->
                    if (query.isNotBlank()) {
                        searchChannels(query)
                    } else {
                        // A blank query stops the running search but leaves its last results in
                        // channelsInCategory.
                        searchJob?.cancel()
                    }
                }
        }
    }

    private fun searchChannels(query: String) {
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            channelRepository.searchChannels(query).collect { channels ->
                _uiState.update {
                    // Unlike category channels, search results are not sorted, and
                    // selectedCategory is cleared.
                    it.copy(channelsInCategory = channels, selectedCategory = null)
                }
            }
        }
    }
}
