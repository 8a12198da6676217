/*
 * Three seek step sizes, declared from SMALL to LARGE.
 */
package com.elvobex.player.ui.player

enum class SeekSize {
    SMALL,
    MEDIUM,
    LARGE
}
