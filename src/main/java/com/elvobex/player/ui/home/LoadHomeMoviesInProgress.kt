package com.elvobex.player.ui.home

import com.elvobex.player.ui.common.components.VodCardData

/** Movies in progress as [VodCardData.Movie]s. */
suspend fun HomeViewModel.loadHomeMoviesInProgress(): List<VodCardData.Movie> = loadMoviesInProgress()
