/*
 * Hides one category by ID and returns the repository's Result unchanged, so the repository
 * decides success and errors.
 */
package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.repository.CategoryRepository

/**
 * Hides a category.
 */
class HideCategoryUseCase(
    private val categoryRepository: CategoryRepository
) {
    suspend operator fun invoke(categoryId: Long): Result<Unit> {
        return categoryRepository.hideCategory(categoryId)
    }
}
