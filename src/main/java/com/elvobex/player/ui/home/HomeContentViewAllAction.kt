package com.elvobex.player.ui.home

import com.elvobex.player.ui.common.components.ContentRowData

/**
 * "View all" action of a category row in HomeContent.
 */
internal fun homeScreenContentViewAllAction(
    onViewAllClick: (String) -> Unit,
    categoryRow: ContentRowData
) = { onViewAllClick(categoryRow.title) }
