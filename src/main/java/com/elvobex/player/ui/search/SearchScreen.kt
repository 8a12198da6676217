/*
 * Draws the global search screen for a TV layout and turns every user action into a SearchEvent
 * sent to SearchViewModel, which holds all of the screen's state. SearchScreen collects the view
 * model's state into a Compose State. It also collects the one-off effects through a collector
 * built from the navigation callbacks. The lazy list items, the result rows and the dialogs are
 * all drawn from that one state. Which dialog shows depends on selectedStreamForOptions,
 * showChannelSelectionDialog and selectedProgramForDetails, so dialogs open and close only by
 * sending events, with no local flags.
 */
package com.elvobex.player.ui.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.foundation.lazy.list.TvLazyListScope
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.material3.Button
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.elvobex.player.R
import com.elvobex.player.data.local.database.entity.MovieEntity
import com.elvobex.player.data.local.database.entity.SeriesEntity
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.usecase.SuggestStreamsForChannelUseCase.SuggestionMatchType
import com.elvobex.player.ui.common.components.EnhancedSearchBar
import com.elvobex.player.ui.common.components.ProgramDetailsDialog
import java.time.format.DateTimeFormatter

/**
 * Formats a programme start as a short weekday and a 24-hour time in the default locale, e.g. a
 * Monday 20:05 start gives "Mon 20:05".
 */
private val programTimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("EEE HH:mm")

/** The current search state; the pieces of the screen read it through this. */
internal fun searchUiState(state: State<SearchUiState>): SearchUiState = state.value

/**
 * Global search: the query, the filters, the recent searches while nothing is typed, and the
 * results by kind, with the dialogs for a stream's options, a stream's channel and a programme.
 */
