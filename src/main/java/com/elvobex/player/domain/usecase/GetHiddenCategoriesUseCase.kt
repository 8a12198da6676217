/*
 * Returns the categories that the category repository reports as hidden, passing its list through
 * unchanged.
 */
package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.model.Category
import com.elvobex.player.domain.repository.CategoryRepository

class GetHiddenCategoriesUseCase(
    private val categoryRepository: CategoryRepository
) {
    suspend operator fun invoke(): List<Category> = categoryRepository.getHiddenCategories()
}
