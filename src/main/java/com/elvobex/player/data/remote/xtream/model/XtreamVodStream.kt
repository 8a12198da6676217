/*
 * Describes one on-demand movie entry and builds its playback URL from the server address and
 * account credentials.
 */
package com.elvobex.player.data.remote.xtream.model

data class XtreamVodStream(
    val num: Int,
    val name: String,
    val streamType: String = "movie",
    val streamId: Int,
    val streamIcon: String? = null,
    val rating: String? = null,
    val rating5Based: Double? = null,
    val tmdb: String? = null,
    val trailer: String? = null,
    val added: String? = null,
    val isAdult: Int = 0,
    val categoryId: String? = null,
    val categoryIds: List<Int> = emptyList(),
    val containerExtension: String? = null,
    val customSid: String? = null,
    val directSource: String? = null
) {
    fun buildStreamUrl(serverUrl: String, username: String, password: String): String {
        // Trailing slashes are stripped so "host/" and "host" both give a single slash before
        // "movie".
        val base = serverUrl.trimEnd('/')
        // A null extension falls back to mp4.
        val ext = containerExtension ?: "mp4"
        // For example, stream 42 with extension mkv gives base/movie/user/pass/42.mkv.
        return "$base/movie/$username/$password/$streamId.$ext"
    }
}
