package com.elvobex.player.ui.home

import com.elvobex.player.ui.common.components.VodCardData

/** Series in progress as [VodCardData.Series]s. */
suspend fun HomeViewModel.loadHomeSeriesInProgress(): List<VodCardData.Series> = loadSeriesInProgress()
