package com.elvobex.player.data.remote.parser

import java.time.ZonedDateTime

/**
 * A `<programme>` of an XMLTV guide. Times keep the offset the guide gave; stop is optional in
 * XMLTV. Season and episode numbers are 1-based.
 */
data class XmltvProgram(
    val channelId: String,
    val start: ZonedDateTime,
    val stop: ZonedDateTime? = null,
    val title: String = "",
    val description: String? = null,
    val category: String? = null,
    val iconUrl: String? = null,
    val rating: String? = null,
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null,
    val episodeTitle: String? = null,
)
