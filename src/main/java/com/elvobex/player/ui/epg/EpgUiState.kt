package com.elvobex.player.ui.epg

import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.EpgProgram
import java.time.ZonedDateTime

/**
 * UI State for EPG
 */
data class EpgUiState(
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val isSearching: Boolean = false, // Search in progress
    val channels: List<EpgChannelWithPrograms> = emptyList(),
    val currentTime: ZonedDateTime = ZonedDateTime.now(),
    val visibleStartTime: ZonedDateTime = ZonedDateTime.now().minusHours(1),
    val visibleEndTime: ZonedDateTime = ZonedDateTime.now().plusHours(3),
    val selectedChannelIndex: Int = 0,
    val selectedProgram: EpgProgram? = null,
    val selectedChannelForStreams: Channel? = null,
    val errorMessage: String? = null,
    val hasMoreChannels: Boolean = false,
    val totalChannels: Int = 0,
    val favoritesCount: Int = 0,
    val searchQuery: String = "",
    val isSearchActive: Boolean = false,
    val searchResults: List<EpgSearchResult> = emptyList()
)
