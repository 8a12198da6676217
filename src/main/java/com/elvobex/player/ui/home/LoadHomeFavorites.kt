package com.elvobex.player.ui.home

import com.elvobex.player.ui.common.components.ChannelCardData

/** Favourite live channels as [ChannelCardData]s. */
suspend fun HomeViewModel.loadHomeFavorites(): List<ChannelCardData> = loadFavoriteChannels()
