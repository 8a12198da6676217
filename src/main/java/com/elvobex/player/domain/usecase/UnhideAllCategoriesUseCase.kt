/*
 * Delegates to the category repository's unhideAllCategories and returns its Result unchanged, so
 * failures reach the caller as they are.
 */
package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.repository.CategoryRepository

class UnhideAllCategoriesUseCase(
    private val categoryRepository: CategoryRepository
) {
    suspend operator fun invoke(): Result<Unit> =
        categoryRepository.unhideAllCategories()
}