@Composable
fun SearchScreen(
    onPlayChannel: (Long) -> Unit,
    onPlayStream: (Stream) -> Unit,
    onShowChannelOptions: (Channel) -> Unit,
    onShowChannelStreams: (Channel) -> Unit,
    onShowCategoryAssignment: (Channel) -> Unit,
    onShowChannelEpg: (Channel) -> Unit,
    onMovieClick: (Long) -> Unit,
    onSeriesClick: (Long) -> Unit,
    viewModel: SearchViewModel = hiltViewModel()
) {
    // This is kept as a State rather than a plain value, so the item helpers that receive it read
    // the latest state each time they compose.
    val uiState = viewModel.uiState.collectAsState()
    // Read here because the effect collector below is built inside a coroutine, where composition
    // locals cannot be read.
    val context = LocalContext.current
    // Remembered so the same requester survives recomposition and stays attached to the query
    // field.
    val focusRequester = remember { FocusRequester() }

    // Keyed on Unit, so this runs once each time the screen enters composition. Focus goes to the
    // query field first, then effects are collected until the screen leaves. collect does not
    // return while the screen is shown, so nothing may follow it in this block.
    LaunchedEffect(Unit) {
        // requestFocus throws if the requester is not yet attached to a focusable node.
        // runCatching keeps that from cancelling the effect collection that follows.
        runCatching { focusRequester.requestFocus() }
        viewModel.effects.collect(
            SearchEffectCollector(
                onPlayChannel, onPlayStream, onShowChannelStreams, onShowChannelEpg,
                onShowCategoryAssignment, context, onMovieClick, onSeriesClick
            )
        )
    }
    val channelForOptions = uiState.value.selectedChannelForOptions
    // A long press on a channel sets selectedChannelForOptions. The host shows the options, and
    // the field is then reset at once. Because of that reset, long-pressing the same channel again
    // changes the key and fires this effect again.
    LaunchedEffect(channelForOptions) {
        if (channelForOptions != null) {
            onShowChannelOptions(channelForOptions)
            viewModel.onEvent(SearchEvent.DismissChannelOptions)
        }
    }

    // Dark backdrop for the whole screen. The error banner sits above the list and does not scroll
    // with it.
    Column(modifier = Modifier.fillMaxSize().background(Color(0xFF101014)).padding(16.dp)) {
        // Any error from the view model shows as a banner. Clicking it sends DismissError, which
        // clears errorMessage.
        uiState.value.errorMessage?.let { error ->
            Surface(onClick = { viewModel.onEvent(SearchEvent.DismissError) }, modifier = Modifier.fillMaxWidth()) {
                Text(error, color = Color(0xFFFF8A80), modifier = Modifier.padding(8.dp))
            }
        }
        // One vertical list holds the header, the filters, the recent searches and the results, in
        // that order.
        TvLazyColumn(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            item { SearchHeaderItem(focusRequester, uiState, viewModel)(this) }
            item { FilterRowSectionItem(uiState, viewModel)(this) }
            // Recent searches appear only while the query is empty, e.g. after the field is
            // cleared. As soon as a character is typed, this item drops out.
            if (searchUiState(uiState).searchQuery.isEmpty() && searchUiState(uiState).recentSearches.isNotEmpty()) {
                item { RecentSearchesItem(uiState, viewModel)(this) }
            }
            // The results item is always added; what it shows for a given state is decided inside
            // it.
            item { SearchResultsItem(uiState, viewModel)(this) }
        }
    }

    // selectedStreamForOptions drives both stream dialogs. The options dialog shows while
    // showChannelSelectionDialog is false, and the channel picker once
    // ShowChannelSelectionForStream sets it true. DismissChannelSelection clears only the flag, so
    // the options dialog for the same stream comes back.
    searchUiState(uiState).selectedStreamForOptions?.let { stream ->
        if (!searchUiState(uiState).showChannelSelectionDialog) {
            // Play, hide and create-channel each clear the selected stream in the view model,
            // which closes this dialog. Associate keeps the stream set so the picker can use it.
            StreamOptionsDialog(
                stream = stream,
                onPlayStream = { viewModel.onEvent(SearchEvent.PlayStream(it)) },
                onAssociateToChannel = { viewModel.onEvent(SearchEvent.ShowChannelSelectionForStream(it)) },
                onCreateChannel = { viewModel.onEvent(SearchEvent.CreateChannelFromStream(it)) },
                onHideStream = { viewModel.onEvent(SearchEvent.HideStream(it)) },
                onDismiss = { viewModel.onEvent(SearchEvent.DismissStreamOptions) }
            )
        } else {
            // onChannelSelected pairs the picked channel with the stream captured from
            // selectedStreamForOptions. A successful association clears both the stream and the
            // flag, then reruns the search.
            ChannelSelectionDialog(
                state = searchUiState(uiState),
                onQueryChange = { viewModel.onEvent(SearchEvent.SearchChannelsForAssociation(it)) },
                onChannelSelected = { viewModel.onEvent(SearchEvent.AssociateStreamToChannel(stream, it)) },
                onDismiss = { viewModel.onEvent(SearchEvent.DismissChannelSelection) }
            )
        }
    }

    // Watch and view-streams clear selectedProgramForDetails and then navigate. Recording clears
    // it only when scheduling succeeds, so any other outcome leaves this dialog open.
    searchUiState(uiState).selectedProgramForDetails?.let { result ->
        ProgramDetailsDialog(
            program = result.program,
            channel = result.channel,
            onDismiss = { viewModel.onEvent(SearchEvent.DismissProgramDetails) },
            onWatch = { viewModel.onEvent(SearchEvent.PlayProgramChannel(result)) },
            onRecord = { viewModel.onEvent(SearchEvent.ScheduleProgramRecording(result)) },
            onLinkStream = { viewModel.onEvent(SearchEvent.ViewProgramChannelStreams(result)) }
        )
    }
}

/** The query field with a search button. */
@Composable
internal fun SearchHeader(query: String, onQueryChange: (String) -> Unit, onSearch: () -> Unit, focusRequester: FocusRequester) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // weight(1f) gives the search bar all the row width the button does not take.
        Box(modifier = Modifier.weight(1f)) {
            EnhancedSearchBar(
                query = query,
                onQueryChange = onQueryChange,
                placeholder = stringResource(R.string.search_hint),
                focusRequester = focusRequester
            )
        }
        Button(onClick = onSearch) {
            Icon(Icons.Filled.Search, contentDescription = stringResource(R.string.search_submit), tint = Color.White)
        }
    }
}

