package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.repository.StreamRepository

/**
 * Caso de uso para análise e atualização da qualidade do stream.
 *
 * Responsabilidades:
 * - Receber informações de qualidade
 * - Calcular score de qualidade
 * - Persistir dados de qualidade
 */
class AnalyzeStreamQualityUseCase(
    private val streamRepository: StreamRepository
) {
    /**
     * Atualiza as informações de qualidade de um stream.
     *
     * @param streamId ID do stream no banco
     * @param width Largura em pixels
     * @param height Altura em pixels
     * @param bitrate Taxa de bits em bps
     * @param fps Quadros por segundo
     * @param videoCodec Codec de vídeo
     * @param audioCodec Codec de áudio
     * @return Result indicando sucesso ou falha
     */
    suspend operator fun invoke(
        streamId: Long,
        width: Int?,
        height: Int?,
        bitrate: Long?,
        fps: Float?,
        videoCodec: String?,
        audioCodec: String?,
        audioChannels: Int? = null,
        audioBitrate: Int? = null,
        segmentDuration: Int? = null
    ): Result<Unit> {
        // Stored fps is truncated, not rounded, to one decimal: 29.97 -> 299 -> 29.9. The score
        // below uses the raw value.
        val result = streamRepository.updateQualityInfo(
            streamId = streamId,
            width = width,
            height = height,
            bitrate = bitrate,
            fps = fps?.let { (it * 10).toInt() / 10f },
            videoCodec = videoCodec,
            audioCodec = audioCodec,
            audioChannels = audioChannels,
            audioBitrate = audioBitrate,
            segmentDuration = segmentDuration
        )

        // Recalcular score após atualizar informações
        if (result is Result.Success) {
            // The score is recomputed only when the info update succeeded. Any audio bitrate,
            // codec or channel count marks the analysis as reliable.
            val score = calculateQualityScoreFromAnalysis(
                width = width,
                height = height,
                bitrate = bitrate,
                fps = fps,
                isReliable = (audioBitrate ?: 0) > 0 || audioCodec != null || (audioChannels ?: 0) > 0
            )
            streamRepository.updateQualityScore(streamId, score)
        }

        // The caller receives the info update's Result, not that of the score update.
        return result
    }

    /**
     * Calcula score de qualidade baseado em uma análise completa.
     */
    private fun calculateQualityScoreFromAnalysis(
        width: Int?,
        height: Int?,
        bitrate: Long?,
        fps: Float?,
        isReliable: Boolean = true
    ): Int {
        // Missing values count as 0, so each falls into its lowest tier.
        val h = height ?: 0
        val bps = bitrate ?: 0L
        val framerate = fps ?: 0f

        // Pontuação de resolução (máximo 40 pontos)
        val resolutionScore = when {
            h >= 2160 -> 40 // 4K
            h >= 1080 -> 35 // Full HD
            h >= 720 -> 25  // HD
            h >= 480 -> 15  // SD
            else -> 5       // Muito baixo
        }

        // Pontuação de bitrate (máximo 30 pontos)
        val mbps = bps / 1_000_000.0
        val bitrateScore = when {
            mbps >= 15 -> 30 // Qualidade alta
            mbps >= 8 -> 25  // Qualidade média-alta
            mbps >= 4 -> 20  // Qualidade média
            mbps >= 2 -> 15  // Qualidade baixa-média
            mbps >= 1 -> 10  // Qualidade baixa
            else -> 5        // Qualidade muito baixa
        }

        // Pontuação de fps (máximo 15 pontos)
        val fpsScore = when {
            framerate >= 60 -> 15 // 60fps
            framerate >= 50 -> 12 // 50fps
            framerate >= 30 -> 10 // 30fps
            framerate >= 25 -> 8  // 25fps
            else -> 3             // Muito baixo
        }

        // The sum ranges from 13 (5+5+3) to 85 (40+30+15). Example: 1080p, 5 Mbps, 30 fps gives
        // 35+20+10 = 65.
        val score = resolutionScore + bitrateScore + fpsScore
        // Without reliable audio info the sum is scaled by 0.8 and truncated: 65 -> 52.
        return (if (isReliable) score else (score * 0.8f).toInt()).coerceIn(0, 100)
    }
}
