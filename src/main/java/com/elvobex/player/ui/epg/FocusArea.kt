package com.elvobex.player.ui.epg

internal enum class FocusArea {
    HEADER,
    CHANNELS,
    PROGRAMS
}
