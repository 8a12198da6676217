/*
 * Defines the closed set of actions the EPG screen can report, each case carrying just the
 * channel, program, index, query or search result it concerns. Because the class is sealed, a
 * `when` expression over EpgEvent can be exhaustive with no else branch, so adding a case makes
 * every such expression fail to compile until it handles it.
 */
package com.elvobex.player.ui.epg

import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.EpgProgram

sealed class EpgEvent {
    data class ChannelSelected(val index: Int) : EpgEvent()
    data class ProgramSelected(val program: EpgProgram) : EpgEvent()
    data class PlayChannel(val channel: Channel) : EpgEvent()
    data class ToggleFavorite(val channel: Channel) : EpgEvent()
    data class HideChannel(val channel: Channel) : EpgEvent()
    data class ViewStreams(val channel: Channel) : EpgEvent()
    /**
     * Carries both the channel and the program, so the program never has to be looked up again
     * from the channel.
     */
    data class ScheduleRecording(val channel: Channel, val program: EpgProgram) : EpgEvent()
    data class SearchQueryChanged(val query: String) : EpgEvent()
    /**
     * The cases with no payload are data objects, so each is a single instance with a readable
     * toString and can be matched directly in a `when`.
     */
    data object ScrollTimeForward : EpgEvent()
    data object ScrollTimeBackward : EpgEvent()
    data object ExtendTimeForward : EpgEvent()
    data object RefreshEpg : EpgEvent()
    data object DismissError : EpgEvent()
    data object DismissStreamsDialog : EpgEvent()
    data object DismissProgramDetails : EpgEvent()
    data object LoadMoreChannels : EpgEvent()
    data object ToggleSearch : EpgEvent()
    data class SearchResultSelected(val result: EpgSearchResult) : EpgEvent()
    data object ClearSearch : EpgEvent()
}