/** The kind chips with the favourites chip, then the genre chips when the results have genres. */
@Composable
internal fun FilterRow(
    selectedFilter: SearchFilter,
    onFilterChange: (SearchFilter) -> Unit,
    showOnlyFavorites: Boolean,
    onToggleFavorites: (Boolean) -> Unit,
    availableGenres: List<String>,
    selectedGenre: String?,
    onGenreSelect: (String?) -> Unit
) {
    // The chips follow the enum's declaration order: ALL, CHANNELS, STREAMS, PROGRAMS, MOVIES,
    // SERIES.
    val filters = SearchFilter.entries
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        TvLazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Keys are the filter names, which are unique within an enum, as lazy list keys must
            // be.
            items(
                filters.size,
                key = ItemKeyAt({ it.name }, filters),
                contentType = ItemContentTypeAt({ null }, filters)
            ) { index -> FilterItem(filters, selectedFilter, onFilterChange)(this, index) }
            // The favourites chip sits at the end of the same row as the kind chips.
            item { FavoriteFilterItem(showOnlyFavorites, onToggleFavorites)(this) }
        }
        // Genres come only from movie and series results. This row is therefore hidden when
        // neither kind returned anything with a genre.
        if (availableGenres.isNotEmpty()) {
            TvLazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // One chip ahead of the genre chips. It gets the same selection callback, whose
                // parameter is nullable.
                item { FilterRowAllChip(selectedGenre, onGenreSelect)(this) }
                // Each genre name keys its own chip; the view model builds this list with
                // distinct(), so the keys do not repeat.
                items(
                    availableGenres.size,
                    key = FilterRowKey({ it }, availableGenres),
                    contentType = FilterRowContentType(FilterRowNoContentType, availableGenres)
                ) { index -> FilterRowItem(availableGenres, selectedGenre, onGenreSelect)(this, index) }
            }
        }
    }
}

/** The recent searches in a row, with a button that clears them all. */
@Composable
internal fun RecentSearchesSection(
    recentSearches: List<String>,
    onSearchClick: (String) -> Unit,
    onRemoveRecentSearch: (String) -> Unit,
    onClearAll: () -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(R.string.search_recent),
                color = Color.White,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f)
            )
            // Clears every stored recent search at once. Single entries are removed through the
            // item content, which is given onRemoveRecentSearch.
            Button(onClick = onClearAll) { ComposableSingletonsSearchScreenKt.`lambda-2`() }
        }
        TvLazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each search text is the key of its own item.
            items(
                recentSearches.size,
                key = RecentSearchesItemKey({ it }, recentSearches),
                contentType = RecentSearchesItemContentType(RecentSearchesItemKeyDefault, recentSearches)
            ) { index -> RecentSearchesItemContent(recentSearches, onSearchClick, onRemoveRecentSearch)(this, index) }
        }
    }
}

@Composable
internal fun SearchingIndicator() = SearchMessage(stringResource(R.string.search_searching))

@Composable
internal fun LoadingIndicator() = SearchMessage(stringResource(R.string.search_loading))

@Composable
internal fun EmptySearchState() = SearchMessage(stringResource(R.string.search_empty))

@Composable
internal fun NoResultsState(query: String) = SearchMessage(stringResource(R.string.search_no_results, query))

/**
 * Shared centred grey message for the searching, loading, empty and no-results states. For
 * no-results, the query is placed into the string resource.
 */
@Composable
private fun SearchMessage(text: String) {
    Box(modifier = Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
        Text(text, color = Color.Gray)
    }
}

