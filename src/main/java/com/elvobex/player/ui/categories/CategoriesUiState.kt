/*
 * Immutable snapshot of the categories screen; every field has a default, so CategoriesUiState()
 * is an idle, empty state with no selection, error or search text.
 */
package com.elvobex.player.ui.categories

import com.elvobex.player.domain.model.Category
import com.elvobex.player.domain.model.Channel

data class CategoriesUiState(
    val isLoading: Boolean = false,
    val categories: List<Category> = emptyList(),
    val selectedCategory: Category? = null,
    val channelsInCategory: List<Channel> = emptyList(),
    val errorMessage: String? = null,
    val searchQuery: String = "",
    val selectedCategoryForOptions: Category? = null
)
