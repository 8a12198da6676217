/*
 * Immutable UI state for assigning one channel to favorite categories; chosen categories are held
 * as a set of ids, so duplicates collapse.
 */
package com.elvobex.player.ui.favorites

import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.FavoriteCategory

data class CategoryAssignmentState(
    val isVisible: Boolean = false,
    val channel: Channel? = null,
    val allCategories: List<FavoriteCategory> = emptyList(),
    val selectedCategoryIds: Set<Long> = emptySet(),
    val isLoading: Boolean = false
)
