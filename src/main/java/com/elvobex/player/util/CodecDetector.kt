package com.elvobex.player.util

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.os.Build
import android.util.Log

/**
 * Detects supported video and audio codecs on the device.
 *
 * This class uses [MediaCodecList] to probe device capabilities for:
 * - H.264 (AVC) - most widely supported, required baseline
 * - H.265 (HEVC) - increasingly common, better compression
 * - VP9 - Google codec, used by many streaming services
 * - AV1 - Next-gen codec, limited hardware support
 *
 * For each codec, it also determines:
 * - Maximum supported resolution (up to 4K)
 * - Hardware vs software decoding availability
 *
 * Results are cached for performance - call [clearCache] if needed to re-detect.
 */
class CodecDetector {

    companion object {
        private const val TAG = "CodecDetector"

        // Standard MIME types
        private const val MIME_VIDEO_H264 = "video/avc"
        private const val MIME_VIDEO_HEVC = "video/hevc"
        private const val MIME_VIDEO_VP9 = "video/x-vnd.on2.vp9"
        private const val MIME_VIDEO_AV1 = "video/av01"
        private const val MIME_VIDEO_VP8 = "video/x-vnd.on2.vp8"
        private const val MIME_VIDEO_MPEG4 = "video/mp4v-es"
        private const val MIME_AUDIO_AAC = "audio/mp4a-latm"
        private const val MIME_AUDIO_AC3 = "audio/ac3"
        private const val MIME_AUDIO_EAC3 = "audio/eac3"
        private const val MIME_AUDIO_DTS = "audio/vnd.dts"
        private const val MIME_AUDIO_OPUS = "audio/opus"
        private const val MIME_AUDIO_FLAC = "audio/flac"
        private const val MIME_AUDIO_MP3 = "audio/mpeg"
    }

    /**
     * Represents detected capabilities for a specific video codec.
     *
     * @property codec The video codec being described
     * @property maxResolution Maximum supported resolution (width x height)
     * @property isHardwareAccelerated Whether hardware acceleration is available
     * @property supportsHdr Whether the codec supports HDR content
     */
    data class CodecCapabilities(
        val codec: VideoCodec,
        val maxResolution: Resolution,
        val isHardwareAccelerated: Boolean,
        val supportsHdr: Boolean = false
    )

    /**
     * Simple resolution holder with width x height.
     *
     * @property width Horizontal pixels
     * @property height Vertical pixels
     */
    data class Resolution(val width: Int, val height: Int) {
        companion object {
            val SD = Resolution(720, 480)      // 480p
            val HD = Resolution(1280, 720)     // 720p
            val FULL_HD = Resolution(1920, 1080) // 1080p
            val UHD_4K = Resolution(3840, 2160)  // 4K UHD
        }

        /** Compares resolutions by total pixel count. */
        operator fun compareTo(other: Resolution): Int {
            // Compares total pixel count, not each side, so 1920x1080 (2,073,600) is below
            // 3840x2160 (8,294,400), and a wide 4096x1000 (4,096,000) still counts as below 4K.
            return (width * height).compareTo(other.width * other.height)
        }

        override fun toString(): String = "${width}x${height}"

        /**
         * Classifies by width alone, unlike compareTo, so 3840x1080 prints "4K" even though
         * is4KSupported would return false for it.
         */
        fun toShortString(): String = when {
            width >= 3840 -> "4K"
            width >= 1920 -> "1080p"
            width >= 1280 -> "720p"
            else -> "SD"
        }
    }

    /**
     * Enum representing supported video codecs.
     *
     * @property mimeType Standard Android MIME type
     * @property displayName Human-readable name for UI
     */
    enum class VideoCodec(val mimeType: String, val displayName: String) {
        H264(MIME_VIDEO_H264, "H.264 (AVC)"),
        HEVC(MIME_VIDEO_HEVC, "H.265 (HEVC)"),
        VP9(MIME_VIDEO_VP9, "VP9"),
        AV1(MIME_VIDEO_AV1, "AV1"),
        VP8(MIME_VIDEO_VP8, "VP8"),
        MPEG4(MIME_VIDEO_MPEG4, "MPEG-4");
    }

