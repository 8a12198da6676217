/*
 * Three stream-ranking modes, QUALITY, STABILITY and BALANCED, which carry no weights themselves.
 */
package com.elvobex.player.data.local.preferences

enum class StreamPriorityMode {
    QUALITY,
    STABILITY,
    BALANCED
}
