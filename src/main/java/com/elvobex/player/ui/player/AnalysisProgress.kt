package com.elvobex.player.ui.player

/**
 * Progress update for stream analysis.
 */
data class AnalysisProgress(
    val totalStreams: Int,
    val completedStreams: Int,
    val currentlyAnalyzing: Set<String>,
    val successCount: Int,
    val failedCount: Int,
    val lastResult: StreamAnalysisResult? = null
)