    /**
     * Enum representing supported audio codecs.
     *
     * @property mimeType Standard Android MIME type
     * @property displayName Human-readable name for UI
     */
    enum class AudioCodec(val mimeType: String, val displayName: String) {
        AAC(MIME_AUDIO_AAC, "AAC"),
        AC3(MIME_AUDIO_AC3, "AC-3 (Dolby Digital)"),
        EAC3(MIME_AUDIO_EAC3, "E-AC-3 (Dolby Digital Plus)"),
        DTS(MIME_AUDIO_DTS, "DTS"),
        OPUS(MIME_AUDIO_OPUS, "Opus"),
        FLAC(MIME_AUDIO_FLAC, "FLAC"),
        MP3(MIME_AUDIO_MP3, "MP3");
    }

    // Cache for detected codecs to avoid repeated detection
    @Volatile
    private var cachedVideoCodecs: Set<VideoCodec>? = null

    @Volatile
    private var cachedAudioCodecs: Set<AudioCodec>? = null

    @Volatile
    private var cachedVideoCapabilities: Map<VideoCodec, CodecCapabilities>? = null

    @Volatile
    private var isInitialized = false

    /**
     * Initializes codec detection on first use.
     * This can be called early (e.g., in Application.onCreate) to warm up the cache.
     */
    fun initialize() {
        // Double-checked locking: the volatile flag lets the fast path skip the lock, and the
        // second check inside stops two threads from both probing.
        if (isInitialized) return

        synchronized(this) {
            if (isInitialized) return

            Log.d(TAG, "Initializing codec detection...")
            val startTime = System.currentTimeMillis()

            // Pre-detect all codecs
            getSupportedVideoCodecs()
            getSupportedAudioCodecs()
            getVideoCodecCapabilities()

            // Set only after all three caches are filled, so a true flag means every cache is
            // populated until clearCache.
            isInitialized = true
            Log.d(TAG, "Codec detection completed in ${System.currentTimeMillis() - startTime}ms")
            Log.d(TAG, "Supported video codecs: $cachedVideoCodecs")
            Log.d(TAG, "Supported audio codecs: $cachedAudioCodecs")
        }
    }

    /**
     * Gets all video codecs supported by the device.
     *
     * @return Set of supported [VideoCodec] values
     */
    fun getSupportedVideoCodecs(): Set<VideoCodec> {
        cachedVideoCodecs?.let { return it }

        synchronized(this) {
            // Another thread may have filled the cache while this one waited for the lock.
            cachedVideoCodecs?.let { return it }

            val supported = mutableSetOf<VideoCodec>()

            try {
                // ALL_CODECS lists every codec on the device, not only those suited to regular
                // playback.
                val codecList = MediaCodecList(MediaCodecList.ALL_CODECS)

                codecList.codecInfos
                    .filter { !it.isEncoder }  // Only decoders
                    .forEach { codecInfo ->
                        codecInfo.supportedTypes.forEach { mimeType ->
                            VideoCodec.entries
                                .find { it.mimeType.equals(mimeType, ignoreCase = true) }
                                ?.let { supported.add(it) }
                        }
                    }
            } catch (e: Exception) {
                // Sets found before the exception stay in the result, with H.264 added.
                Log.e(TAG, "Error detecting video codecs", e)
                // Add H.264 as minimum fallback
                supported.add(VideoCodec.H264)
            }

            // A result is cached even when it is empty or comes from the fallback, so no later
            // call probes again until clearCache.
            cachedVideoCodecs = supported
            return supported
        }
    }

