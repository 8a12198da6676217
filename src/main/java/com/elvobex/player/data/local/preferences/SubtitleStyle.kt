/*
 * Four subtitle rendering styles; the enum only names them and holds no drawing parameters.
 */
package com.elvobex.player.data.local.preferences

enum class SubtitleStyle {
    DEFAULT,
    OUTLINED,
    DROP_SHADOW,
    HIGH_CONTRAST
}
