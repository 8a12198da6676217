package com.elvobex.player.ui.home

import com.elvobex.player.ui.common.components.ContentRowData

/** Category rows for the home screen as [ContentRowData]s. */
suspend fun HomeViewModel.loadHomeCategories(): List<ContentRowData> = loadCategoryRows()
