/*
 * Defines the closed set of actions the channels screen can emit, each carrying the channel,
 * stream, playlist id, group name or query it concerns. Because the class is sealed, a `when` over
 * it can cover every case without an `else`, so a new subclass must be handled there.
 */
package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Stream

sealed class ChannelsEvent {
    data class ChannelClicked(val channel: Channel) : ChannelsEvent()
    data class ChannelLongClicked(val channel: Channel) : ChannelsEvent()
    data class StreamClicked(val stream: Stream) : ChannelsEvent()
    data class SelectPlaylist(val playlistId: Long) : ChannelsEvent()
    data class SelectGroup(val groupName: String) : ChannelsEvent()
    /**
     * Payload-free events are data objects: one shared instance each, with a readable `toString`.
     */
    data object NavigateToRoot : ChannelsEvent()
    data object NavigateBack : ChannelsEvent()
    data object DismissError : ChannelsEvent()
    data object RefreshData : ChannelsEvent()

    data class LoadSuggestionsForStream(val stream: Stream) : ChannelsEvent()
    data class SearchChannelsForAssociation(val query: String) : ChannelsEvent()
    /**
     * Carries both sides of the pairing, so the handler needs no earlier selection state.
     */
    data class AssociateStream(val stream: Stream, val channel: Channel) : ChannelsEvent()
    data class HideStream(val stream: Stream) : ChannelsEvent()
    data class PlayStreamDirectly(val stream: Stream) : ChannelsEvent()
    data class CreateChannelFromStream(val stream: Stream) : ChannelsEvent()
    data object ClearSuggestions : ChannelsEvent()

    // EPG — cerca canali EPG
    data class SearchEpgChannels(val query: String) : ChannelsEvent()

    // IPTV — ricerca stream globale
    data class SearchIptvStreams(val query: String) : ChannelsEvent()
}
