package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.repository.CategoryRepository
import com.elvobex.player.domain.repository.StreamRepository

/**
 * Use case for searching visible categories with stream counts.
 * Enriches each category with its visible stream count.
 */
class SearchVisibleCategoriesWithCountUseCase(
    private val categoryRepository: CategoryRepository,
    private val streamRepository: StreamRepository
) {
    /**
     * Blank or whitespace-only queries return an empty list without any repository call.
     */
    suspend operator fun invoke(query: String): List<CategoryWithStreamCount> {
        if (query.isBlank()) {
            return emptyList()
        }
        
        // Search visible categories
        val categories = categoryRepository.searchVisibleCategories(query)
        
        // Enrich with stream counts
        return categories.map { category ->
            val count = streamRepository.getVisibleStreamCountByGroupTitle(category.name)
            // One count query runs per matched category. Counts are matched by category name
            // against stream group title. The Long count is narrowed to Int.
            CategoryWithStreamCount(
                category = category,
                visibleStreamCount = count.toInt()
            )
        }
    }
}
