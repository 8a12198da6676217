package com.elvobex.player.ui.home

import com.elvobex.player.domain.model.Recording

/** Recent recordings as [Recording]s. */
suspend fun HomeViewModel.loadHomeRecentRecordings(): List<Recording> = loadRecentRecordings()
