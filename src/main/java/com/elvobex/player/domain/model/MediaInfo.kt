/*
 * Holds one snapshot of stream, track and network properties for a player, and derives display
 * strings and a 0-100 quality score from them. Zero, negative or null fields count as unknown and
 * render as "Unknown". Each derived property is a getter, so it is recomputed from the current
 * fields on every read. The score adds four banded parts (resolution, bitrate, frame rate, drop
 * rate) and cuts the total by a fifth when nothing points to audio.
 */
package com.elvobex.player.domain.model

/**
 * مدل اطلاعات مدیا
 */
data class MediaInfo(
    val videoWidth: Int = 0,
    val videoHeight: Int = 0,
    val videoBitrate: Long = 0L,       // bits per second
    val videoCodec: String? = null,     // e.g. "avc1", "hevc"
    val videoFps: Float = 0f,
    val videoProfile: String? = null,   // e.g. "High", "Main"
    val audioBitrate: Long = 0L,        // bits per second
    val audioCodec: String? = null,     // e.g. "aac", "ac-3"
    val audioSampleRate: Int = 0,       // Hz
    val audioChannels: Int = 0,         // 1=mono, 2=stereo, 6=5.1
    val audioLanguage: String? = null,
    val bufferPercent: Int = 0,
    val droppedFrames: Long = 0L,
    val connectionSpeed: Long = 0L,     // bytes per second
    val videoTrackCount: Int = 0,
    val audioTrackCount: Int = 0,
    val subtitleTrackCount: Int = 0,
    val containerFormat: String? = null, // e.g. "MPEG-TS", "MKV"
    val isLive: Boolean = false,
    val duration: Long = 0L,
) {
    // ====== Human-readable resolution string ======
    val resolutionString: String get() =
        if (videoWidth > 0 && videoHeight > 0) "${videoWidth}x$videoHeight"
        else "Unknown"

    // ====== Resolution label (e.g. "1080p") ======
    val resolutionLabel: String get() = when {
        // The first matching band wins, so a height of 1088 gives "1080p", while 240 falls through
        // to "240p".
        videoHeight >= 2160 -> "4K"
        videoHeight >= 1440 -> "1440p"
        videoHeight >= 1080 -> "1080p"
        videoHeight >= 720  -> "720p"
        videoHeight >= 576  -> "576p"
        videoHeight >= 480  -> "480p"
        videoHeight >= 360  -> "360p"
        videoHeight > 0     -> "${videoHeight}p"
        else                 -> "Unknown"
    }

    // ====== Bitrate strings ======
    val videoBitrateString: String get() = formatBitrate(videoBitrate)
    val audioBitrateString: String get() = formatBitrate(audioBitrate)

    // ====== FPS string ======
    val fpsString: String get() =
        if (videoFps > 0) "%.1f fps".format(videoFps) else "Unknown"

    // ====== Audio channels label (e.g. "Stereo", "5.1") ======
    val audioChannelsLabel: String get() = when (audioChannels) {
        // Counts that have no named layout fall back to a count label, so 4 gives "4 ch".
        1 -> "Mono"
        2 -> "Stereo"
        6 -> "5.1"
        8 -> "7.1"
        else -> if (audioChannels > 0) "${audioChannels} ch" else "Unknown"
    }

    // ====== Connection speed string ======
    val connectionSpeedString: String get() = formatBytesPerSecond(connectionSpeed)

    // ====== Audio presence ======
    val hasAudio: Boolean get() = audioTrackCount > 0 || audioCodec != null || audioChannels > 0

    // ====== Quality score (0-100) ======
    val qualityScore: Int get() {
        // The four parts add up to at most 100. For example, 1080p at 5 Mbps and 30 fps with no
        // drops gives 35+20+10+15 = 80.
        var score = 0
        // Resolution weight 40%
        score += when {
            videoHeight >= 2160 -> 40
            videoHeight >= 1080 -> 35
            videoHeight >= 720  -> 25
            videoHeight >= 480  -> 15
            else -> 5
        }
        // Bitrate weight 30%
        val bp = videoBitrate / 1_000_000.0
        score += when {
            bp >= 15 -> 30
            bp >= 8  -> 25
            bp >= 4  -> 20
            bp >= 2  -> 15
            bp >= 1  -> 10
            else -> 5
        }
        // FPS weight 15%
        score += when {
            videoFps >= 60 -> 15
            videoFps >= 50 -> 12
            videoFps >= 30 -> 10
            videoFps >= 25 -> 8
            else -> 3
        }
        // Low dropped frames weight 15%
        val dropRate = if (videoFps > 0 && droppedFrames > 0)
            droppedFrames.toDouble() / (videoFps * 60) else 0.0
        score += when {
            dropRate < 0.001 -> 15
            dropRate < 0.01  -> 12
            dropRate < 0.05  -> 8
            dropRate < 0.1   -> 4
            else -> 0
        }
        // Penalty when no audio is present
        if (!hasAudio) {
            // The result is truncated, so 80 becomes 64.
            score = (score * 0.8f).toInt()
        }
        return score.coerceIn(0, 100)
    }

    companion object {
        /**
         * All fields take their defaults, so every string here reads "Unknown".
         */
        val EMPTY = MediaInfo()

        /**
         * Units are decimal and use the default locale's number format. For example, 1,500,000
         * gives "1.5 Mbps" and 128,000 gives "128 Kbps".
         */
        private fun formatBitrate(bps: Long): String = when {
            bps >= 1_000_000_000 -> "%.1f Gbps".format(bps / 1_000_000_000.0)
            bps >= 1_000_000     -> "%.1f Mbps".format(bps / 1_000_000.0)
            bps >= 1_000         -> "%.0f Kbps".format(bps / 1_000.0)
            bps > 0              -> "$bps bps"
            else                 -> "Unknown"
        }

        /**
         * This takes bytes, not bits, with decimal steps. For example, 250,000 gives "250 KB/s".
         */
        private fun formatBytesPerSecond(bps: Long): String = when {
            bps >= 1_000_000 -> "%.1f MB/s".format(bps / 1_000_000.0)
            bps >= 1_000     -> "%.0f KB/s".format(bps / 1_000.0)
            bps > 0          -> "$bps B/s"
            else             -> "Unknown"
        }
    }
}
