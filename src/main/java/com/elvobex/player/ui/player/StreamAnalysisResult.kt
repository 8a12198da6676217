package com.elvobex.player.ui.player

import com.elvobex.player.domain.model.MediaInfo
import com.elvobex.player.domain.model.Stream

/** Result of analyzing a single stream for its media info. */
data class StreamAnalysisResult(
    val stream: Stream,
    val mediaInfo: MediaInfo?,
    val success: Boolean,
    val errorMessage: String? = null
)
