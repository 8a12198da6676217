/*
 * Ranks unassigned streams from the repository as candidates for one channel.
 * getSuggestionsForChannel fetches the pool and drops streams that already belong to the channel
 * or have no name. For each remaining stream, determineMatchType picks a category and
 * calculateMatchScore computes a separate additive score. Both use the same normalization, prefix
 * and Levenshtein-based similarity helpers. A stream is kept only if it gets a category and scores
 * at least MIN_SUGGESTION_SCORE, and the kept streams are sorted by score, highest first, and
 * capped at MAX_SUGGESTIONS.
 */
package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.repository.StreamRepository

/**
 * Use case for suggesting streams that could match a given channel.
 * Searches the unassigned streams pool for potential matches based on:
 * 1. Exact name match
 * 2. Fuzzy/similar name match (Levenshtein distance)
 * 3. Common words/prefix matching
 * 4. tvgId matching (if channel has tvgId and stream has same tvgId)
 */
class SuggestStreamsForChannelUseCase(
    private val streamRepository: StreamRepository
) {
    companion object {
        /**
         * Applied after sorting, so only the 20 highest-scoring suggestions are returned.
         */
        const val MAX_SUGGESTIONS = 20
        /**
         * Compared against calculateMatchScore, not the match type, so a stream with a category
         * can still be dropped.
         */
        const val MIN_SUGGESTION_SCORE = 30
    }

    /**
     * Represents a suggested stream with its match score and match type.
     */
    data class StreamSuggestion(
        val stream: Stream,
        val score: Int,
        val matchType: SuggestionMatchType
    )

    /**
     * determineMatchType tests these as tvgId, exact name, common prefix, partial, then similar,
     * and returns the first that applies.
     */
    enum class SuggestionMatchType {
        EXACT_TVG_ID,       // Same tvgId (highest priority)
        EXACT_NAME,         // Exact name match
        SIMILAR_NAME,       // Fuzzy name match
        COMMON_PREFIX,      // Common prefix (e.g., "ESPN" in "ESPN HD" and "ESPN 2")
        PARTIAL_MATCH       // One name contains the other
    }

    /**
     * Any non-success repository result gives an empty list, so errors are not passed on to the
     * caller.
     */
    suspend fun getSuggestionsForChannel(channel: Channel): List<StreamSuggestion> {
        val unassignedStreamsResult = streamRepository.getUnassignedStreams()

        if (unassignedStreamsResult !is Result.Success) {
            return emptyList()
        }

        val unassignedStreams = unassignedStreamsResult.data

        // A blank name with a usable tvgId still proceeds, but only tvgId matches can succeed,
        // because a blank normalized name returns null later.
        if (channel.name.isBlank() && channel.tvgId.isNullOrBlank()) {
            return emptyList()
        }

        val channelName = channel.name
        val channelTvgId = channel.tvgId

        val suggestions = unassignedStreams
            .filter { stream ->
                // Skip streams already assigned to this channel
                stream.channelId != channel.id &&
                // Must have a name
                stream.name != null
            }
            .mapNotNull { stream ->
                val matchType = determineMatchType(stream, channelName, channelTvgId)
                // The match type decides inclusion and the score decides ranking, and the two are
                // computed independently.
                if (matchType != null) {
                    val score = calculateMatchScore(stream, channelName, channelTvgId)
                    if (score >= MIN_SUGGESTION_SCORE) {
                        StreamSuggestion(stream, score, matchType)
                    } else null
                } else null
            }
            .sortedByDescending { it.score }
            .take(MAX_SUGGESTIONS)

        return suggestions
    }

    private fun determineMatchType(
        stream: Stream,
        channelName: String,
        channelTvgId: String?
    ): SuggestionMatchType? {
        val streamName = stream.name ?: return null
        val streamTvgId = stream.tvgId

        // Both ids must be non-blank and are compared case-insensitively, so two blank ids never
        // count as a match.
        if (!channelTvgId.isNullOrBlank() &&
            !streamTvgId.isNullOrBlank() &&
            channelTvgId.equals(streamTvgId, ignoreCase = true)) {
            return SuggestionMatchType.EXACT_TVG_ID
        }

        val normalizedChannelName = normalizeForMatching(channelName)
        val normalizedStreamName = normalizeForMatching(streamName)

        // Names made only of punctuation normalize to empty, for example "---" becomes "", and get
        // no name-based type.
        if (normalizedChannelName.isBlank() || normalizedStreamName.isBlank()) {
            return null
        }

        if (normalizedChannelName == normalizedStreamName) {
            return SuggestionMatchType.EXACT_NAME
        }

        val commonPrefixLength = findCommonPrefixLength(normalizedChannelName, normalizedStreamName)
        val minLength = minOf(normalizedChannelName.length, normalizedStreamName.length)
        // At least 4 shared leading characters covering half the shorter name. For "espn hd" vs
        // "espn 2", the prefix is "espn " (5), which is at least 6 * 0.5 = 3, so the result is
        // COMMON_PREFIX.
        if (commonPrefixLength >= 4 && commonPrefixLength >= minLength * 0.5) {
            return SuggestionMatchType.COMMON_PREFIX
        }

        // Checked after prefix, so "espn" inside "espn hd" is already COMMON_PREFIX, while "hd
        // espn" containing "espn" (prefix 0) lands here.
        if (normalizedChannelName.contains(normalizedStreamName) ||
            normalizedStreamName.contains(normalizedChannelName)) {
            return SuggestionMatchType.PARTIAL_MATCH
        }

        val similarity = calculateSimilarity(normalizedChannelName, normalizedStreamName)
        if (similarity > 0.6) {
            return SuggestionMatchType.SIMILAR_NAME
        }

        return null
    }

    /**
     * Adds 100 for a tvgId match and 90 for an equal normalized name. Otherwise it adds bonuses
     * for containment, shared prefix and similarity.
     */
    private fun calculateMatchScore(
        stream: Stream,
        channelName: String,
        channelTvgId: String?
    ): Int {
        val streamName = stream.name ?: return 0
        val streamTvgId = stream.tvgId
        var score = 0

        // tvgId matching (highest priority)
        if (!channelTvgId.isNullOrBlank() &&
            !streamTvgId.isNullOrBlank() &&
            channelTvgId.equals(streamTvgId, ignoreCase = true)) {
            score += 100
        }

        val normalizedChannelName = normalizeForMatching(channelName)
        val normalizedStreamName = normalizeForMatching(streamName)

        if (normalizedChannelName == normalizedStreamName) {
            score += 90
        } else {
            // Only one containment bonus applies: 60 when the channel name holds the stream name,
            // 50 the other way round.
            if (normalizedChannelName.contains(normalizedStreamName)) {
                score += 60
            } else if (normalizedStreamName.contains(normalizedChannelName)) {
                score += 50
            }

            val commonPrefixLength = findCommonPrefixLength(normalizedChannelName, normalizedStreamName)
            if (commonPrefixLength >= 4) {
                // 5 points per prefix character, capped at 40 (8 characters). For "espn hd" vs
                // "espn 2", the prefix bonus is 25. The distance is 2, so similarity is 1 - 2/7 ≈
                // 0.714, which adds 35, for 60 in total.
                score += minOf(commonPrefixLength * 5, 40)
            }

            val similarity = calculateSimilarity(normalizedChannelName, normalizedStreamName)
            score += (similarity * 50).toInt()
        }

        return score
    }

    /**
     * Lowercases the name, turns every character outside a-z, 0-9 and the listed accented letters
     * into a space, then collapses runs of spaces and trims. For example, "ESPN-HD" becomes "espn
     * hd".
     */
    private fun normalizeForMatching(name: String): String {
        return name
            .lowercase()
            .replace(Regex("[^a-z0-9áéíóúñü]"), " ")
            .replace(Regex("\\s+"), " ")
            .trim()
    }

    private fun findCommonPrefixLength(s1: String, s2: String): Int {
        var count = 0
        while (count < s1.length && count < s2.length && s1[count] == s2[count]) {
            count++
        }
        return count
    }

    /**
     * Returns 1 minus the edit distance over the longer length, in the range 0 to 1. An empty
     * input gives 0.
     */
    private fun calculateSimilarity(s1: String, s2: String): Double {
        if (s1.isEmpty() || s2.isEmpty()) return 0.0
        if (s1 == s2) return 1.0

        val maxLen = maxOf(s1.length, s2.length)
        val distance = levenshteinDistance(s1, s2)
        return 1.0 - (distance.toDouble() / maxLen)
    }

    private fun levenshteinDistance(s1: String, s2: String): Int {
        val m = s1.length
        val n = s2.length
        // A full (m+1) x (n+1) table, so time and memory grow with the product of the two lengths.
        val dp = Array(m + 1) { IntArray(n + 1) }

        // First column and row hold the cost of turning a prefix into the empty string.
        for (i in 0..m) dp[i][0] = i
        for (j in 0..n) dp[0][j] = j

        for (i in 1..m) {
            for (j in 1..n) {
                val cost = if (s1[i - 1] == s2[j - 1]) 0 else 1
                // Takes the cheapest of deletion, insertion and substitution, where a substitution
                // is free when the characters match.
                dp[i][j] = minOf(
                    dp[i - 1][j] + 1,
                    dp[i][j - 1] + 1,
                    dp[i - 1][j - 1] + cost
                )
            }
        }

        return dp[m][n]
    }
}
