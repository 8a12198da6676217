package com.elvobex.player.ui.home

import com.elvobex.player.ui.common.components.ChannelCardData

/** Live TV channels as [ChannelCardData]s. */
suspend fun HomeViewModel.loadHomeLiveTv(): List<ChannelCardData> = loadLiveTvChannels()
