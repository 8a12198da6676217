package com.elvobex.player.ui.favorites

import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.FavoriteCategory

/**
 * isLoading starts true, so isEmpty and selectedCategoryIsEmpty stay false until a load finishes.
 * displayedChannels picks one of two lists, so channelsInSelectedCategory is ignored while "All"
 * (null) is selected.
 */
data class FavoritesUiState(
    val isLoading: Boolean = true,
    /** The favorite categories. */
    val categories: List<FavoriteCategory> = emptyList(),
    /** Every favorite channel across all categories. */
    val allFavorites: List<Channel> = emptyList(),
    /**
     * Currently selected category id.
     * `null` = "All" (all favorites); any other value = a specific category.
     */
    val selectedCategoryId: Long? = null,
    /** Channels of the _currently selected specific category_. */
    val channelsInSelectedCategory: List<Channel> = emptyList(),
    val error: String? = null,
    val isExporting: Boolean = false,
    val isImporting: Boolean = false
) {
    /** The list the UI should display based on the selected category. */
    val displayedChannels: List<Channel>
        get() = if (selectedCategoryId == null) allFavorites else channelsInSelectedCategory

    /** True only when loading is done and there are no favorite channels at all. */
    val isEmpty: Boolean
        get() = !isLoading && allFavorites.isEmpty()

    /** True when a specific category is selected but has no channels. */
    val selectedCategoryIsEmpty: Boolean
        get() = !isLoading && selectedCategoryId != null && channelsInSelectedCategory.isEmpty()
}
