package com.elvobex.player.ui.common.components

/**
 * Data for a VOD row section.
 */
data class VodRowData(
    val title: String,
    val subtitle: String? = null,
    val items: List<VodCardData>,
    val showViewAll: Boolean = false
)
