/*
 * Defines resolution tiers with nominal size, a ranking score and a label, and maps measured
 * dimensions onto a tier.
 */
package com.elvobex.player.domain.model

/**
 * Stream resolution tier.
 */
enum class StreamResolution(
    val width: Int,
    val height: Int,
    val score: Int,
    val label: String
) {
    SD_480(720, 480, 10, "480p"),
    HD_720(1280, 720, 30, "720p"),
    FHD_1080(1920, 1080, 50, "1080p"),
    UHD_4K(3840, 2160, 80, "4K"),
    UNKNOWN(0, 0, 0, "Unknown");

    companion object {
        fun fromDimensions(width: Int, height: Int): StreamResolution {
            // Only height decides the tier and width is ignored, so 1920x1000 maps to HD_720; any
            // height below 480, including 0, gives UNKNOWN.
            return when {
                height >= 2160 -> UHD_4K
                height >= 1080 -> FHD_1080
                height >= 720 -> HD_720
                height >= 480 -> SD_480
                else -> UNKNOWN
            }
        }
    }
}
