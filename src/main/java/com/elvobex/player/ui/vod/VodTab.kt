package com.elvobex.player.ui.vod

/** The two tabs of the VOD screen, MOVIES first. */
enum class VodTab {
    MOVIES,
    SERIES
}
