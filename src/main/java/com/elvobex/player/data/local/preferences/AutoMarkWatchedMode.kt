/*
 * Two choices, PERCENTAGE or SECONDS, for how auto-marking as watched is measured.
 */
package com.elvobex.player.data.local.preferences

enum class AutoMarkWatchedMode {
    PERCENTAGE,
    SECONDS
}
