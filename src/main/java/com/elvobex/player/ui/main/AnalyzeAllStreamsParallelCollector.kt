/*
 * Mirrors each AnalysisProgress emitted during parallel stream analysis into the MainViewModel's
 * progress value and status message. Each emission overwrites the shared Ref.IntRef success and
 * failure counters, so the caller can read the latest totals once collection ends. When an
 * emission carries a result, that result is saved either as media info or as a recorded failure.
 */
package com.elvobex.player.ui.main

import com.elvobex.player.R
import com.elvobex.player.ui.player.AnalysisProgress
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * Recolector del progreso del análisis PARALELO de los streams:
 * actualiza el progreso y el mensaje de estado y guarda cada resultado
 */
internal class AnalyzeAllStreamsParallelCollector(
    private val viewModel: MainViewModel,
    private val successCount: Ref.IntRef,
    private val failedCount: Ref.IntRef
) : FlowCollector<AnalysisProgress> {

    /**
     * completedStreams is converted to Float before the division, so 3 of 8 gives 0.375 rather
     * than integer 0.
     */
    override suspend fun emit(progress: AnalysisProgress) {
        // Actualizar progreso general
        viewModel._analyzeProgress.value = progress.completedStreams.toFloat() / progress.totalStreams

        // Mostrar información detallada
        val analyzingNames = if (progress.currentlyAnalyzing.isNotEmpty()) {
            // At most two names are shown, so four streams in progress still display as "A, B".
            progress.currentlyAnalyzing.take(2).joinToString(", ")
        } else {
            ""
        }
        // The leading newline puts the names on their own line, and the argument stays empty when
        // nothing is in progress.
        val currentlyAnalyzingInfo = if (analyzingNames.isNotEmpty()) "\n" + analyzingNames else ""

        viewModel._analyzeStatusMessage.value = viewModel.context.getString(
            R.string.analyzing_streams_progress_parallel,
            progress.completedStreams,
            progress.totalStreams,
            progress.successCount,
            progress.failedCount,
            currentlyAnalyzingInfo
        )

        // The counters are assigned rather than incremented because each progress already carries
        // running totals.
        successCount.element = progress.successCount
        failedCount.element = progress.failedCount

        // Guardar resultados exitosos
        val result = progress.lastResult
        if (result != null) {
            val mediaInfo = result.mediaInfo
            // A result marked successful is still recorded as a failure if its mediaInfo is null
            // or its videoWidth is zero.
            if (result.success && mediaInfo != null && mediaInfo.videoWidth > 0) {
                viewModel.saveStreamMediaInfoUseCase(result.stream.id, mediaInfo)
            } else {
                viewModel.streamRepository.recordFailure(
                    result.stream.id,
                    "ANALYSIS_ERROR",
                    result.errorMessage ?: "No se pudo obtener información"
                )
            }
        }
    }
}
