/*
 * Defines the closed set of actions the search screen can request, covering navigation, dialogs,
 * hide confirmations, playback, errors and an exact-alarm permission request; being sealed, a
 * `when` over it can be exhaustive without an else branch.
 */
package com.elvobex.player.ui.search

import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Stream

sealed class SearchEffect {
    data class NavigateToPlayer(val channelId: Long) : SearchEffect()
    data class NavigateToChannelStreams(val channel: Channel) : SearchEffect()
    data class NavigateToMoviePlayer(val movieId: Long) : SearchEffect()
    data class NavigateToSeriesDetail(val seriesId: Long) : SearchEffect()
    data class ShowChannelOptions(val channel: Channel) : SearchEffect()
    data class ShowChannelEpg(val channel: Channel) : SearchEffect()
    data class ShowCategoryAssignment(val channel: Channel) : SearchEffect()
    /**
     * Carries only the display name, not the Channel.
     */
    data class ChannelHidden(val channelName: String) : SearchEffect()
    data class StreamHidden(val streamName: String) : SearchEffect()
    data class RecordingScheduled(val programTitle: String) : SearchEffect()
    data class PlayStream(val stream: Stream) : SearchEffect()
    data class ShowError(val message: String) : SearchEffect()
    /**
     * Has no payload, so it is a single shared instance.
     */
    data object RequestExactAlarmPermission : SearchEffect()
}
