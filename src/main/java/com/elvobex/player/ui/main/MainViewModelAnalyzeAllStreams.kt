package com.elvobex.player.ui.main

import com.elvobex.player.R
import com.elvobex.player.domain.model.Channel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

/**
 * Análisis SEQUENTIAL de todos los streams de un canal
 * @param channel El canal cuyos streams se analizan
 * @param onComplete Callback que recibe el canal actualizado
 */
internal suspend fun MainViewModel.analyzeAllStreams(channel: Channel, onComplete: (Channel?) -> Unit) {
        val streams = channel.streams
        // With no streams, the message shows for two seconds and the channel is returned
        // unchanged, without muting or setting progress.
        if (streams.isEmpty()) {
            _analyzeStatusMessage.value = "No hay streams para analizar"
            delay(2000)
            _analyzeStatusMessage.value = null
            onComplete(channel)
            return
        }

        _isAnalyzing.value = true
        _analyzeProgress.value = 0f
        // Audio stays muted while streams are probed and is restored only after the loop ends.
        playerService.muteForAnalysis()

        var successCount = 0
        var failedCount = 0
        val totalStreams = streams.size
        try {
            streams.forEachIndexed { index, stream ->
                // Actualizar progreso real
                _analyzeStatusMessage.value = context.getString(
                    R.string.analyzing_stream_progress, index + 1, totalStreams, stream.name ?: "Stream"
                )

                try {
                    // Each stream is probed afresh; the volume stays muted until the loop ends. At 15 s
                    // each, ten streams can take up to 150 s.
                    val mediaInfo = playerService.analyzeStream(stream, timeoutMs = 15000, restoreVolumeAfter = false)
                    // A null result or one without positive video width counts as a failure.
                    if (mediaInfo != null && mediaInfo.videoWidth > 0) {
                        saveStreamMediaInfoUseCase(stream.id, mediaInfo)
                        successCount++
                    } else {
                        streamRepository.recordFailure(stream.id, "ANALYSIS_TIMEOUT", "No se pudo obtener información del stream")
                        failedCount++
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    val errorMsg = e.message ?: "Error desconocido"
                    streamRepository.recordFailure(stream.id, "ANALYSIS_ERROR", errorMsg)
                    failedCount++
                }

                // Actualizar progreso basado en streams completados
                _analyzeProgress.value = (index + 1).toFloat() / totalStreams
            }
        } finally {
            playerService.unmuteAfterAnalysis()
            _isAnalyzing.value = false
            _analyzeProgress.value = 0f
        }
        _analyzeStatusMessage.value = "Completado: $successCount OK, $failedCount fallidos"
        // The summary stays for three seconds before the channel is refreshed.
        delay(3000)
        _analyzeStatusMessage.value = null

        // Refrescar canal para mostrar nueva información
        refreshChannelStreams(channel.id, onComplete)
    }
