package com.elvobex.player.ui.common.components

/**
 * Data for a content horizontal row (category with channels)
 */
data class ContentRowData(
    val title: String,
    val subtitle: String? = null,
    val channels: List<ChannelCardData>,
    val showViewAll: Boolean = false
)
