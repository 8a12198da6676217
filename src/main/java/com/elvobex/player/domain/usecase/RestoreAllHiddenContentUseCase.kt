/*
 * Un-hides content in a fixed order: streams, then channels, then categories. The first repository
 * Error is returned as is, and the later steps are skipped. Steps that already succeeded are not
 * undone.
 */
package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.repository.CategoryRepository
import com.elvobex.player.domain.repository.ChannelRepository
import com.elvobex.player.domain.repository.StreamRepository

/**
 * Restores (un-hides) all hidden streams, channels and categories, stopping at the first error.
 */
class RestoreAllHiddenContentUseCase(
    private val streamRepository: StreamRepository,
    private val channelRepository: ChannelRepository,
    private val categoryRepository: CategoryRepository
) {
    suspend operator fun invoke(): Result<Unit> {
        return try {
            // The return exits invoke from inside the try. Any non-Error result falls through to
            // the next step.
            when (val s = streamRepository.unhideAllStreams()) {
                is Result.Error -> return s
                else -> {}
            }
            when (val c = channelRepository.unhideAllChannels()) {
                is Result.Error -> return c
                else -> {}
            }
            when (val cat = categoryRepository.unhideAllCategories()) {
                is Result.Error -> return cat
                else -> {}
            }
            Result.Success(Unit)
        } catch (e: Exception) {
            // A thrown exception from any step is wrapped here rather than propagated, so callers
            // only handle a Result.
            Result.Error(e)
        }
    }
}