/** One section per kind that has results, each a row of cards. */
@Composable
internal fun SearchResultsContent(
    uiState: SearchUiState,
    onChannelClick: (Channel) -> Unit,
    onChannelLongClick: (Channel) -> Unit,
    onStreamClick: (Stream) -> Unit,
    onProgramClick: (ProgramSearchResult) -> Unit,
    onMovieClick: (MovieEntity) -> Unit,
    onSeriesClick: (SeriesEntity) -> Unit
) {
    // Sections appear in a fixed order: channels, streams, programmes, movies, series. A kind with
    // no results takes no space at all.
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        val channels = uiState.channelResults
        // Channel items are keyed by id, so item state follows a channel when the list reorders,
        // e.g. after a new search.
        if (channels.isNotEmpty()) ResultSection(stringResource(R.string.search_filter_channels), channels.size) {
            items(
                channels.size,
                key = ChannelResultsListKeyLookup({ channel: Channel -> channel.id }, channels),
                contentType = ChannelResultsListContentTypeLookup(ChannelResultsListNullContentType, channels),
                itemContent = channelResultsListItemContent(channels, onChannelClick, onChannelLongClick)
            )
        }
        val streams = uiState.streamResults
        if (streams.isNotEmpty()) ResultSection(stringResource(R.string.search_filter_streams), streams.size) {
            // Streams get no key, so their items are tracked by position only.
            items(streams.size, contentType = StreamResultsContentType(NullContentType, streams)) { index ->
                StreamResultsItem(streams, onStreamClick)(this, index)
            }
        }
        val programs = uiState.programResults
        if (programs.isNotEmpty()) ResultSection(stringResource(R.string.search_filter_programs), programs.size) {
            // Programmes are composed inline, with neither key nor content type. The click passes
            // the whole result, so the dialog gets both the programme and its channel.
            items(programs.size) { index ->
                val result = programs[index]
                ProgramResultCard(result, onClick = { onProgramClick(result) })
            }
        }
        val movies = uiState.movieResults
        if (movies.isNotEmpty()) ResultSection(stringResource(R.string.search_filter_movies), movies.size) {
            // Movies are keyed by id; series below are tracked by position only.
            items(movies.size, key = MovieResultsListKey({ movie: MovieEntity -> movie.id }, movies)) { index ->
                MovieResultsListItem(movies, onMovieClick)(this, index)
            }
        }
        val series = uiState.seriesResults
        if (series.isNotEmpty()) ResultSection(stringResource(R.string.search_filter_series), series.size) {
            items(series.size, contentType = SeriesResultsContentType(NullContentType, series)) { index ->
                SeriesResultsItem(series, onSeriesClick)(this, index)
            }
        }
    }
}

@Composable
private fun ResultSection(title: String, count: Int, content: TvLazyListScope.() -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text("$title ($count)", color = Color.White, fontWeight = FontWeight.Bold)
        TvLazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), content = content)
    }
}

/**
 * Every result card is a fixed 200 by 80 dp surface. The title takes up to two lines and the
 * subtitle one, each cut with an ellipsis. A null onLongClick leaves long press unhandled, and
 * accent sets each kind's colour.
 */
