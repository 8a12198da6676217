/*
 * Forwards to the category repository's observeHiddenCategories and returns its result unchanged,
 * so the return type is the repository's.
 */
package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.repository.CategoryRepository

/**
 * Observe **hidden** categories.
 */
class ObserveHiddenCategoriesUseCase(
    private val categoryRepository: CategoryRepository
) {
    operator fun invoke() = categoryRepository.observeHiddenCategories()
}
