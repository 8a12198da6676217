package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Stream

/**
 * Streams of one group title, as the IPTV browser lists them under a playlist.
 */
data class StreamGroup(
    val name: String,
    val streams: List<Stream>
)