@Composable
private fun ResultCard(
    title: String,
    subtitle: String?,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)? = null,
    accent: Color = Color(0xFF2D2D3D)
) {
    Surface(onClick = onClick, onLongClick = onLongClick, modifier = Modifier.width(200.dp).height(80.dp)) {
        Column(modifier = Modifier.fillMaxSize().background(accent).padding(8.dp)) {
            Text(title, color = Color.White, maxLines = 2, overflow = TextOverflow.Ellipsis)
            if (subtitle != null) {
                Text(subtitle, color = Color.LightGray, style = MaterialTheme.typography.labelSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}

/**
 * Favourite channels get a star before the name. The category name is the subtitle and may be
 * null, which drops that line.
 */
@Composable
internal fun ChannelResultCard(channel: Channel, onClick: () -> Unit, onLongClick: () -> Unit) =
    ResultCard(if (channel.isFavorite) "⭐ ${channel.name}" else channel.name, channel.categoryName, onClick, onLongClick)

/**
 * A stream with no name shows its URL instead; the group title is the subtitle.
 */
@Composable
internal fun StreamResultCard(stream: Stream, onClick: () -> Unit) =
    ResultCard(stream.name ?: stream.url, stream.groupTitle, onClick, accent = Color(0xFF263238))

/**
 * The subtitle joins channel and start time, e.g. a programme on "News 24" starting Monday 20:00
 * reads "News 24 · Mon 20:00". Programmes already on air get the blue accent.
 */
@Composable
internal fun ProgramResultCard(result: ProgramSearchResult, onClick: () -> Unit) = ResultCard(
    result.program.title,
    "${result.channel.name} · ${result.program.startTime.format(programTimeFormatter)}",
    onClick,
    accent = if (result.isLive) Color(0xFF263A5A) else Color(0xFF2D2D3D)
)

/**
 * Year and genre are joined with a dot: 2019 and Drama give "2019 · Drama", while 2019 alone gives
 * "2019". With both null, the empty join becomes null, so no subtitle line is drawn.
 */
@Composable
internal fun MovieResultCard(movie: MovieEntity, onClick: () -> Unit) =
    ResultCard(movie.name, listOfNotNull(movie.year?.toString(), movie.genre).joinToString(" · ").ifEmpty { null }, onClick, accent = Color(0xFF3E2723))

/**
 * Same subtitle rule as the movie card, with a green accent.
 */
@Composable
internal fun SeriesResultCard(series: SeriesEntity, onClick: () -> Unit) =
    ResultCard(series.name, listOfNotNull(series.year?.toString(), series.genre).joinToString(" · ").ifEmpty { null }, onClick, accent = Color(0xFF1B3A2E))

/** A channel to pick as the stream's channel. */
@Composable
internal fun ChannelSelectionCard(channel: Channel, onClick: () -> Unit) {
    Surface(onClick = onClick, modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
        Text(channel.name, color = Color.White, modifier = Modifier.padding(10.dp))
    }
}

/** A suggested channel for the stream, with how it matched. */
@Composable
internal fun SuggestedChannelCard(channel: Channel, matchType: SuggestionMatchType, score: Int, onClick: () -> Unit) {
    // The match type's enum name and the score are shown as they come from the suggestion, without
    // further formatting.
    Surface(onClick = onClick, modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
        Row(modifier = Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(channel.name, color = Color.White, modifier = Modifier.weight(1f))
            Text("${matchType.name} · $score", color = Color(0xFFFFD700), style = MaterialTheme.typography.labelSmall)
        }
    }
}

@Composable
private fun StreamOptionsDialog(
    stream: Stream,
    onPlayStream: (Stream) -> Unit,
    onAssociateToChannel: (Stream) -> Unit,
    onCreateChannel: (Stream) -> Unit,
    onHideStream: (Stream) -> Unit,
    onDismiss: () -> Unit
) {
    // The only confirm button closes the dialog; the actions sit in the body as text buttons.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.search_close)) } },
        title = { Text(stream.name ?: stream.url, maxLines = 2) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // Play, create-channel and hide are given onDismiss along with their action, but
                // associate is not. Dismissing would clear selectedStreamForOptions, and the
                // channel picker needs it.
                TextButton(onClick = StreamOptionsPlayAction(onPlayStream, stream, onDismiss)) { Text(stringResource(R.string.search_stream_play)) }
                TextButton(onClick = StreamOptionsAssociateAction(onAssociateToChannel, stream)) { Text(stringResource(R.string.search_stream_associate)) }
                TextButton(onClick = StreamOptionsCreateChannelAction(onCreateChannel, stream, onDismiss)) { Text(stringResource(R.string.search_stream_create_channel)) }
                TextButton(onClick = StreamOptionsHideAction(onHideStream, stream, onDismiss)) { Text(stringResource(R.string.search_stream_hide)) }
            }
        }
    )
}

@Composable
private fun ChannelSelectionDialog(
    state: SearchUiState,
    onQueryChange: (String) -> Unit,
    onChannelSelected: (Channel) -> Unit,
    onDismiss: () -> Unit
) {
    // Fixed 420 dp square body. The search bar sits on top, then a 140 dp suggestions list only
    // when there are suggestions, then the filtered channels filling the rest.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.search_close)) } },
        title = { Text(stringResource(R.string.search_stream_associate)) },
        text = {
            Column(modifier = Modifier.size(width = 420.dp, height = 420.dp)) {
                // Each keystroke sends SearchChannelsForAssociation, which filters allChannels at
                // once with no debounce.
                EnhancedSearchBar(
                    query = state.channelSearchQuery,
                    onQueryChange = onQueryChange,
                    placeholder = stringResource(R.string.search_hint)
                )
                if (state.suggestedChannels.isNotEmpty()) {
                    TvLazyColumn(
                        modifier = Modifier.fillMaxWidth().height(140.dp),
                        content = SuggestedChannelsSection(state.suggestedChannels, onChannelSelected)
                    )
                }
                // weight(1f) gives the full channel list whatever height remains after the bar and
                // the suggestions.
                TvLazyColumn(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    content = ChannelTvLazyColumn(state.filteredChannelsForAssociation, onChannelSelected)
                )
            }
        }
    )
}
