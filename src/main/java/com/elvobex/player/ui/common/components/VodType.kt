package com.elvobex.player.ui.common.components

/**
 * VOD item type.
 */
enum class VodType {
    MOVIE,
    SERIES,
    EPISODE
}
