package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.repository.CategoryRepository
import com.elvobex.player.domain.repository.StreamRepository

/**
 * Hides both a category and all streams within that category when blocking.
 */
class HideCategoryWithStreamsUseCase(
    private val categoryRepository: CategoryRepository,
    private val streamRepository: StreamRepository
) {
    data class HideResult(
        val categoryHidden: Boolean,
        val streamsHiddenCount: Int
    )

    suspend operator fun invoke(
        categoryId: Long,
        groupTitle: String
    ): Result<HideResult> {
        return try {
            // First, hide all streams with this groupTitle
            val streamsCount = streamRepository.getVisibleStreamCountByGroupTitle(groupTitle)
            // The count must be read before this call, since hidden streams no longer count as
            // visible.
            streamRepository.hideStreamsByGroupTitle(groupTitle)
            
            // Then hide the category itself
            val categoryOutcome = categoryRepository.hideCategory(categoryId)
            
            Result.Success(HideResult(
                categoryHidden = categoryOutcome is Result.Success,
                streamsHiddenCount = streamsCount
            ))
        } catch (e: Exception) {
            // Any exception from either step ends up here; streams hidden before it stay hidden.
            Result.Error(e)
        }
    }
}
