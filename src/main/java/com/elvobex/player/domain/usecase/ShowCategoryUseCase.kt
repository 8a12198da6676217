/*
 * Makes a hidden category visible again by its id, passing the repository's Result straight back
 * to the caller.
 */
package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.repository.CategoryRepository

/**
 * Use case for showing a hidden category.
 */
class ShowCategoryUseCase(
    private val categoryRepository: CategoryRepository
) {
    suspend operator fun invoke(categoryId: Long): Result<Unit> {
        return categoryRepository.showCategory(categoryId)
    }
}
