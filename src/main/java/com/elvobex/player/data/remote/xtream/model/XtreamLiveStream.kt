/*
 * An Xtream live channel entry that builds its own playback address from the account's server
 * address, username and password.
 */
package com.elvobex.player.data.remote.xtream.model

data class XtreamLiveStream(
    val streamId: Int,
    val num: Int,
    val name: String,
    val streamType: String = "live",
    val streamIcon: String? = null,
    val epgChannelId: String? = null,
    val added: String? = null,
    val isAdult: Int = 0,
    val categoryId: String? = null,
    val categoryIds: List<Int> = emptyList(),
    val customSid: String? = null,
    val tvArchive: Int = 0,
    val directSource: String? = null,
    val tvArchiveDuration: Int = 0
) {
    fun buildStreamUrl(serverUrl: String, username: String, password: String, extension: String = "m3u8"): String {
        val base = serverUrl.trimEnd('/')
        return "$base/live/$username/$password/$streamId.$extension"
    }
}
