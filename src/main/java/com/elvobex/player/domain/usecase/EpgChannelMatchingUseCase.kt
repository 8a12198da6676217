/*
 * Matches IPTV channels to EPG channel ids by scoring each pair with a fixed chain of heuristics,
 * and stores the chosen id in the channel's tvgId through the channel repository. Each public
 * suspend method takes one snapshot of the channel list (the first emission of the repository
 * flow), reads the EPG ids once, and wraps any thrown exception in Result.Error.
 * calculateMatchScore returns on the first check that hits. findBestEpgMatch keeps the highest
 * score over all ids, and autoMatchAllChannels saves only matches at or above
 * MIN_AUTO_MATCH_SCORE. manualMatch and removeMatch overwrite or clear tvgId with no scoring.
 */
package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.repository.ChannelRepository
import com.elvobex.player.domain.repository.EpgRepository
import kotlinx.coroutines.flow.first

/**
 * Use case para mejorar el matching entre canales IPTV y canales EPG.
 * Incluye heurísticas más avanzadas y configuración manual.
 */
class EpgChannelMatchingUseCase(
    private val channelRepository: ChannelRepository,
    private val epgRepository: EpgRepository
) {
    
    /**
     * Scores run from 0 to 100. With an auto threshold of 70, containment matches (70) are
     * accepted. Levenshtein matches (similarity × 80, truncated) pass only when similarity is at
     * least 0.875.
     */
    companion object {
        const val MIN_AUTO_MATCH_SCORE = 70
        const val EXACT_MATCH_SCORE = 100
        const val HIGH_MATCH_SCORE = 80
        const val MEDIUM_MATCH_SCORE = 60
    }

    /**
     * Resultado de una operación de matching
     */
    data class EpgMatchResult(
        val channel: Channel,
        val epgChannelId: String,
        val matchScore: Int,
        val matchType: MatchType
    )

    enum class MatchType {
        EXACT_TVG_ID,     // Match exacto por tvgId
        EXACT_NAME,       // Nombre normalizado igual
        FUZZY_NAME,       // Similitud de nombre por debajo del umbral alto
        MANUAL            // Configurado manualmente
    }

    /**
     * Ejecuta auto-matching inteligente
     */
    suspend fun autoMatchAllChannels(): Result<List<EpgMatchResult>> {
        return try {
            // first() reads the current list once rather than observing later changes.
            val channels = channelRepository.observeAllChannels().first()
            val epgChannelIds = epgRepository.getEpgChannelIds()
            
            val matches = mutableListOf<EpgMatchResult>()
            
            channels.forEach { channel ->
                // Si ya tiene tvgId exacto y existe en EPG, usarlo directamente
                if (!channel.tvgId.isNullOrBlank() && channel.tvgId in epgChannelIds) {
                    matches.add(
                        EpgMatchResult(
                            channel = channel,
                            epgChannelId = channel.tvgId,
                            matchScore = EXACT_MATCH_SCORE,
                            matchType = MatchType.EXACT_TVG_ID
                        )
                    )
                    // Acts as a continue, so a tvgId already present in the EPG is never rescored
                    // or overwritten. This membership test is case-sensitive, while
                    // calculateMatchScore compares tvgId ignoring case.
                    return@forEach
                }
                
                // Intentar auto-matching
                val bestMatch = findBestEpgMatch(channel, epgChannelIds)
                if (bestMatch != null && bestMatch.matchScore >= MIN_AUTO_MATCH_SCORE) {
                    // Actualizar canal con el tvgId encontrado
                    channelRepository.updateChannel(channel.copy(tvgId = bestMatch.epgChannelId))
                    matches.add(bestMatch)
                }
            }
            
            Result.Success(matches)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    /**
     * Calcula score de matching mejorado usando múltiples heurísticas
     */
    fun calculateMatchScore(channel: Channel, epgChannelId: String): Int {
        // Match exacto por tvgId
        if (!channel.tvgId.isNullOrBlank() && 
            channel.tvgId.equals(epgChannelId, ignoreCase = true)) {
            // A case-insensitive tvgId match is the only way to reach 100.
            return EXACT_MATCH_SCORE
        }
        
        // Normalizar nombres
        val channelNorm = normalizeForMatching(channel.name)
        // The EPG id itself is normalized as if it were a display name.
        val epgNorm = normalizeForMatching(epgChannelId)
        
        // Match exacto por nombre normalizado
        if (channelNorm.isNotEmpty() && channelNorm == epgNorm) {
            // The non-empty guard keeps names made only of symbols, which both normalize to "",
            // from counting as equal. Example: "HBO Max!" and "hbo.max" both become "hbomax" and
            // score 90.
            return HIGH_MATCH_SCORE + 10 // 90
        }
        
        // Match por tvgName si está disponible
        if (!channel.tvgName.isNullOrBlank()) {
            val tvgNameNorm = normalizeForMatching(channel.tvgName)
            if (tvgNameNorm == epgNorm) {
                return HIGH_MATCH_SCORE + 5 // 85
            }
        }
        
        // Match por contención (uno contiene al otro)
        if (channelNorm.isNotEmpty() && epgNorm.isNotEmpty() &&
            (channelNorm.contains(epgNorm) || epgNorm.contains(channelNorm))) {
            // Example: "hbo" against "hbomaxhd" scores 70, which is just enough for auto-matching.
            return MEDIUM_MATCH_SCORE + 10 // 70
        }
        
        // Similitud por distancia de Levenshtein normalizada
        val similarity = calculateSimilarity(channelNorm, epgNorm)
        // Equal strings are caught earlier, so this path stays below 80. Example: "cnn" vs "cnbc"
        // has distance 2 over length 4, giving similarity 0.5 and a score of 40.
        return (similarity * HIGH_MATCH_SCORE).toInt()
    }

    /**
     * Encuentra el mejor match EPG para un canal
     */
    suspend fun findBestEpgMatch(
        channel: Channel, 
        epgChannelIds: List<String>
    ): EpgMatchResult? {
        var bestMatch: EpgMatchResult? = null
        // Because the comparison is strictly greater, ids scoring 0 never become a match, and on a
        // tie the earliest id in list order wins. The result is null for an empty list.
        var bestScore = 0
        
        epgChannelIds.forEach { epgId ->
            val score = calculateMatchScore(channel, epgId)
            if (score > bestScore) {
                bestScore = score
                // 100 with an equal tvgId gives EXACT_TVG_ID. 85 or 90 gives EXACT_NAME. 70 from
                // containment or any Levenshtein score gives FUZZY_NAME.
                val matchType = when {
                    score == EXACT_MATCH_SCORE && 
                        channel.tvgId.equals(epgId, ignoreCase = true) -> 
                        MatchType.EXACT_TVG_ID
                    score >= HIGH_MATCH_SCORE -> MatchType.EXACT_NAME
                    else -> MatchType.FUZZY_NAME
                }
                bestMatch = EpgMatchResult(channel, epgId, score, matchType)
            }
        }
        
        return bestMatch
    }

    /**
     * Obtiene canales IPTV que no tienen EPG configurado
     */
    suspend fun getChannelsWithoutEpg(): Result<List<Channel>> {
        return try {
            val channels = channelRepository.observeAllChannels().first()
            // A set gives fast membership checks. A channel counts as lacking EPG when its tvgId
            // is null, blank, or not an exact case-sensitive member.
            val epgChannelIds = epgRepository.getEpgChannelIds().toSet()
            
            val channelsWithoutEpg = channels.filter { channel ->
                channel.tvgId.isNullOrBlank() || !epgChannelIds.contains(channel.tvgId)
            }
            
            Result.Success(channelsWithoutEpg)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    /**
     * Obtiene canales EPG que no tienen canal IPTV asociado
     */
    suspend fun getOrphanedEpgChannels(): Result<List<String>> {
        return try {
            val channels = channelRepository.observeAllChannels().first()
            val epgChannelIds = epgRepository.getEpgChannelIds()
            
            // mapNotNull drops null tvgIds but keeps blank ones. The comparison is exact and
            // case-sensitive.
            val channelIds = channels.mapNotNull { it.tvgId }.toSet()
            val orphaned = epgChannelIds.filter { it !in channelIds }
            
            Result.Success(orphaned)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    /**
     * Obtiene sugerencias de matching para un canal específico
     */
    suspend fun getSuggestedMatches(
        channelId: Long, 
        limit: Int = 10
    ): Result<List<EpgMatchSuggestion>> {
        return try {
            // The early return inside try yields Result.Error without throwing.
            val channel = channelRepository.getChannelById(channelId).first()
                ?: return Result.Error(Exception("Channel not found"))
            
            val epgChannelIds = epgRepository.getEpgChannelIds()
            
            // Every EPG id is scored, scores of 20 or less are dropped, and the rest are sorted
            // descending and cut to limit. sortedByDescending is stable, so ties keep EPG list
            // order.
            val suggestions = epgChannelIds.map { epgId ->
                EpgMatchSuggestion(
                    epgChannelId = epgId,
                    matchScore = calculateMatchScore(channel, epgId)
                )
            }.filter { it.matchScore > 20 } // Filtrar scores muy bajos
                .sortedByDescending { it.matchScore }
                .take(limit)
            
            Result.Success(suggestions)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    /**
     * Sugerencia de match EPG
     */
    data class EpgMatchSuggestion(
        val epgChannelId: String,
        val matchScore: Int
    ) {
        /**
         * Example: a containment score of 70 reads "Media", and a tvgName match of 85 reads
         * "Alta".
         */
        val confidence: String
            get() = when {
                matchScore >= HIGH_MATCH_SCORE -> "Alta"
                matchScore >= MEDIUM_MATCH_SCORE -> "Media"
                else -> "Baja"
            }
    }

    /**
     * Configura manualmente el EPG de un canal
     */
    suspend fun manualMatch(channelId: Long, epgChannelId: String): Result<Unit> {
        return try {
            val channel = channelRepository.getChannelById(channelId).first()
                ?: return Result.Error(Exception("Channel not found"))
            
            // The given id is stored as-is, with no check against the EPG id list.
            channelRepository.updateChannel(channel.copy(tvgId = epgChannelId))
            
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    /**
     * Elimina el match EPG de un canal
     */
    suspend fun removeMatch(channelId: Long): Result<Unit> {
        return try {
            val channel = channelRepository.getChannelById(channelId).first()
                ?: return Result.Error(Exception("Channel not found"))
            
            // With tvgId cleared, the channel shows up in getChannelsWithoutEpg and is rescored on
            // the next autoMatchAllChannels run.
            channelRepository.updateChannel(channel.copy(tvgId = null))
            
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    /**
     * Normaliza un nombre para matching
     */
    private fun normalizeForMatching(name: String): String {
        // Lowercasing comes first, so uppercase letters survive the filter. Any character outside
        // a-z and 0-9 is then removed, including spaces and accented letters. Example: "Canal+ HD"
        // becomes "canalhd".
        return name.lowercase()
            .replace(Regex("[^a-z0-9]"), "")
    }

    /**
     * Calcula similitud entre dos strings (0.0 a 1.0)
     */
    private fun calculateSimilarity(s1: String, s2: String): Double {
        // This guard also avoids dividing by a zero maxLength when both strings are empty.
        if (s1.isEmpty() || s2.isEmpty()) return 0.0
        
        val maxLength = maxOf(s1.length, s2.length)
        val distance = levenshteinDistance(s1, s2)
        
        // Example: "foxhd" vs "fox1hd" has distance 1 over length 6, giving similarity 0.833 and a
        // score of 66, below the auto threshold.
        return 1.0 - (distance.toDouble() / maxLength)
    }

    /**
     * Calcula distancia de Levenshtein entre dos strings
     */
    private fun levenshteinDistance(s1: String, s2: String): Int {
        // dp[i][j] holds the edit distance between the first i chars of s1 and the first j chars
        // of s2. Time and memory grow with the product of the two lengths.
        val dp = Array(s1.length + 1) { IntArray(s2.length + 1) }
        
        for (i in 0..s1.length) {
            // Turning a prefix of length i into the empty string takes i deletions. The next loop
            // does the same for insertions.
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
        
        // The bottom-right cell covers both full strings.
        return dp[s1.length][s2.length]
    }
}