    /**
     * Gets all audio codecs supported by the device.
     *
     * @return Set of supported [AudioCodec] values
     */
    fun getSupportedAudioCodecs(): Set<AudioCodec> {
        cachedAudioCodecs?.let { return it }

        synchronized(this) {
            cachedAudioCodecs?.let { return it }

            val supported = mutableSetOf<AudioCodec>()

            try {
                val codecList = MediaCodecList(MediaCodecList.ALL_CODECS)

                codecList.codecInfos
                    .filter { !it.isEncoder }  // Only decoders
                    .forEach { codecInfo ->
                        codecInfo.supportedTypes.forEach { mimeType ->
                            AudioCodec.entries
                                .find { it.mimeType.equals(mimeType, ignoreCase = true) }
                                ?.let { supported.add(it) }
                        }
                    }
            } catch (e: Exception) {
                Log.e(TAG, "Error detecting audio codecs", e)
                // Add AAC and MP3 as minimum fallback
                supported.add(AudioCodec.AAC)
                // Both are added alongside any codecs found before the failure.
                supported.add(AudioCodec.MP3)
            }

            // Cached even after a failure, like the video result.
            cachedAudioCodecs = supported
            return supported
        }
    }

    /**
     * Gets detailed capabilities for each supported video codec.
     *
     * This includes maximum resolution and hardware acceleration status.
     *
     * @return Map of [VideoCodec] to [CodecCapabilities]
     */
    fun getVideoCodecCapabilities(): Map<VideoCodec, CodecCapabilities> {
        cachedVideoCapabilities?.let { return it }

        synchronized(this) {
            cachedVideoCapabilities?.let { return it }

            val capabilities = mutableMapOf<VideoCodec, CodecCapabilities>()

            try {
                val codecList = MediaCodecList(MediaCodecList.ALL_CODECS)

                codecList.codecInfos
                    .filter { !it.isEncoder }
                    .forEach { codecInfo ->
                        codecInfo.supportedTypes.forEach { mimeType ->
                            VideoCodec.entries
                                .find { it.mimeType.equals(mimeType, ignoreCase = true) }
                                ?.let { codec ->
                                    // Only record the first decoder found for this codec
                                    if (!capabilities.containsKey(codec)) {
                                        // Some codecs may not support capability queries
                                        val caps: MediaCodecInfo.CodecCapabilities? = try {
                                            // A failing capability query for one type yields null
                                            // and the 1920x1080 defaults, and does not abort the
                                            // scan of other decoders.
                                            codecInfo.getCapabilitiesForType(mimeType)
                                        } catch (e: Exception) {
                                            null
                                        }
                                        val videoCaps = caps?.videoCapabilities

                                        // Get maximum resolution from device-reported capabilities
                                        val maxWidth = videoCaps?.supportedWidths?.upper ?: 1920
                                        // Height is the largest the decoder accepts at that width,
                                        // so the pair is one size it supports together. Without
                                        // capabilities both fall back to 1920x1080.
                                        val maxHeight = videoCaps?.let { vc ->
                                            runCatching { vc.getSupportedHeightsFor(maxWidth).upper }.getOrNull()
                                        } ?: videoCaps?.supportedHeights?.upper ?: 1080

                                        // Platform flag where available; otherwise name heuristic:
                                        // software decoders contain "sw" or "google"
                                        val isHardware = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            codecInfo.isHardwareAccelerated
                                        } else {
                                            !codecInfo.name.contains("sw", ignoreCase = true) &&
                                                !codecInfo.name.contains("google", ignoreCase = true)
                                        }

                                        // Only the first matching decoder in codecInfos order is
                                        // kept, so that order decides both the reported maximum
                                        // resolution and the hardware flag for the codec.
                                        capabilities[codec] = CodecCapabilities(
                                            codec = codec,
                                            maxResolution = Resolution(maxWidth, maxHeight),
                                            isHardwareAccelerated = isHardware
                                        )
                                    }
                                }
                        }
                    }
            } catch (e: Exception) {
                // Entries recorded before the exception are kept; H.264 is added or overwritten
                // with a Full HD hardware entry.
                Log.e(TAG, "Error detecting codec capabilities", e)
                // Provide a sensible fallback
                capabilities[VideoCodec.H264] = CodecCapabilities(
                    codec = VideoCodec.H264,
                    maxResolution = Resolution.FULL_HD,
                    isHardwareAccelerated = true
                )
            }

            // An empty map is cached as well, so later lookups return null for every codec rather
            // than probing again.
            cachedVideoCapabilities = capabilities
            return capabilities
        }
    }

    /**
     * Checks if a specific video codec is supported on this device.
     *
     * @param codec The codec to check
     * @return true if the codec is supported
     */
    fun isVideoCodecSupported(codec: VideoCodec): Boolean {
        return getSupportedVideoCodecs().contains(codec)
    }

    /**
     * Checks if a specific audio codec is supported on this device.
     *
     * @param codec The codec to check
     * @return true if the codec is supported
     */
    fun isAudioCodecSupported(codec: AudioCodec): Boolean {
        return getSupportedAudioCodecs().contains(codec)
    }

    /**
     * Checks if a codec supports 4K or higher resolution.
     *
     * @param codec The video codec to check
     * @return true if 4K (3840x2160) or higher is supported
     */
    fun is4KSupported(codec: VideoCodec): Boolean {
        // A codec with no recorded decoder reports false rather than throwing.
        val capabilities = getVideoCodecCapabilities()[codec] ?: return false
        return capabilities.maxResolution >= Resolution.UHD_4K
    }

    /**
     * Gets the maximum resolution supported for a codec.
     *
     * @param codec The video codec to check
     * @return Maximum supported [Resolution], or Full HD if unknown
     */
    fun getMaxResolution(codec: VideoCodec): Resolution {
        // Full HD is also returned for a codec the device cannot decode, so the result alone does
        // not show support.
        return getVideoCodecCapabilities()[codec]?.maxResolution ?: Resolution.FULL_HD
    }

    /**
     * Checks if hardware HEVC decoding is available.
     * This is important for battery life and performance on 4K content.
     *
     * @return true if hardware HEVC is available
     */
    fun isHevcHardwareAccelerated(): Boolean {
        // False both when no HEVC decoder exists and when the first one found looks like a
        // software decoder by name.
        return getVideoCodecCapabilities()[VideoCodec.HEVC]?.isHardwareAccelerated ?: false
    }

    /**
     * Clears all cached codec detection results.
     * Call this if device state changes or you need fresh data.
     */
    fun clearCache() {
        // Clearing under the lock keeps a getter from storing a fresh result between these resets.
        // A caller that already read a non-null cache before this point still returns the old
        // value.
        synchronized(this) {
            cachedVideoCodecs = null
            cachedAudioCodecs = null
            cachedVideoCapabilities = null
            // Reset so initialize() will probe again instead of returning early.
            isInitialized = false
        }
    }

    /**
     * Gets a human-readable summary of device codec support.
     * Useful for settings screen or debugging.
     *
     * @return Formatted string describing codec capabilities
     */
    fun getCodecSummary(): String {
        val sb = StringBuilder()
        sb.appendLine("=== Device Codec Support ===")
        sb.appendLine()

        sb.appendLine("Video Codecs:")
        getSupportedVideoCodecs().forEach { codec ->
            val caps = getVideoCodecCapabilities()[codec]
            // A codec with no capabilities entry is shown as "SW", the same as a software decoder.
            val hwStatus = if (caps?.isHardwareAccelerated == true) "HW" else "SW"
            val maxRes = caps?.maxResolution?.toShortString() ?: "?"
            sb.appendLine("  - ${codec.displayName}: $hwStatus, max $maxRes")
        }

        sb.appendLine()
        sb.appendLine("Audio Codecs:")
        getSupportedAudioCodecs().forEach { codec ->
            sb.appendLine("  - ${codec.displayName}")
        }

        return sb.toString()
    }
}
