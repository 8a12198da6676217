/*
 * Searches visible categories for a query, returning an empty list for a blank query without
 * calling the repository.
 */
package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.model.Category
import com.elvobex.player.domain.repository.CategoryRepository

/**
 * Use case for searching visible categories.
 */
class SearchVisibleCategoriesUseCase(
    private val categoryRepository: CategoryRepository
) {
    suspend operator fun invoke(query: String): List<Category> {
        // A query of only whitespace also counts as blank.
        return if (query.isBlank()) {
            emptyList()
        } else {
            categoryRepository.searchVisibleCategories(query)
        }
    }
}
