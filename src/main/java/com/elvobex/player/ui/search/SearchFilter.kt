package com.elvobex.player.ui.search

/**
 * Filter selection for search results.
 */
enum class SearchFilter {
    ALL,
    CHANNELS,
    STREAMS,
    PROGRAMS,
    MOVIES,
    SERIES
}
