package com.elvobex.player.data.remote.parser

/**
 * A `<track>` of an XSPF playlist. [meta] holds `<meta rel=…>` values and [extensions] what the
 * VLC `<extension>` carried (vlc-id, vlc-… options, tvg-* attributes).
 */
data class XspfTrack(
    val location: String,
    val title: String? = null,
    val creator: String? = null,
    val album: String? = null,
    val annotation: String? = null,
    val info: String? = null,
    val image: String? = null,
    val duration: Long? = null,
    val trackNum: Int? = null,
    val meta: Map<String, String> = emptyMap(),
    val extensions: Map<String, String> = emptyMap(),
)
