package com.elvobex.player.ui.player

/**
 * Position, video size, codecs and tracks of the current item, as PlayerService publishes it.
 */
data class PlaybackInfo(
    val isPlaying: Boolean = false,
    val currentPosition: Long = 0L,
    val duration: Long = 0L,
    val bufferedPosition: Long = 0L,
    val videoWidth: Int = 0,
    val videoHeight: Int = 0,
    val bitrate: Long = 0L,
    val audioCodec: String? = null,
    val videoCodec: String? = null,
    val frameRate: Float = 0f,
    val audioTracks: List<AudioTrackInfo> = emptyList(),
    val subtitleTracks: List<SubtitleTrackInfo> = emptyList(),
    val selectedAudioTrack: Int = -1,
    val selectedSubtitleTrack: Int = -1,
    val isAudioAvailable: Boolean = true,
    val originalAudioCodec: String? = null,
    val isVideoAvailable: Boolean = true,
    val originalVideoCodec: String? = null
)
