/*
 * Five video quality choices; SPECIFIC itself holds no track or resolution.
 */
package com.elvobex.player.data.local.preferences

enum class VideoQuality {
    AUTO,
    HIGHEST,
    LOWEST,
    BALANCED,
    SPECIFIC
}
