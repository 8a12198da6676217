/*
 * Describes one audio track; channelCount and sampleRate are 0 unless the caller supplies them.
 */
package com.elvobex.player.ui.player

data class AudioTrackInfo(
    val index: Int,
    val language: String?,
    val label: String?,
    val codec: String?,
    val isAudioDescription: Boolean = false,
    val channelCount: Int = 0,
    val sampleRate: Int = 0
)
