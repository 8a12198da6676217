package com.elvobex.player.ui.epg

enum class SearchMatchType {
    CHANNEL_NAME,
    PROGRAM_TITLE,
    PROGRAM_DESCRIPTION
}
