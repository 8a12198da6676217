/*
 * Holds one stream URL with an optional name, user agent and referrer; protocol defaults to
 * UNKNOWN and priority to 0.
 */
package com.elvobex.player.data.remote.parser

import com.elvobex.player.domain.model.StreamProtocol

data class ParsedStream(
    val url: String,
    val name: String? = null,
    val userAgent: String? = null,
    val referrer: String? = null,
    val protocol: StreamProtocol = StreamProtocol.UNKNOWN,
    val priority: Int = 0,
)
