package com.elvobex.player.ui.home

/** "Now on TV" entries as [NowOnTvItem]s. */
suspend fun HomeViewModel.loadHomeNowOnTv(): List<NowOnTvItem> = loadNowOnTv()
