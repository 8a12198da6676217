package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.model.StreamPriorityMode
import com.elvobex.player.domain.repository.StreamRepository

import java.time.Duration
import java.time.Instant

/**
 * Selecciona el mejor stream para un canal usando un algoritmo de scoring.
 * 
 * Criterios de scoring (pesos según el modo de prioridad; modo equilibrado por defecto):
 * - Calidad (50%): basado en resolución, bitrate y FPS
 * - Estabilidad (35%): basado en historial de fallos y éxitos
 * - Recencia (15%): basado en cuándo fue analizado
 * Un stream marcado como preferido se elige directamente.
 */
class SelectBestStreamUseCase(
    private val streamRepository: StreamRepository
) {
    /**
     * Each mode's weights sum to 1.0, so the total stays within 0-100 and the qualityLabel
     * thresholds keep their meaning.
     */
    companion object {
        private const val QUALITY_MODE_QUALITY_WEIGHT = 0.75f
        private const val QUALITY_MODE_STABILITY_WEIGHT = 0.15f
        private const val QUALITY_MODE_RECENCY_WEIGHT = 0.10f
        
        private const val STABILITY_MODE_QUALITY_WEIGHT = 0.20f
        private const val STABILITY_MODE_STABILITY_WEIGHT = 0.65f
        private const val STABILITY_MODE_RECENCY_WEIGHT = 0.15f
        
        private const val DEFAULT_QUALITY_WEIGHT = 0.50f
        private const val DEFAULT_STABILITY_WEIGHT = 0.35f
        private const val DEFAULT_RECENCY_WEIGHT = 0.15f
        
        private const val MAX_QUALITY_SCORE = 100
        private const val MAX_STABILITY_SCORE = 100
        private const val MAX_RECENCY_SCORE = 100
        private const val FAILURE_DECAY_DAYS = 7L
        private const val MAX_ACCEPTABLE_FAILURES = 5
    }
    
    /**
     * The mode persists across all later calls on this instance and changes both the weights and
     * the tie-breaking.
     */
    private var priorityMode: StreamPriorityMode = StreamPriorityMode.BALANCED
    
    data class ScoredStream(
        val stream: Stream,
        val score: Float
    ) {
        /**
         * These thresholds apply to the weighted total, not to the quality sub-score.
         */
        val qualityLabel: String
            get() = when {
                score >= 80 -> "Excelente"
                score >= 60 -> "Bueno"
                score >= 40 -> "Regular"
                else -> "Bajo"
            }
    }
    
    /**
     * Encuentra el mejor stream usable de un canal.
     * Prioridad: stream marcado como preferido; si no hay, el de mayor score.
     *
     * @param channelId ID del canal
     * @return Result con el mejor Stream, o null si no hay streams habilitados
     */
    suspend operator fun invoke(channelId: Long): Result<Stream?> {
        return when (val result = streamRepository.getStreamsByChannel(channelId)) {
            is Result.Success -> {
                val streams = result.data.filter { it.isEnabled }
                
                if (streams.isEmpty()) {
                    return Result.Success(null)
                }
                
                // A preferred stream wins without scoring, even with a low score. If several are
                // marked, the first in repository order is used.
                streams.firstOrNull { it.isPreferred }?.let { preferredStream ->
                    return Result.Success(preferredStream)
                }
                
                // Calculate scores
                val scoredStreams = streams.map { stream ->
                    ScoredStream(
                        stream = stream,
                        score = calculateTotalScore(stream)
                    )
                }.sortWithTieBreaking()
                
                // Return best stream
                val bestStream = scoredStreams.firstOrNull()?.stream
                Result.Success(bestStream)
            }
            is Result.Error -> result
        }
    }
    
    /**
     * Obtiene todos los streams ordenados por score.
     * 
     * @param channelId ID del canal
     * @return Result con lista de ScoredStream ordenada
     */
    suspend fun getSortedStreams(channelId: Long): Result<List<ScoredStream>> {
        return when (val result = streamRepository.getStreamsByChannel(channelId)) {
            is Result.Success -> {
                // With no enabled streams this returns an empty list rather than null.
                val streams = result.data.filter { it.isEnabled }
                
                val scoredStreams = streams.map { stream ->
                    ScoredStream(
                        stream = stream,
                        score = calculateTotalScore(stream)
                    )
                }.sortWithTieBreaking()
                
                Result.Success(scoredStreams)
            }
            is Result.Error -> result
        }
    }
    
    /**
     * Calcula el score total de un stream.
     */
    fun calculateTotalScore(stream: Stream): Float {
        val qualityScore = calculateQualityScore(stream)
        val stabilityScore = calculateStabilityScore(stream)
        val recencyScore = calculateRecencyScore(stream)
        
        val (qualityWeight, stabilityWeight, recencyWeight) = getWeights()
        
        return (qualityScore * qualityWeight) +
               (stabilityScore * stabilityWeight) +
               (recencyScore * recencyWeight)
    }
    
    /**
     * Calcula score de calidad basado en resolución, bitrate y FPS.
     */
    private fun calculateQualityScore(stream: Stream): Float {
        var score = 0f
        // 85 is the sum of the tier maxima (40 + 30 + 15). For example, 1080p at 5000 kbps and 30
        // fps gives 35 + 20 + 10 = 65, which normalizes to about 76.5. The lowest possible result
        // is 13/85, about 15.3.
        val maxScore = 85f
        
        // Resolución (hasta 40 puntos)
        val resolutionScore = when {
            // Elvis binds tighter than comparison, so a missing resolution or height counts as 0
            // and earns the 5-point floor.
            stream.resolution?.height ?: 0 >= 2160 -> 40f  // 4K
            stream.resolution?.height ?: 0 >= 1080 -> 35f  // Full HD
            stream.resolution?.height ?: 0 >= 720 -> 25f   // HD
            stream.resolution?.height ?: 0 >= 480 -> 15f   // SD
            else -> 5f
        }
        score += resolutionScore
        
        // Bitrate (hasta 30 puntos)
        val bitrate = (stream.bitrate?.toLong() ?: 0L) * 1000
        val bitrateScore = when {
            bitrate >= 15_000_000 -> 30f  // >= 15 Mbps
            bitrate >= 8_000_000 -> 25f   // >= 8 Mbps
            bitrate >= 4_000_000 -> 20f   // >= 4 Mbps
            bitrate >= 2_000_000 -> 15f   // >= 2 Mbps
            bitrate >= 1_000_000 -> 10f   // >= 1 Mbps
            else -> 5f
        }
        score += bitrateScore
        
        // FPS (hasta 15 puntos)
        val fpsScore = when {
            // As with resolution, a null fps counts as 0 and falls to 3 points.
            stream.fps ?: 0.0f >= 60 -> 15f
            stream.fps ?: 0.0f >= 50 -> 12f
            stream.fps ?: 0.0f >= 30 -> 10f
            stream.fps ?: 0.0f >= 25 -> 8f
            else -> 3f
        }
        score += fpsScore
        
        // Normalize score (0-100)
        return (score / maxScore * 100).coerceIn(0f, 100f)
    }
    
    /**
     * Calcula score de estabilidad basado en historial.
     */
    private fun calculateStabilityScore(stream: Stream): Float {
        var score = MAX_STABILITY_SCORE.toFloat()
        
        // Penalizar fallos acumulados
        val failurePenalty = minOf(stream.failureCount * 15, 70)
        score -= failurePenalty
        
        // Bonus por éxitos recientes
        stream.lastSuccessAt?.let { lastSuccess ->
            val hoursSinceSuccess = Duration.between(lastSuccess, Instant.now()).toHours()
            if (hoursSinceSuccess < 1) {
                score += 10
            } else if (hoursSinceSuccess < 24) {
                score += 5
            }
        }
        
        // Penalizar fallos muy recientes
        stream.lastFailureAt?.let { lastFailure ->
            val hoursSinceFailure = Duration.between(lastFailure, Instant.now()).toHours()
            when {
                hoursSinceFailure < 1 -> score -= 20  // Fallo muy reciente
                hoursSinceFailure < 6 -> score -= 10  // Fallo reciente
            }
        }
        
        // Bonus por uso prolongado
        val totalPlayHours = stream.totalPlayTime / 3600
        if (totalPlayHours > 10) {
            score += 10
        } else if (totalPlayHours > 1) {
            score += 5
        }
        
        // Bonuses can push the raw score to 120 (100 + 10 + 10). The clamp means a stream with no
        // failures gains nothing from them.
        return score.coerceIn(0f, 100f)
    }
    
    /**
     * Calcula score de recencia basado en cuándo fue analizado.
     */
    private fun calculateRecencyScore(stream: Stream): Float {
        if (stream.analyzedAt == null) {
            // 50 for a never-analyzed stream sits between the 30-day (60) and 90-day (40) tiers.
            return 50f // Score medio si no fue analizado
        }
        
        val daysSinceAnalysis = Duration.between(stream.analyzedAt, Instant.now()).toDays()
        
        return when {
            daysSinceAnalysis < 1 -> 100f   // Análisis muy reciente
            daysSinceAnalysis < 7 -> 80f    // Análisis reciente
            daysSinceAnalysis < 30 -> 60f   // Análisis del último mes
            daysSinceAnalysis < 90 -> 40f   // Análisis de los últimos 3 meses
            else -> 20f                      // Análisis antiguo
        }.coerceIn(0f, 100f)
    }
    
    fun setPriorityMode(mode: StreamPriorityMode) {
        priorityMode = mode
    }
    
    private fun getWeights(): Triple<Float, Float, Float> {
        return when (priorityMode) {
            StreamPriorityMode.QUALITY -> Triple(
                QUALITY_MODE_QUALITY_WEIGHT,
                QUALITY_MODE_STABILITY_WEIGHT,
                QUALITY_MODE_RECENCY_WEIGHT
            )
            StreamPriorityMode.BALANCED -> Triple(
                DEFAULT_QUALITY_WEIGHT,
                DEFAULT_STABILITY_WEIGHT,
                DEFAULT_RECENCY_WEIGHT
            )
            StreamPriorityMode.STABILITY -> Triple(
                STABILITY_MODE_QUALITY_WEIGHT,
                STABILITY_MODE_STABILITY_WEIGHT,
                STABILITY_MODE_RECENCY_WEIGHT
            )
        }
    }
    
    /**
     * Ties are broken by the mode's own sub-score (BALANCED contributes 0, so it moves on), then
     * by the newest success. Next comes the oldest failure, where a null failure counts as epoch 0
     * and ranks first. The final key is the lowest id, so the order is deterministic.
     */
    private fun List<ScoredStream>.sortWithTieBreaking(): List<ScoredStream> {
        return this.sortedWith(
            compareByDescending<ScoredStream> { it.score }
                .thenByDescending { scoredStream ->
                    when (priorityMode) {
                        StreamPriorityMode.QUALITY -> calculateQualityScore(scoredStream.stream)
                        StreamPriorityMode.STABILITY -> calculateStabilityScore(scoredStream.stream)
                        StreamPriorityMode.BALANCED -> 0f // Ya considerado en el score total
                    }
                }
                .thenByDescending { it.stream.lastSuccessAt?.toEpochMilli() ?: 0L }
                .thenBy { it.stream.lastFailureAt?.toEpochMilli() ?: 0L }
                .thenBy { it.stream.id }
        )
    }
    
    /**
     * Selecciona el mejor stream alternativo, excluyendo el actual y los que acumulan demasiados fallos.
     */
    suspend fun selectNextBest(channelId: Long, currentStreamId: Long): Result<Stream?> {
        return when (val result = streamRepository.getStreamsByChannel(channelId)) {
            is Result.Success -> {
                // Unlike invoke, this path drops streams with 5 or more failures and ignores
                // isPreferred.
                val streams = result.data
                    .filter { it.isEnabled && it.id != currentStreamId }
                    .filter { it.failureCount < MAX_ACCEPTABLE_FAILURES }
                
                if (streams.isEmpty()) {
                    return Result.Success(null)
                }
                
                val scoredStreams = streams.map { stream ->
                    ScoredStream(stream, calculateTotalScore(stream))
                }.sortWithTieBreaking()
                
                Result.Success(scoredStreams.firstOrNull()?.stream)
            }
            is Result.Error -> result
        }
    }
}
