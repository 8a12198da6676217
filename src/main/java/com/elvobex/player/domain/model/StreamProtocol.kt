/*
 * Lists the streaming protocol kinds and guesses one from a URL. The guess lowercases the URL,
 * then tries manifest markers before URL schemes, falling back to UNKNOWN.
 */
package com.elvobex.player.domain.model

/**
 * 流媒体协议类型
 */
enum class StreamProtocol {
    HLS,          // .m3u8 playlist
    DASH,         // .mpd manifest
    RTMP,         // rtmp:// live stream
    RTSP,         // rtsp:// stream
    HTTP,         // http:// generic stream
    UDP,          // udp:// stream
    UNKNOWN;      // 未知协议

    companion object {
        fun fromUrl(url: String): StreamProtocol {
            val lower = url.lowercase()
            return when {
                lower.contains(".m3u8") || lower.contains("/hls/") -> HLS
                lower.contains(".mpd") || lower.contains("/dash/") -> DASH
                lower.startsWith("rtmp://") -> RTMP
                lower.startsWith("rtsp://") -> RTSP
                lower.startsWith("udp://") -> UDP
                lower.startsWith("http://") || lower.startsWith("https://") -> HTTP
                else -> UNKNOWN
            }
        }
    }
}
