/*
 * Runs a parallel analysis of a channel's streams, limited by per-playlist connection caps read
 * from the playlist DAO. It reports progress through the view model's analyze state flows. Success
 * and failure counts are shared with the collector through IntRef holders and read after the flow
 * completes. The final message stays up for three seconds before the channel's streams are
 * refreshed.
 */
package com.elvobex.player.ui.main

import com.elvobex.player.R
import com.elvobex.player.domain.model.Channel
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

internal class AnalyzeAllStreamsParallelAction(
    private val channel: Channel,
    private val viewModel: MainViewModel,
    private val onComplete: (Channel?) -> Unit
) {
    suspend operator fun invoke() {
        val streams = channel.streams
        // With no streams, the message shows for two seconds and onComplete gets the unchanged
        // channel, skipping both the analyzer and the refresh.
        if (streams.isEmpty()) {
            viewModel._analyzeStatusMessage.value = "No hay streams para analizar"
            delay(2000)
            viewModel._analyzeStatusMessage.value = null
            onComplete(channel)
            return
        }

        // Only playlists with a positive connection limit are kept
        val playlistIds = streams.map { it.playlistId }.toSet()
        // For playlists with limits 4 and 8 the map is {a=4, b=8}; a playlist that the DAO does
        // not return counts as 0.
        val playlistMaxConnections = playlistIds.mapNotNull { playlistId ->
            val result = viewModel.playlistDao.getById(playlistId)
            val playlist = result
            val maxConns = playlist?.maxConcurrentStreams ?: 0
            if (maxConns > 0) {
                playlistId to maxConns
            } else {
                null
            }
        }.toMap()

        // With limits 4 + 8 = 12 the total is capped to 10, and with no limits it is 3. Only the
        // status text uses this total, while the analyzer gets the map.
        val totalMaxConnections = if (playlistMaxConnections.isNotEmpty()) {
            playlistMaxConnections.values.sum().coerceAtMost(10)
        } else {
            3
        }

        viewModel._isAnalyzing.value = true
        viewModel._analyzeProgress.value = 0f
        viewModel._analyzeStatusMessage.value = viewModel.context.getString(
            R.string.analyzing_streams_parallel,
            streams.size,
            totalMaxConnections
        )

        // IntRef holders let the collector increment counts that are read here after collect
        // returns.
        val successCount = Ref.IntRef()
        val failCount = Ref.IntRef()
        var failed = false

        try {
            viewModel.parallelStreamAnalyzer.analyzeStreamsParallelWithPlaylistLimits(
                streams,
                playlistMaxConnections,
                3,
                15000L
            ).collect(AnalyzeAllStreamsParallelCollector(viewModel, successCount, failCount))
        } catch (e: Exception) {
            // The failed flag keeps the error text on screen instead of letting the summary below
            // overwrite it.
            failed = true
            viewModel._analyzeStatusMessage.value = "❌ Error: ${e.message}"
        }

        // This reset runs on both the normal and the error path.
        viewModel._isAnalyzing.value = false
        viewModel._analyzeProgress.value = 0f
        if (!failed) {
            viewModel._analyzeStatusMessage.value =
                "✅ Completado: ${successCount.element} OK, ${failCount.element} fallidos"
        }

        delay(3000)
        viewModel._analyzeStatusMessage.value = null
        // onComplete is handed to refreshChannelStreams instead of being called here.
        viewModel.refreshChannelStreams(channel.id, onComplete)
    }
}
