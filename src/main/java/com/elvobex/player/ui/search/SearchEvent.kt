/*
 * Lists every action the search screen can report as a subtype of one sealed class, so a `when`
 * over SearchEvent can be exhaustive with no else branch. Actions with no payload are data
 * objects, which are single shared instances. The rest are data classes holding the query text,
 * the filter, or the Channel, Stream, ProgramSearchResult, MovieEntity or SeriesEntity they act
 * on, and they compare equal when their payloads are equal.
 */
package com.elvobex.player.ui.search

import com.elvobex.player.data.local.database.entity.MovieEntity
import com.elvobex.player.data.local.database.entity.SeriesEntity
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Stream

sealed class SearchEvent {
    data class QueryChanged(
        val query: String,
    ) : SearchEvent()

    data object Search : SearchEvent()

    data class FilterChanged(
        val filter: SearchFilter,
    ) : SearchEvent()

    /**
     * The genre is nullable, so this event can also be sent with no genre at all.
     */
    data class GenreSelected(
        val genre: String?,
    ) : SearchEvent()

    /**
     * Holds the wanted on/off value itself, rather than asking the receiver to invert a current
     * flag.
     */
    data class ToggleFavorites(
        val showOnlyFavorites: Boolean,
    ) : SearchEvent()

    data class RecentSearchClicked(
        val query: String,
    ) : SearchEvent()

    data object ClearRecentSearches : SearchEvent()

    data class RemoveRecentSearch(
        val query: String,
    ) : SearchEvent()

    data class ChannelClicked(
        val channel: Channel,
    ) : SearchEvent()

    data class ChannelLongClicked(
        val channel: Channel,
    ) : SearchEvent()

    data class PlayChannel(
        val channel: Channel,
    ) : SearchEvent()

    data class ViewChannelStreams(
        val channel: Channel,
    ) : SearchEvent()

    data class ViewChannelEpg(
        val channel: Channel,
    ) : SearchEvent()

    /**
     * This event and the next three wrap the same ProgramSearchResult and differ only in their
     * type.
     */
    data class ProgramClicked(
        val result: ProgramSearchResult,
    ) : SearchEvent()

    data class PlayProgramChannel(
        val result: ProgramSearchResult,
    ) : SearchEvent()

    data class ViewProgramChannelStreams(
        val result: ProgramSearchResult,
    ) : SearchEvent()

    data class ScheduleProgramRecording(
        val result: ProgramSearchResult,
    ) : SearchEvent()

    data object DismissProgramDetails : SearchEvent()

    data class StreamClicked(
        val stream: Stream,
    ) : SearchEvent()

    data class PlayStream(
        val stream: Stream,
    ) : SearchEvent()

    data class HideStream(
        val stream: Stream,
    ) : SearchEvent()

    data object DismissStreamOptions : SearchEvent()

    data class MovieClicked(
        val movie: MovieEntity,
    ) : SearchEvent()

    data class SeriesClicked(
        val series: SeriesEntity,
    ) : SearchEvent()

    data class HideChannel(
        val channel: Channel,
    ) : SearchEvent()

    data object DismissError : SearchEvent()

    data class ToggleChannelFavorite(
        val channel: Channel,
    ) : SearchEvent()

    data class CreateChannelFromStream(
        val stream: Stream,
    ) : SearchEvent()

    data class ShowChannelSelectionForStream(
        val stream: Stream,
    ) : SearchEvent()

    /**
     * Holds its own query text, separate from the one sent by QueryChanged.
     */
    data class SearchChannelsForAssociation(
        val query: String,
    ) : SearchEvent()

    /**
     * Both sides of the link travel together, so the pair is fixed when the event is built.
     */
    data class AssociateStreamToChannel(
        val stream: Stream,
        val channel: Channel,
    ) : SearchEvent()

    data class AssignChannelToCategories(
        val channel: Channel,
    ) : SearchEvent()

    data object DismissChannelSelection : SearchEvent()

    data object DismissChannelOptions : SearchEvent()
}
