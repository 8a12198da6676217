/*
 * Searches visible streams by name, returning an empty list for a blank or whitespace-only query
 * without calling the repository.
 */
package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.repository.StreamRepository

/**
 * Use case for searching visible streams by name.
 */
class SearchVisibleStreamsUseCase(
    private val streamRepository: StreamRepository
) {
    suspend operator fun invoke(query: String): List<Stream> {
        return if (query.isBlank()) {
            emptyList()
        } else {
            streamRepository.searchVisibleByName(query)
        }
    }
}
