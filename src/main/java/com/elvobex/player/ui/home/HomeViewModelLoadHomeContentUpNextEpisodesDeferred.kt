/*
 * Suspend extension that returns whatever loadUpNextEpisodes yields, unchanged.
 */
package com.elvobex.player.ui.home

import com.elvobex.player.ui.common.components.VodCardData

internal suspend fun HomeViewModel.loadUpNextEpisodesDeferred(): List<VodCardData.Episode>  = loadUpNextEpisodes()
