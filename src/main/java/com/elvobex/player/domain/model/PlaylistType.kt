package com.elvobex.player.domain.model

/**
 * Where a playlist's content comes from: an M3U file or URL, or an Xtream Codes account.
 */
enum class PlaylistType {
    M3U,
    XTREAM;

    companion object {
        /** An Xtream Codes API address (`player_api.php`) is XTREAM; any other source is M3U. */
        fun fromUrl(url: String): PlaylistType =
            if (url.contains("player_api.php", ignoreCase = true)) XTREAM else M3U
    }
}
