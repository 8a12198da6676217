/*
 * Immutable state for the hidden-content UI: the lists currently hidden, the active tab, any
 * error, a search query with results for each content type, and the items marked to hide.
 */
package com.elvobex.player.ui.hidden

import com.elvobex.player.data.local.database.entity.HiddenVodGroupEntity
import com.elvobex.player.domain.model.Category
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.usecase.CategoryWithStreamCount

/**
 * Every field has a default, so a no-argument instance is the empty, non-loading starting state,
 * and changes are made through copy. Stream and category selections use Long keys, while VOD group
 * selections use String keys.
 */
data class HiddenContentUiState(
    val isLoading: Boolean = false,
    val hiddenChannels: List<Channel> = emptyList(),
    val hiddenStreams: List<Stream> = emptyList(),
    val hiddenCategories: List<Category> = emptyList(),
    val hiddenVodGroups: List<HiddenVodGroupEntity> = emptyList(),
    val selectedTab: HiddenContentTab = HiddenContentTab.CHANNELS,
    val errorMessage: String? = null,
    val searchQuery: String = "",
    val searchStreamResults: List<Stream> = emptyList(),
    val searchCategoryResults: List<CategoryWithStreamCount> = emptyList(),
    val searchVodGroupResults: List<VodGroupSearchResult> = emptyList(),
    val selectedStreamsToHide: Set<Long> = emptySet(),
    val selectedCategoriesToHide: Set<Long> = emptySet(),
    val selectedVodGroupsToHide: Set<String> = emptySet(),
    val isSearching: Boolean = false
)
