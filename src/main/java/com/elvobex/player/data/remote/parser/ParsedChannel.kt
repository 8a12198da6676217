/*
 * Holds one parsed channel's attributes and its streams, which default to empty.
 */
package com.elvobex.player.data.remote.parser

/**
 * Unless given, logo takes the tvgLogo value passed to this same constructor.
 */
data class ParsedChannel(
    val name: String,
    val tvgId: String? = null,
    val tvgName: String? = null,
    val tvgLogo: String? = null,
    val logo: String? = tvgLogo,
    val groupTitle: String? = null,
    val channelNumber: Int? = null,
    val catchup: String? = null,
    val catchupSource: String? = null,
    val streams: List<ParsedStream> = emptyList(),
)
