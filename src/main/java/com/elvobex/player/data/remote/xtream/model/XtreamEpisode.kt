/*
 * Describes one series episode and builds its stream URL from the server address, credentials, id
 * and extension.
 */
package com.elvobex.player.data.remote.xtream.model

data class XtreamEpisode(
    val id: String,
    val episodeNum: Int,
    val title: String,
    val containerExtension: String? = null,
    val info: XtreamEpisodeInfo? = null,
    val customSid: String? = null,
    val added: String? = null,
    val season: Int = 1,
    val directSource: String? = null
) {
    fun buildStreamUrl(serverUrl: String, username: String, password: String): String {
        // Trailing slashes are trimmed so the URL has no double slash before series.
        val base = serverUrl.trimEnd('/')
        // A null extension falls back to mkv, so id 42 gives .../series/user/pass/42.mkv.
        val ext = containerExtension ?: "mkv"
        return "$base/series/$username/$password/$id.$ext"
    }
}
