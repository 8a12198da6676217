package com.elvobex.player.ui.home

import com.elvobex.player.ui.common.components.ChannelCardData

/** Recently watched channels as [ChannelCardData]s. */
suspend fun HomeViewModel.loadHomeRecent(): List<ChannelCardData> = loadRecentChannels()
