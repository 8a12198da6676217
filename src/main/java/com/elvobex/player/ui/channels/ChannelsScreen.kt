/*
 * Draws a two-tab TV screen. The first tab lists EPG channels with a search. The second walks IPTV
 * playlists, then groups, then streams, or shows grouped search results. Taps become ChannelsEvent
 * values for the view model, and its effects reach the navigation callbacks. The stream options
 * dialog runs on local state, while the channel association dialog follows
 * uiState.streamForSuggestions, so the options dialog hands off to it by sending events and
 * closing itself. Resuming the screen sends RefreshData.
 */
package com.elvobex.player.ui.channels

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.material3.Button
import androidx.tv.material3.Card
import androidx.tv.material3.Text
import com.elvobex.player.R
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.usecase.SuggestStreamsForChannelUseCase.SuggestionMatchType

/**
 * Channels screen: the EPG channel list and the IPTV browser (playlists, groups, streams), each with
 * its own search. Playing a channel goes through [onPlay]; a stream played directly goes through
 * [onRecord], which opens the player on the stream's URL.
 */
@Composable
fun ChannelsScreen(
    onPlay: (Long) -> Unit,
    onRecord: (Stream) -> Unit,
    onShowChannelOptions: (Channel) -> Unit,
    onShowChannelStreamsFromEpg: (Stream, Channel) -> Unit,
    drawerFocusRequester: FocusRequester,
    viewModel: ChannelsViewModel = hiltViewModel(),
) {
    // Collected as Compose state, so each new ChannelsUiState recomposes the screen.
    val uiState by viewModel.uiState.collectAsState()
    // The tab index lives in remember, not in the view model, so it returns to the EPG tab
    // whenever the screen leaves composition and comes back.
    val selectedTabIndex = remember { mutableIntStateOf(0) }
    // Holds the long-pressed stream, and a non-null value shows the options dialog. It is local
    // and separate from the association dialog's stream, which sits in uiState.
    val streamForOptions = remember { mutableStateOf<Stream?>(null) }

    // Started once per view model and cancelled with the screen. Each effect is handed to
    // ChannelsEffectCollector along with onPlay, onRecord and onShowChannelOptions.
    LaunchedEffect(viewModel) {
        viewModel.effects.collect(ChannelsEffectCollector(onPlay, onRecord, onShowChannelOptions))
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so a new owner gets a new observer. A lifecycle that is
    // already resumed replays its events to a newly added observer, so RefreshData is also sent
    // right after the first composition, not only on later resumes.
    DisposableEffect(lifecycleOwner) {
        // Coming back to the screen restarts the observers, so changes made elsewhere show up.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) viewModel.onEvent(ChannelsEvent.RefreshData)
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The value built here from the same owner and observer is the effect's dispose result.
        ObserverDisposable(lifecycleOwner, observer)
    }

    // Index 0 is the EPG tab and index 1 the IPTV tab; the when below relies on this order.
    val tabs = listOf(stringResource(R.string.channels_tab_epg), stringResource(R.string.channels_tab_iptv))
    Column(modifier = Modifier.fillMaxSize().background(Color(0xFF101014)).padding(16.dp)) {
        // The container is transparent, so the screen's dark background shows behind the tabs.
        TabRow(selectedTabIndex = selectedTabIndex.intValue, containerColor = Color.Transparent, contentColor = Color.White) {
            tabs.forEachIndexed { index, title ->
                Tab(
                    selected = selectedTabIndex.intValue == index,
                    onClick = SelectTabAction1(index, selectedTabIndex),
                ) { Row { TabTitleContent(title) } }
            }
        }
        Spacer(Modifier.size(12.dp))
        // Any index other than 0 shows the IPTV tab.
        when (selectedTabIndex.intValue) {
            0 -> EpgChannelsTab(
                query = uiState.epgSearchQuery,
                channels = uiState.filteredEpgChannels,
                isLoading = uiState.isLoading || uiState.isSearchingEpg,
                onQueryChange = { viewModel.onEvent(ChannelsEvent.SearchEpgChannels(it)) },
                onChannelClick = { viewModel.onEvent(ChannelsEvent.ChannelClicked(it)) },
                onChannelLongClick = { viewModel.onEvent(ChannelsEvent.ChannelLongClicked(it)) },
            )
            else -> IptvStreamsTab(
                uiState = uiState,
                onQueryChange = { viewModel.onEvent(ChannelsEvent.SearchIptvStreams(it)) },
                onPlaylistClick = { viewModel.onEvent(ChannelsEvent.SelectPlaylist(it.playlist.id)) },
                onGroupClick = { viewModel.onEvent(ChannelsEvent.SelectGroup(it)) },
                onNavigateBack = { viewModel.onEvent(ChannelsEvent.NavigateBack) },
                onStreamClick = { viewModel.onEvent(ChannelsEvent.StreamClicked(it)) },
                onStreamLongClick = { streamForOptions.value = it },
                getPlaylistNamesForStream = viewModel::getPlaylistNamesForStream,
            )
        }
    }

    streamForOptions.value?.let { stream ->
        val dismiss = { streamForOptions.value = null }
        StreamOptionsDialog(
            stream = stream,
            onPlayStream = { viewModel.onEvent(ChannelsEvent.PlayStreamDirectly(it)) },
            onAssociateToChannel = {
                viewModel.onEvent(ChannelsEvent.LoadSuggestionsForStream(it))
                viewModel.onEvent(ChannelsEvent.SearchChannelsForAssociation(""))
                dismiss()
            },
            onCreateChannel = { viewModel.onEvent(ChannelsEvent.CreateChannelFromStream(it)) },
            onHideStream = {
                viewModel.onEvent(ChannelsEvent.HideStream(it))
                dismiss()
            },
            onDismiss = dismiss,
        )
    }

    // Shown whenever the view model holds a stream for suggestions, independent of the local
    // options dialog.
    uiState.streamForSuggestions?.let { stream ->
        ChannelAssociationDialog(
            stream = stream,
            isLoadingSuggestions = uiState.isLoadingSuggestions,
            suggestions = uiState.suggestedChannels,
            searchQuery = uiState.channelSearchQuery,
            channels = uiState.filteredChannelsForAssociation,
            onSearch = { viewModel.onEvent(ChannelsEvent.SearchChannelsForAssociation(it)) },
            onChannelSelected = { channel ->
                viewModel.onEvent(ChannelsEvent.AssociateStream(stream, channel))
                viewModel.onEvent(ChannelsEvent.ClearSuggestions)
            },
            onDismiss = { viewModel.onEvent(ChannelsEvent.ClearSuggestions) },
        )
    }
}

/**
 * The EPG tab: a search field above a grid of channel cards.
 */
@Composable
private fun EpgChannelsTab(
    query: String,
    channels: List<Channel>,
    isLoading: Boolean,
    onQueryChange: (String) -> Unit,
    onChannelClick: (Channel) -> Unit,
    onChannelLongClick: (Channel) -> Unit,
) {
    Column {
        ChannelsSearchField(query, stringResource(R.string.channels_search_channels), onQueryChange)
        // The spinner replaces the grid only while loading with nothing to show, so during a
        // search over an existing list the old cards stay. The return leaves the whole function,
        // because Column's lambda is inline.
        if (isLoading && channels.isEmpty()) {
            LoadingBox()
            return
        }
        // 180dp cells: on a 960dp screen less 32dp of padding, (928 + 8) / (180 + 8) gives 4
        // columns.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(180.dp),
            contentPadding = PaddingValues(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Keys come from ItemKeyAt and must be unique within the list, since lazy grids reject
            // duplicate keys.
            items(
                count = channels.size,
                key = ItemKeyAt(ChannelIdSelector, channels),
                contentType = ItemContentTypeAt(NullContentType, channels),
            ) { index ->
                EpgChannelItemContent(index, channels, onChannelClick, onChannelLongClick)
            }
        }
    }
}

/**
 * Four views in priority order: loading, search results, the playlist grid, and then either one
 * playlist's groups or one group's streams.
 */
@Composable
private fun IptvStreamsTab(
    uiState: ChannelsUiState,
    onQueryChange: (String) -> Unit,
    onPlaylistClick: (PlaylistCategory) -> Unit,
    onGroupClick: (String) -> Unit,
    onNavigateBack: () -> Unit,
    onStreamClick: (Stream) -> Unit,
    onStreamLongClick: (Stream) -> Unit,
    getPlaylistNamesForStream: (Stream) -> List<String>,
) {
    Column {
        ChannelsSearchField(uiState.streamsSearchQuery, stringResource(R.string.channels_search_streams), onQueryChange)
        val categories = uiState.filteredPlaylistCategories
        when {
            // Loading or a running search hides everything else, including results already found.
            uiState.isLoadingStreams || uiState.isSearchingStreams -> LoadingBox()
            // A non-blank query replaces the browse views with every matching playlist, group and
            // stream in one vertical list, whichever playlist or group is open.
            uiState.streamsSearchQuery.isNotBlank() -> TvLazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The header total sums totalStreams over the filtered playlists; for example,
                // playlists with 3 and 5 streams give 8.
                item { ExpandedSearchResultsHeader(categories.sumOf { it.totalStreams }, uiState.streamsSearchQuery) }
                categories.forEach { category ->
                    item(key = PlaylistCategoryKey(category)) { ExpandedSearchResultsCategoryHeader(category)(this) }
                    category.groups.forEach { group ->
                        item { ExpandedSearchResultsGroupHeader(group)(this) }
                        item {
                            ExpandedSearchResultsStreams(group, onStreamClick, onStreamLongClick, getPlaylistNamesForStream)(this)
                        }
                    }
                }
            }
            // With no playlist open, a grid of playlist cards is shown.
            uiState.currentPlaylistId == null -> LazyVerticalGrid(
                columns = GridCells.Adaptive(220.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                val focusRequesters = emptyMap<Any, FocusRequester>()
                items(
                    count = categories.size,
                    key = PlaylistCategoriesGridKeyAt(PlaylistCategoryKey, categories),
                ) { index ->
                    PlaylistCategoryGridItem(categories, focusRequesters, onPlaylistClick)(this, index)
                }
            }
            else -> {
                // If the open playlist is not among the filtered categories, groups is empty and
                // an empty grid is shown instead of failing.
                val category = categories.find { it.playlist.id == uiState.currentPlaylistId }
                val groups = category?.groups.orEmpty()
                // The path entries are joined with " › ", so two entries A and B read "A › B".
                BackRow(uiState.navigationPath.joinToString(" › "), onNavigateBack)
                // The group is found by name, and the first group with that name wins. A name with
                // no match leaves the stream grid empty.
                val group = uiState.currentGroupName?.let { name -> groups.find { it.name == name } }
                // The grid choice follows currentGroupName, not whether the lookup found a group.
                if (uiState.currentGroupName == null) {
                    LazyVerticalGrid(
                        columns = GridCells.Adaptive(200.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        val focusRequesters = emptyMap<String, FocusRequester>()
                        items(count = groups.size, key = GroupsGridKeyAt(GroupsGridKey, groups)) { index ->
                            GroupsGridItemContent(groups, focusRequesters, onGroupClick)(this, index)
                        }
                    }
                } else {
                    val streams = group?.streams.orEmpty()
                    // 240dp cells give fewer, wider stream cards than the 200dp group grid.
                    LazyVerticalGrid(
                        columns = GridCells.Adaptive(240.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        items(
                            count = streams.size,
                            key = StreamKeyAt(StreamIdSelector, streams),
                            contentType = StreamContentTypeAt(NullContentType, streams),
                        ) { index ->
                            StreamGridItem(streams, getPlaylistNamesForStream, onStreamClick, onStreamLongClick)(this, index)
                        }
                    }
                }
            }
        }
    }
}

/**
 * A 48dp back card beside the current path text.
 */
@Composable
private fun BackRow(path: String, onNavigateBack: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(vertical = 8.dp)) {
        Card(onClick = onNavigateBack, modifier = Modifier.size(48.dp)) {
            Row(Modifier.fillMaxSize()) { ChannelsBackIcon() }
        }
        Spacer(Modifier.width(12.dp))
        Text(path, color = Color.White, fontSize = 18.sp)
    }
}

@Composable
private fun LoadingBox() {
    // Fills the width but not the height, so the spinner sits near the top of the area under the
    // search field.
    Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

/**
 * A bare single-line text field. The hint is drawn only while the query is exactly empty, so a
 * single space hides it.
 */
@Composable
internal fun ChannelsSearchField(query: String, hint: String, onQueryChange: (String) -> Unit) {
    BasicTextField(
        value = query,
        onValueChange = onQueryChange,
        singleLine = true,
        textStyle = TextStyle(color = Color.White, fontSize = 16.sp),
        cursorBrush = SolidColor(Color.White),
        modifier = Modifier.fillMaxWidth().background(Color(0xFF2A2A33)).padding(12.dp),
        decorationBox = { inner ->
            Box {
                if (query.isEmpty()) Text(hint, color = Color.Gray)
                // inner() is drawn after the hint, so the typed text and the cursor sit on top
                // within the same box.
                inner()
            }
        },
    )
}

/** A card with a title line and a second, dimmer line. */
@Composable
private fun InfoCard(
    title: String,
    subtitle: String?,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    // The card grows with a two-line title but never drops below 72dp. onLongClick may be null,
    // and the card then has no long-press action.
    Card(onClick = onClick, onLongClick = onLongClick, modifier = modifier.fillMaxWidth().heightIn(min = 72.dp)) {
        Column(Modifier.padding(12.dp)) {
            Text(title, color = Color.White, fontSize = 16.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
            // A null or empty subtitle removes the second line entirely rather than leaving a
            // blank one; callers that join possibly empty lists rely on this.
            if (!subtitle.isNullOrEmpty()) {
                Text(subtitle, color = Color(0xFFB0B0B8), fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}

@Composable
internal fun EpgChannelCard(channel: Channel, onClick: () -> Unit, onLongClick: () -> Unit) {
    // The subtitle is the formatted channel number and the category name, each dropped when null
    // and joined with " · ". With both null the join gives "", and InfoCard shows no second line.
    InfoCard(
        title = channel.name,
        subtitle = listOfNotNull(channel.number?.let { stringResource(R.string.channel_number, it) }, channel.categoryName)
            .joinToString(" · "),
        onClick = onClick,
        onLongClick = onLongClick,
    )
}

@Composable
internal fun PlaylistCategoryCard(playlistCategory: PlaylistCategory, onClick: () -> Unit, focusRequester: FocusRequester) {
    // The focus requester is attached to the card, so the caller can move focus onto it.
    InfoCard(
        title = playlistCategory.playlist.name,
        subtitle = stringResource(R.string.channels_streams_count, playlistCategory.totalStreams),
        onClick = onClick,
        modifier = Modifier.focusRequester(focusRequester),
    )
}

@Composable
internal fun GroupCard(group: StreamGroup, onClick: () -> Unit, focusRequester: FocusRequester) {
    InfoCard(
        title = group.name,
        subtitle = stringResource(R.string.channels_streams_count, group.streams.size),
        onClick = onClick,
        modifier = Modifier.focusRequester(focusRequester),
    )
}

@Composable
internal fun IptvStreamCard(stream: Stream, playlistNames: List<String>, onClick: () -> Unit, onLongClick: () -> Unit) {
    // A stream without a name is titled by its URL. Playlist names are joined with ", ", and an
    // empty list gives no subtitle.
    InfoCard(
        title = stream.name ?: stream.url,
        subtitle = playlistNames.joinToString(", "),
        onClick = onClick,
        onLongClick = onLongClick,
    )
}

@Composable
internal fun PlaylistSectionHeader(playlistName: String, streamCount: Int) {
    // Reads as the name followed by the count in brackets, for example "Sports (12)".
    Text("$playlistName ($streamCount)", color = Color.White, fontSize = 20.sp, modifier = Modifier.padding(top = 8.dp))
}

@Composable
internal fun GroupSectionHeader(groupName: String, streamCount: Int) {
    Text("$groupName ($streamCount)", color = Color(0xFFB0B0B8), fontSize = 16.sp)
}

@Composable
internal fun StreamsRowInExpandedView(
    streams: List<Stream>,
    onStreamClick: (Stream) -> Unit,
    onStreamLongClick: (Stream) -> Unit,
    getPlaylistNamesForStream: (Stream) -> List<String>,
) {
    // A horizontal row of stream cards; keys come from StreamRowKeyAt and must be unique within
    // the row.
    TvLazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        items(
            count = streams.size,
            key = StreamRowKeyAt(StreamRowIdSelector, streams),
            contentType = StreamRowContentTypeAt(StreamRowNullKey, streams),
            itemContent = streamsRowItemContent(streams, getPlaylistNamesForStream, onStreamClick, onStreamLongClick),
        )
    }
}

@Composable
internal fun ChannelSelectionCard(channel: Channel, onClick: () -> Unit) {
    InfoCard(title = channel.name, subtitle = channel.categoryName, onClick = onClick)
}

@Composable
internal fun SuggestedChannelCard(channel: Channel, matchType: SuggestionMatchType, score: Int, onClick: () -> Unit) {
    // The match type is shown as lower-case words; for example, EXACT_TVG_ID with score 90 reads
    // "exact tvg id · 90".
    InfoCard(title = channel.name, subtitle = "${matchType.name.lowercase().replace('_', ' ')} · $score", onClick = onClick)
}

/** Play, associate with a channel, create a channel from it, or hide: the actions for one stream. */
@Composable
private fun StreamOptionsDialog(
    stream: Stream,
    onPlayStream: (Stream) -> Unit,
    onAssociateToChannel: (Stream) -> Unit,
    onCreateChannel: (Stream) -> Unit,
    onHideStream: (Stream) -> Unit,
    onDismiss: () -> Unit,
) {
    // The Enter key-up that opened the dialog (from a long press) must not press its first button.
    val consumeInitialKeyUp = remember { mutableStateOf(true) }
    // Dismissing by back or by an outside tap calls onDismiss, the same callback the close paths
    // use.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier.background(Color(0xFF1E1E26)).padding(20.dp)
                .onPreviewKeyEvent(StreamOptionsDialogKeyHandler(consumeInitialKeyUp)),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(stream.name ?: stream.url, color = Color.White, fontSize = 18.sp)
            // Play and create are handed onDismiss; associate and hide are not, because their
            // ChannelsScreen lambdas close the dialog themselves.
            DialogButton(stringResource(R.string.channels_play), StreamOptionsPlayAction(onPlayStream, stream, onDismiss))
            DialogButton(stringResource(R.string.channels_associate_stream), StreamOptionsAssociateAction(onAssociateToChannel, stream))
            DialogButton(stringResource(R.string.channels_create_channel), StreamOptionsCreateChannelAction(onCreateChannel, stream, onDismiss))
            DialogButton(stringResource(R.string.channels_hide_stream), StreamOptionsHideAction(onHideStream, stream))
        }
    }
}

@Composable
private fun DialogButton(label: String, onClick: () -> Unit) {
    Button(onClick = onClick, modifier = Modifier.fillMaxWidth()) { Text(label) }
}

/** Picks the channel a stream is associated with: suggestions first, then a searchable list. */
@Composable
private fun ChannelAssociationDialog(
    stream: Stream,
    isLoadingSuggestions: Boolean,
    suggestions: List<com.elvobex.player.domain.usecase.SuggestSimilarChannelsUseCase.ChannelSuggestion>,
    searchQuery: String,
    channels: List<Channel>,
    onSearch: (String) -> Unit,
    onChannelSelected: (Channel) -> Unit,
    onDismiss: () -> Unit,
) {
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier.background(Color(0xFF1E1E26)).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(stringResource(R.string.channels_associate_title, stream.name ?: stream.url), color = Color.White, fontSize = 18.sp)
            // The spinner and the suggestion list can show together, so suggestions already
            // present stay visible while more load.
            if (isLoadingSuggestions) CircularProgressIndicator()
            if (suggestions.isNotEmpty()) {
                Text(stringResource(R.string.channels_suggestions), color = Color(0xFFB0B0B8))
                // Both lists have a height cap. A lazy list fills all the height it is offered, so
                // without caps the first list would push the search field and the Cancel button
                // out of the dialog.
                TvLazyColumn(modifier = Modifier.heightIn(max = 200.dp), content = SuggestionsList(suggestions, onChannelSelected))
            }
            ChannelsSearchField(searchQuery, stringResource(R.string.channels_search_channels), onSearch)
            TvLazyColumn(modifier = Modifier.heightIn(max = 280.dp), content = ChannelsList(channels, onChannelSelected))
            // Cancel calls onDismiss, which the screen turns into ClearSuggestions.
            DialogButton(stringResource(R.string.cancel), onDismiss)
        }
    }
}
