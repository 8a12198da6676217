/*
 * Stream priority choice: favour quality, favour stability, or balance both.
 */
package com.elvobex.player.domain.model

enum class StreamPriorityMode {
    QUALITY,
    STABILITY,
    BALANCED
}
