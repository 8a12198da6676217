package com.elvobex.player.ui.vod

/** The special sections of the VOD screen, in declaration order. */
enum class VodSpecialSection {
    IN_PROGRESS,
    UP_NEXT,
    FAVORITES,
    RECENT
}
