package com.elvobex.player.ui.player

/**
 * Data class to represent a subtitle track option
 */
data class SubtitleTrackInfo(
    val index: Int,
    val language: String?,
    val label: String?,
    val mimeType: String? = null,
    val isForced: Boolean = false
)
