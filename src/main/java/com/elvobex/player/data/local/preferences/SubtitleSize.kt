/*
 * Four subtitle sizes, declared from smallest to largest, so their ordinal follows size.
 */
package com.elvobex.player.data.local.preferences

enum class SubtitleSize {
    SMALL,
    MEDIUM,
    LARGE,
    EXTRA_LARGE
}
