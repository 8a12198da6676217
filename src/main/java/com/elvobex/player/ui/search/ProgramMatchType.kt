package com.elvobex.player.ui.search

/**
 * Tracks what type of EPG match a channel had.
 */
enum class ProgramMatchType {
    TITLE,
    DESCRIPTION,
    CATEGORY
}
