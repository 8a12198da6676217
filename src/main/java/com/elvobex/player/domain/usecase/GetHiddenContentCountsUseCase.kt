/*
 * Gathers how many streams, channels and categories are hidden by asking each repository in turn,
 * and bundles the three numbers into one HiddenCounts value.
 */
package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.repository.CategoryRepository
import com.elvobex.player.domain.repository.ChannelRepository
import com.elvobex.player.domain.repository.StreamRepository

/**
 * Retrieves counts of all hidden content entities (channels, categories, streams).
 */
class GetHiddenContentCountsUseCase(
    private val streamRepository: StreamRepository,
    private val channelRepository: ChannelRepository,
    private val categoryRepository: CategoryRepository
) {
    data class HiddenCounts(
        val streams: Int,
        val channels: Int,
        val categories: Int
    ) {
        /**
         * For example, 3 streams, 0 channels and 2 categories give a total of 5, so
         * hasHiddenContent is true.
         */
        val total: Int get() = streams + channels + categories
        val hasHiddenContent: Boolean get() = total > 0
    }

    suspend operator fun invoke(): HiddenCounts {
        // The counts are fetched one after another, and an exception from any repository call is
        // not caught here.
        val streams = streamRepository.getHiddenStreamCount()
        val channels = channelRepository.getHiddenChannelCount()
        val categories = categoryRepository.getHiddenCategoryCount()
        return HiddenCounts(streams, channels, categories)
    }
}
