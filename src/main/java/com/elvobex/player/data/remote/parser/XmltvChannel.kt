package com.elvobex.player.data.remote.parser

/**
 * A `<channel>` of an XMLTV guide. The first display name is the main one.
 */
data class XmltvChannel(
    val id: String,
    val displayNames: List<String> = emptyList(),
    val iconUrl: String? = null,
) {
    val displayName: String
        get() = displayNames.firstOrNull() ?: id
}
