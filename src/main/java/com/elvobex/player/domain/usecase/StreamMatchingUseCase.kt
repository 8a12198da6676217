package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.repository.ChannelRepository
import com.elvobex.player.domain.repository.StreamRepository

/**
 * Use case para realizar cálculos avanzados de matching entre streams y canales EPG
 */
class StreamMatchingUseCase(
    private val channelRepository: ChannelRepository,
    private val streamRepository: StreamRepository
) {
    
    companion object {
        const val MIN_MATCH_THRESHOLD = 50
        const val EXACT_MATCH_SCORE = 100
        const val HIGH_MATCH_SCORE = 80
        const val MEDIUM_MATCH_SCORE = 60
        const val LOW_MATCH_SCORE = 40
    }

    /**
     * Realiza un matching avanzado entre un canal EPG y los canales dados
     * considerando múltiples criterios: tvg_id, nombre, similitud de texto, etc.
     */
    suspend fun findBestMatchingChannel(
        streamId: String?,
        tvgId: String?,
        channels: List<Channel>
    ): MatchResult? {
        // With no criterion at all, no channel is scored. An empty channel list also yields null.
        if (streamId.isNullOrBlank() && tvgId.isNullOrBlank()) return null

        var bestMatch: MatchResult? = null
        
        for (channel in channels) {
            val score = calculateMatchScore(channel, streamId, tvgId)
            
            // The strict comparison keeps the first channel in list order when scores tie.
            if (score >= MIN_MATCH_THRESHOLD && (bestMatch == null || score > bestMatch!!.score)) {
                bestMatch = MatchResult(channel, score)
            }
        }
        
        return bestMatch
    }

    /**
     * Calcula la puntuación de coincidencia entre un canal y los criterios de búsqueda
     */
    fun calculateMatchScore(
        channel: Channel,
        targetStreamId: String?,
        targetTvgId: String?
    ): Int {
        var score = 0
        
        // Coincidencia exacta por tvg_id (máxima prioridad)
        if (!channel.tvgId.isNullOrBlank() && !targetTvgId.isNullOrBlank()) {
            // A tvg_id match returns at once, so name scoring and the tvgName bonus never apply to
            // it.
            if (channel.tvgId.equals(targetTvgId, ignoreCase = true)) {
                return EXACT_MATCH_SCORE
            }
        }
        
        // Normalizar nombres para comparación
        val channelName = normalizeForMatching(channel.name)
        // A null streamId becomes empty, which skips the name branches below.
        val targetName = normalizeForMatching(targetStreamId ?: "")
        
        if (!channelName.isBlank() && !targetName.isBlank()) {
            // Coincidencia exacta por nombre
            if (channelName == targetName) {
                score += HIGH_MATCH_SCORE
            } else if (channelName.contains(targetName) || targetName.contains(channelName)) {
                score += MEDIUM_MATCH_SCORE
            } else {
                // Calcular similitud usando Levenshtein distance
                val similarity = calculateSimilarity(channelName, targetName)
                // Example: "abcd" against "abce" has distance 1 and length 4, giving 0.75 and 52
                // points. The lower band gives at most 35, so it only passes the threshold
                // together with the tvgName bonus.
                if (similarity > 0.7) {
                    score += (similarity * 70).toInt()
                } else if (similarity > 0.5) {
                    score += (similarity * 50).toInt()
                }
            }
        }
        
        // Bonus si el tvg_name del canal coincide
        if (!channel.tvgName.isNullOrBlank() && 
            normalizeForMatching(channel.tvgName) == targetName) {
            score += 20
        }
        
        // Limitar el score máximo
        return score.coerceAtMost(EXACT_MATCH_SCORE)
    }

    /**
     * Normaliza texto para matching eliminando caracteres especiales, espacios,
     * prefijos de canal y sufijos de calidad
     */
    private fun normalizeForMatching(text: String): String {
        // Non-ASCII letters are dropped. The prefix and suffix are stripped after trimming.
        // Example: "TV Azteca FHD" becomes "azteca".
        return text.lowercase()
            .replace(Regex("[^a-z0-9\\s]"), "")
            .replace(Regex("\\s+"), " ")
            .trim()
            .replace(Regex("^(canal|channel|tv)\\s*"), "")
            .replace(Regex("\\s*(hd|sd|fhd|uhd|4k|720p|1080p|2160p)$"), "")
    }

    /**
     * Calcula similitud usando Levenshtein distance
     */
    private fun calculateSimilarity(s1: String, s2: String): Double {
        // Guards the division by maxLen below.
        if (s1.isEmpty() || s2.isEmpty()) return 0.0
        
        val distance = levenshteinDistance(s1, s2)
        val maxLen = maxOf(s1.length, s2.length)
        return 1.0 - (distance.toDouble() / maxLen)
    }

    /**
     * Implementación de Levenshtein distance
     */
    private fun levenshteinDistance(s1: String, s2: String): Int {
        // The table uses (len1+1)×(len2+1) cells, so cost grows with the product of the lengths.
        val dp = Array(s1.length + 1) { IntArray(s2.length + 1) }
        
        // Row 0 and column 0 hold the cost of deleting or inserting every character.
        for (i in 0..s1.length) {
            dp[i][0] = i
        }
        
        for (j in 0..s2.length) {
            dp[0][j] = j
        }
        
        for (i in 1..s1.length) {
            for (j in 1..s2.length) {
                val cost = if (s1[i - 1] == s2[j - 1]) 0 else 1
                dp[i][j] = minOf(
                    dp[i - 1][j] + 1,      // deletion
                    dp[i][j - 1] + 1,      // insertion
                    dp[i - 1][j - 1] + cost // substitution
                )
            }
        }
        
        return dp[s1.length][s2.length]
    }

    /**
     * Encuentra todos los canales que coinciden con un criterio, ordenados por score
     */
    suspend fun findAllMatchingChannels(
        streamId: String?,
        tvgId: String?,
        channels: List<Channel>,
        threshold: Int = MIN_MATCH_THRESHOLD
    ): List<MatchResult> {
        if (streamId.isNullOrBlank() && tvgId.isNullOrBlank()) return emptyList()

        // sortedByDescending is stable, so channels with tied scores keep their input order.
        return channels
            .map { channel ->
                MatchResult(channel, calculateMatchScore(channel, streamId, tvgId))
            }
            .filter { it.score >= threshold }
            .sortedByDescending { it.score }
    }

    /**
     * Resultado del matching con score de confianza
     */
    data class MatchResult(
        val channel: Channel,
        val score: Int
    ) {
        /**
         * A score of 100 also comes from capped name scores, not only from a tvg_id match.
         */
        val isExactMatch: Boolean get() = score == EXACT_MATCH_SCORE
        val isHighConfidence: Boolean get() = score >= HIGH_MATCH_SCORE
        val isMediumConfidence: Boolean get() = score >= MEDIUM_MATCH_SCORE
    }
}
