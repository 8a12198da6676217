/*
 * Turns one stream into a list of candidate channels. The candidate pool comes from the caller or
 * from the repository, streamMatchingUseCase scores and filters it, the stream's current channel
 * is dropped, the list is cut to MAX_SUGGESTIONS, and each remaining channel gets a match label.
 * The label comes from matchTypeOf's own name comparison, separate from the score.
 */
package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.repository.ChannelRepository
import com.elvobex.player.domain.usecase.SuggestStreamsForChannelUseCase.SuggestionMatchType

/**
 * Use case for suggesting channels that a given stream could belong to; the reverse of
 * [SuggestStreamsForChannelUseCase]. Scoring is [StreamMatchingUseCase]'s.
 */
class SuggestSimilarChannelsUseCase(
    private val channelRepository: ChannelRepository,
    private val streamMatchingUseCase: StreamMatchingUseCase
) {
    companion object {
        const val MAX_SUGGESTIONS = 20
    }

    data class ChannelSuggestion(
        val channel: Channel,
        val score: Int,
        val matchType: SuggestionMatchType
    )

    /**
     * Channels from [epgChannels] (all channels when it is empty) whose score for the stream
     * reaches the matching threshold, best first.
     */
    suspend fun getSuggestionsForStream(stream: Stream, epgChannels: List<Channel>): List<ChannelSuggestion> {
        val channels = epgChannels.ifEmpty { channelRepository.getAllChannels() }
        /**
         * Filtering before take keeps the stream's own channel from using one of the 20 slots. The
         * order from findAllMatchingChannels is kept.
         */
        return streamMatchingUseCase.findAllMatchingChannels(stream.name, stream.tvgId, channels)
            .filter { it.channel.id != stream.channelId }
            .take(MAX_SUGGESTIONS)
            .map { ChannelSuggestion(it.channel, it.score, matchTypeOf(stream, it.channel)) }
    }

    /**
     * The checks run in order and the first hit wins. For example, "BBC One HD" against "BBC One"
     * is PARTIAL_MATCH, and "BBC Two" against "BBC One" is COMMON_PREFIX. A null stream name
     * becomes "", which every channel name contains, so it yields PARTIAL_MATCH unless the tvg ids
     * or names match exactly.
     */
    private fun matchTypeOf(stream: Stream, channel: Channel): SuggestionMatchType {
        val streamName = stream.name.orEmpty().trim().lowercase()
        val channelName = channel.name.trim().lowercase()
        return when {
            // A blank stream tvg id skips this case, and a null channel tvgId never compares
            // equal.
            !stream.tvgId.isNullOrBlank() && stream.tvgId.equals(channel.tvgId, ignoreCase = true) ->
                SuggestionMatchType.EXACT_TVG_ID
            streamName == channelName -> SuggestionMatchType.EXACT_NAME
            streamName.contains(channelName) || channelName.contains(streamName) -> SuggestionMatchType.PARTIAL_MATCH
            streamName.substringBefore(' ') == channelName.substringBefore(' ') -> SuggestionMatchType.COMMON_PREFIX
            else -> SuggestionMatchType.SIMILAR_NAME
        }
    }
}
