package com.elvobex.player.ui.home

import com.elvobex.player.ui.common.components.VodCardData

/** Episodes to continue watching as [VodCardData.Episode]s. */
suspend fun HomeViewModel.loadHomeContinueWatchingEpisodes(): List<VodCardData.Episode> =
    loadContinueWatchingEpisodes()
