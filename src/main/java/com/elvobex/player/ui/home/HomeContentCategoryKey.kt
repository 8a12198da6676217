package com.elvobex.player.ui.home

import com.elvobex.player.ui.common.components.ContentRowData

/**
 * Item key for category rows in HomeContent.
 */
internal fun homeScreenContentCategoryKey(
    uiState: HomeUiState
): (ContentRowData) -> Any = { row ->
    val index = uiState.categoryRows.indexOf(row)
    "category_${index}_${row.title}"
}
