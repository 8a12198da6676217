/*
 * Builds the programme guide as one screen. The view model's state drives a header, an optional
 * search panel, a time ruler and a lazy list of channel rows, and user actions go back to the view
 * model as EpgEvent values. All layout rests on one scale, HOUR_WIDTH per hour, so
 * programDisplayItems, the ruler and the current-time line all turn times into widths through
 * widthBetween. The ruler and every row share one ScrollState, so they scroll together. More
 * channels are requested as the list nears its end, and a later time window when the last cell of
 * a row gets focus.
 */
package com.elvobex.player.ui.epg

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.foundation.lazy.list.rememberTvLazyListState
import androidx.tv.material3.Button
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.elvobex.player.R
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.EpgProgram
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.ui.common.components.ChannelStreamsDialog
import com.elvobex.player.ui.common.components.EnhancedSearchBar
import com.elvobex.player.ui.common.components.ProgramDetailsDialog
import java.time.Duration
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/** Width of one hour in the guide grid. */
val HOUR_WIDTH: Dp = 240.dp
/** Height of one channel row. */
val CHANNEL_ROW_HEIGHT: Dp = 72.dp
/**
 * Width of the fixed channel cell. The ruler starts with a spacer of the same width, so its marks
 * line up with the programme cells.
 */
internal val CHANNEL_COLUMN_WIDTH: Dp = 180.dp

/**
 * 24-hour clock, so 21:05 rather than 9:05 PM.
 */
private val timeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")

/** Width in the grid of the time from [from] to [to]; zero when [to] is not later. */
internal fun widthBetween(from: ZonedDateTime, to: ZonedDateTime): Dp =
    HOUR_WIDTH * (Duration.between(from, to).toMinutes().coerceAtLeast(0) / 60f)

/**
 * Lays a channel's programmes out on the window from [start] to [end]: each programme clipped to
 * the window, with a gap wherever the guide has nothing.
 */
internal fun programDisplayItems(
    programs: List<EpgProgram>,
    start: ZonedDateTime,
    end: ZonedDateTime
): List<ProgramDisplayItem> {
    // The results tile the window left to right, and cursor marks where the next item must begin.
    val items = mutableListOf<ProgramDisplayItem>()
    var cursor = start
    // Sorts a copy by start time, so the caller's list keeps its order.
    for (program in programs.sortedBy { it.startTime }) {
        // Skips programmes that end before the cursor (already covered or before the window) and
        // those starting at or after the window end.
        if (program.endTime <= cursor || program.startTime >= end) continue
        // Fills any hole before the programme. In a 20:00–22:00 window, a programme at 21:00 after
        // one ending 20:30 gets a 30-minute gap of 120dp first.
        if (program.startTime > cursor) {
            items += ProgramDisplayItem.Gap(widthBetween(cursor, program.startTime), cursor, program.startTime)
            cursor = program.startTime
        }
        // Clips to the window end. For a window ending 22:00, a programme running 21:00–23:00 gets
        // 60 minutes, or 240dp. An overlapping programme is measured from the cursor, so its
        // overlap is dropped.
        val programEnd = minOf(program.endTime, end)
        items += ProgramDisplayItem.Program(program, widthBetween(cursor, programEnd))
        cursor = programEnd
    }
    // A trailing gap covers time after the last programme. An empty list yields one gap spanning
    // the whole window.
    if (cursor < end) items += ProgramDisplayItem.Gap(widthBetween(cursor, end), cursor, end)
    return items
}

/**
 * The programme guide: channels down, time across, favourites first. Every row and the time ruler
 * share one horizontal scroll; the list asks for more channels near its end.
 */
@Composable
fun EpgScreen(
    onPlay: (Long) -> Unit,
    onBack: () -> Unit,
    onShowCategoryAssignment: (Channel) -> Unit,
    onShowChannelOptions: (Channel) -> Unit,
    onShowChannelStreamsFromEpg: (stream: Stream, exceptChannel: Channel) -> Unit,
    drawerFocusRequester: FocusRequester,
    viewModel: EpgViewModel = hiltViewModel()
) {
    // Every field below comes from this one snapshot, and the screen recomposes when the view
    // model emits a new state.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val density = LocalDensity.current
    val listState = rememberTvLazyListState()
    val scrollState = rememberScrollState()
    val firstChannelFocusRequester = remember { FocusRequester() }

    // Keyed on Unit, so one collector runs for the screen's lifetime and is cancelled when the
    // screen leaves composition.
    LaunchedEffect(Unit) {
        viewModel.effects.collect(EpgEffectCollector(onPlay, listState, context))
    }
    // Back closes the search panel first. Only a second press leaves the guide.
    BackHandler {
        if (uiState.isSearchActive) viewModel.onEvent(EpgEvent.ToggleSearch) else onBack()
    }

    // Pixel distance from the window start to now. With the window at 20:00 and the time 20:45,
    // that is 180dp, converted with the current density.
    val currentTimeOffsetPx = with(density) { widthBetween(uiState.visibleStartTime, uiState.currentTime).toPx() }
    val hasChannels = uiState.channels.isNotEmpty()
    // Runs again only when the window moves or channels first appear, not on each clock tick, so
    // the user's own scrolling is not undone.
    LaunchedEffect(uiState.visibleStartTime, hasChannels) {
        if (hasChannels) scrollToCurrentTime(currentTimeOffsetPx, density, scrollState)
    }
    // derivedStateOf recomposes readers only when the boolean flips, not on every scroll frame.
    val nearEnd by remember {
        derivedStateOf {
            val last = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            // Counts every lazy item, headers included. With 40 items, the last visible index 35
            // is enough to trigger, and an empty list counts as near the end.
            last >= listState.layoutInfo.totalItemsCount - 5
        }
    }
    // channels.size is a key, so after a page arrives while the list is still near its end, the
    // next page is requested. Requests stop once hasMoreChannels is false.
    LaunchedEffect(nearEnd, uiState.hasMoreChannels, uiState.channels.size) {
        if (nearEnd && uiState.hasMoreChannels) viewModel.onEvent(EpgEvent.LoadMoreChannels)
    }

    Column(modifier = Modifier.fillMaxSize().background(Color(0xFF101014)).padding(16.dp)) {
        EpgHeader(
            isSearchActive = uiState.isSearchActive,
            onToggleSearch = { viewModel.onEvent(EpgEvent.ToggleSearch) },
            onBackward = { viewModel.onEvent(EpgEvent.ScrollTimeBackward) },
            onForward = { viewModel.onEvent(EpgEvent.ScrollTimeForward) },
            onRefresh = { viewModel.onEvent(EpgEvent.RefreshEpg) }
        )
        if (uiState.isSearchActive) {
            EpgSearchPanel(
                query = uiState.searchQuery,
                isSearching = uiState.isSearching,
                results = uiState.searchResults,
                onQueryChange = { viewModel.onEvent(EpgEvent.SearchQueryChanged(it)) },
                onResultClick = { viewModel.onEvent(EpgEvent.SearchResultSelected(it)) }
            )
        }
        when {
            // Messages replace the grid only while there are no channels. Once channels exist, a
            // later load or error leaves the grid on screen.
            uiState.isLoading && !hasChannels -> EpgMessage(stringResource(R.string.epg_loading))
            uiState.errorMessage != null && !hasChannels -> EpgMessage(uiState.errorMessage.orEmpty())
            !hasChannels -> EpgMessage(stringResource(R.string.epg_no_channels))
            else -> {
                // Shares scrollState with every row, so the ruler moves with the programmes.
                TimeRuler(uiState.visibleStartTime, uiState.visibleEndTime, currentTimeOffsetPx, scrollState)
                // Two filters keep the view model's order within each section, with favourites
                // placed first.
                val favorites = uiState.channels.filter { it.channel.isFavorite }
                val others = uiState.channels.filter { !it.channel.isFavorite }
                // Built once per composition and shared by both sections. Focusing a row's last
                // cell asks for a later time window.
                val onProgramClick: (EpgProgram) -> Unit = { viewModel.onEvent(EpgEvent.ProgramSelected(it)) }
                val onNeedMorePrograms: () -> Unit = { viewModel.onEvent(EpgEvent.ExtendTimeForward) }
                // Layout in order: favourites header, favourite rows, the lambda_2 item,
                // other-channels header, other rows, and the lambda_3 item while more are loading.
                TvLazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
                    if (favorites.isNotEmpty()) {
                        item(content = favoritesHeaderLambda(uiState.favoritesCount))
                        // Keys in both sections must stay distinct, because a lazy list rejects a
                        // key used twice. Each section uses its own key lambda.
                        items(
                            favorites.size,
                            key = ItemsIndexedKey(FavoriteKeyLambda, favorites),
                            contentType = ItemsIndexedContentType(favorites),
                            itemContent = itemsIndexedItem(
                                favorites, uiState.visibleStartTime, uiState.visibleEndTime, uiState.currentTime,
                                currentTimeOffsetPx, scrollState, firstChannelFocusRequester, EpgScreenNoOp,
                                EpgCardClickNoOp, onProgramClick, onNeedMorePrograms, onShowChannelOptions
                            )
                        )
                        item(content = lambda_2)
                    }
                    if (others.isNotEmpty()) {
                        // The header gets the full channel list, the number of favourites and the
                        // overall total.
                        item(content = otherChannelsHeaderLambda(uiState.channels, favorites.size, uiState.totalChannels))
                        // Unlike the favourites call, the item builder here also receives
                        // favorites.size.
                        items(
                            others.size,
                            key = ItemsIndexedKeyAlt(OtherKeyLambda, others),
                            contentType = ItemsIndexedContentTypeAlt(others),
                            itemContent = itemsIndexedItemAlt(
                                others, favorites.size, uiState.visibleStartTime, uiState.visibleEndTime,
                                uiState.currentTime, currentTimeOffsetPx, scrollState, firstChannelFocusRequester,
                                EpgScreenNoOp, EpgCardClickNoOp, onProgramClick, onNeedMorePrograms, onShowChannelOptions
                            )
                        )
                    }
                    if (uiState.isLoadingMore) item(content = lambda_3)
                }
            }
        }
    }

    // The dialog's channel is the loaded channel whose tvgId, or name when tvgId is null, equals
    // the programme's epgChannelId. With no match, no dialog is drawn even though the selection
    // stays set.
    val selectedProgram = uiState.selectedProgram
    if (selectedProgram != null) {
        val channel = uiState.channels.map { it.channel }
            .firstOrNull { (it.tvgId ?: it.name) == selectedProgram.epgChannelId }
        if (channel != null) {
            ProgramDetailsDialog(
                program = selectedProgram,
                channel = channel,
                onDismiss = { viewModel.onEvent(EpgEvent.DismissProgramDetails) },
                onWatch = {
                    viewModel.onEvent(EpgEvent.DismissProgramDetails)
                    viewModel.onEvent(EpgEvent.PlayChannel(channel))
                },
                onRecord = if (selectedProgram.endTime > uiState.currentTime) {
                    { viewModel.onEvent(EpgEvent.ScheduleRecording(channel, selectedProgram)) }
                } else null,
                onLinkStream = {
                    viewModel.onEvent(EpgEvent.DismissProgramDetails)
                    viewModel.onEvent(EpgEvent.ViewStreams(channel))
                }
            )
        }
    }

    // Refresh sends ViewStreams again for the same channel. Test dismisses this dialog before
    // handing the stream and channel to the caller.
    uiState.selectedChannelForStreams?.let { channel ->
        // The guide's own streams view only lists and tests; assigning and removing streams is
        // done in the app's streams dialog, which a test opens.
        ChannelStreamsDialog(
            channel = channel,
            availableStreams = channel.streams,
            onDismiss = { viewModel.onEvent(EpgEvent.DismissStreamsDialog) },
            onTest = { stream ->
                viewModel.onEvent(EpgEvent.DismissStreamsDialog)
                onShowChannelStreamsFromEpg(stream, channel)
            },
            onAssign = EpgStreamActionNoOp,
            onRemove = EpgStreamSelectionNoOp,
            onAnalyze = {},
            onAnalyzeAll = EpgScreenNoOp,
            onSetPreferred = {},
            onClearPreferred = {},
            onRehabilitate = {},
            onShowFailureHistory = EpgScreenNoOp,
            onRefresh = { viewModel.onEvent(EpgEvent.ViewStreams(channel)) },
            onLoadSuggestedStreams = EpgScreenNoOp,
            suggestedStreams = emptyList(),
            isLoadingSuggestions = false,
            analyzeProgress = 0f,
            analyzeStatusMessage = null,
            isAnalyzing = false
        )
    }
}

/**
 * Title on the left taking all spare width, then search, earlier, later and refresh buttons. Each
 * button only calls its callback.
 */
@Composable
private fun EpgHeader(
    isSearchActive: Boolean,
    onToggleSearch: () -> Unit,
    onBackward: () -> Unit,
    onForward: () -> Unit,
    onRefresh: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = stringResource(R.string.epg_title),
            style = MaterialTheme.typography.headlineSmall,
            color = Color.White,
            modifier = Modifier.weight(1f)
        )
        Button(onClick = onToggleSearch) {
            // The search icon turns gold while the panel is open.
            Icon(Icons.Filled.Search, contentDescription = stringResource(R.string.epg_search), tint = if (isSearchActive) Color(0xFFFFD700) else Color.White)
        }
        Button(onClick = onBackward) {
            Icon(Icons.Filled.KeyboardArrowLeft, contentDescription = stringResource(R.string.epg_earlier), tint = Color.White)
        }
        Button(onClick = onForward) {
            Icon(Icons.Filled.KeyboardArrowRight, contentDescription = stringResource(R.string.epg_later), tint = Color.White)
        }
        // The refresh button's content comes from lambda_1.
        Button(onClick = onRefresh) { lambda_1() }
    }
}

/**
 * Search box over a result list. Picking a result only sends the result upward.
 */
@Composable
private fun EpgSearchPanel(
    query: String,
    isSearching: Boolean,
    results: List<EpgSearchResult>,
    onQueryChange: (String) -> Unit,
    onResultClick: (EpgSearchResult) -> Unit
) {
    val focusRequester = remember { FocusRequester() }
    // Runs once when the panel appears. runCatching swallows the exception requestFocus throws if
    // the requester is not yet attached.
    LaunchedEffect(Unit) { runCatching { focusRequester.requestFocus() } }
    Column(modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp)) {
        EnhancedSearchBar(
            query = query,
            onQueryChange = onQueryChange,
            placeholder = stringResource(R.string.epg_search_hint),
            isSearching = isSearching,
            focusRequester = focusRequester
        )
        // With no results the list collapses to 0dp, so the guide below moves up. Otherwise it
        // takes 200dp.
        TvLazyColumn(modifier = Modifier.fillMaxWidth().height(if (results.isEmpty()) 0.dp else 200.dp)) {
            items(results.size) { index ->
                val result = results[index]
                Surface(onClick = { onResultClick(result) }, modifier = Modifier.fillMaxWidth().padding(2.dp)) {
                    // A row reads "Channel · 20:30 Title", cut to one line.
                    Text(
                        text = "${result.channel.name} · ${result.program.startTime.format(timeFormatter)} ${result.program.title}",
                        color = Color.White,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.padding(8.dp)
                    )
                }
            }
        }
    }
}

/**
 * Full-size centred grey text, used for loading, error and empty states.
 */
@Composable
private fun EpgMessage(text: String) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(text, color = Color.Gray)
    }
}

/** Half-hour marks over the programme rows, with a line at the current time. */
@Composable
private fun TimeRuler(start: ZonedDateTime, end: ZonedDateTime, currentTimeOffsetPx: Float, scrollState: ScrollState) {
    // Marks every 30 minutes starting at start itself. A 20:00–22:00 window gives 20:00, 20:30,
    // 21:00 and 21:30, each HOUR_WIDTH / 2 = 120dp wide, which matches the programme widths.
    val density = LocalDensity.current
    Row(modifier = Modifier.fillMaxWidth().height(28.dp)) {
        Spacer(Modifier.width(CHANNEL_COLUMN_WIDTH))
        // Bound to the same scrollState as the rows, so marks and programmes stay aligned while
        // scrolling.
        Box(modifier = Modifier.horizontalScroll(scrollState)) {
            Row {
                var mark = start
                while (mark < end) {
                    Text(
                        text = mark.format(timeFormatter),
                        color = Color.LightGray,
                        style = MaterialTheme.typography.labelSmall,
                        modifier = Modifier.width(HOUR_WIDTH / 2)
                    )
                    mark = mark.plusMinutes(30)
                }
            }
            // Drawn after the marks in the Box, so the red line overlays them at the current-time
            // offset converted back to dp.
            Box(
                modifier = Modifier
                    .offset(x = with(density) { currentTimeOffsetPx.toDp() })
                    .width(2.dp)
                    .fillMaxHeight()
                    .background(Color.Red)
            )
        }
    }
}

/** A list section title with its channel count, and the total when one is given. */
@Composable
internal fun SectionHeader(text: String, channelCount: Int, totalCount: Int? = null) {
    // For example "$text (30)", or "$text (30/200)" when a total is given.
    Text(
        text = if (totalCount != null) "$text ($channelCount/$totalCount)" else "$text ($channelCount)",
        color = Color.White,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(vertical = 8.dp)
    )
}

/**
 * One guide row: the channel cell, then the channel's programmes on the shared horizontal scroll.
 * Focusing the last cell asks for a longer window.
 */
@Composable
internal fun EpgChannelRow(
    channel: Channel,
    programs: List<EpgProgram>,
    startTime: ZonedDateTime,
    endTime: ZonedDateTime,
    currentTime: ZonedDateTime,
    currentTimeOffsetPx: Float,
    scrollState: ScrollState,
    firstChannelFocusRequester: FocusRequester?,
    hasPrograms: Boolean,
    onChannelFocused: () -> Unit,
    onProgramFocused: () -> Unit,
    onChannelClick: () -> Unit,
    onProgramClick: (EpgProgram) -> Unit,
    onNeedMorePrograms: () -> Unit
) {
    // Fixed 72dp rows. The channel cell keeps its width while only the programme part scrolls.
    Row(modifier = Modifier.fillMaxWidth().height(CHANNEL_ROW_HEIGHT).padding(vertical = 2.dp)) {
        // Focusing the channel cell reports through onChannelFocused. The focus requester is
        // attached only when one is passed.
        Surface(
            onClick = onChannelClick,
            modifier = Modifier
                .width(CHANNEL_COLUMN_WIDTH)
                .fillMaxHeight()
                .padding(end = 4.dp)
                .then(if (firstChannelFocusRequester != null) Modifier.focusRequester(firstChannelFocusRequester) else Modifier)
                .onFocusChanged { if (it.isFocused) onChannelFocused() }
        ) {
            Row(modifier = Modifier.fillMaxSize().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                if (channel.isFavorite) {
                    Icon(Icons.Filled.Star, contentDescription = null, tint = Color(0xFFFFD700), modifier = Modifier.padding(end = 4.dp))
                }
                Text(channel.name, color = Color.White, maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
        }
        // Every row binds the shared scrollState, so scrolling one row scrolls all rows and the
        // ruler.
        Row(modifier = Modifier.horizontalScroll(scrollState)) {
            // Without programmes, one cell spans the whole window, so the row keeps the same width
            // as the others.
            if (!hasPrograms) {
                Column(modifier = Modifier.width(widthBetween(startTime, endTime)).fillMaxHeight(), content = lambda_4)
            } else {
                // Recomputed on each recomposition of the row from the current window bounds.
                val items = programDisplayItems(programs, startTime, endTime)
                items.forEachIndexed { index, item ->
                    val isLast = index == items.lastIndex
                    when (item) {
                        is ProgramDisplayItem.Program -> {
                            val program = item.program
                            // Half-open: a programme ending exactly now is no longer live, and one
                            // starting now is.
                            val isLive = program.startTime <= currentTime && program.endTime > currentTime
                            Surface(
                                onClick = { onProgramClick(program) },
                                modifier = Modifier
                                    .width(item.width)
                                    .fillMaxHeight()
                                    .padding(horizontal = 1.dp)
                                    .onFocusChanged {
                                        // Focusing the last cell, whether a programme or a gap,
                                        // asks for more each time it gains focus, so reaching the
                                        // row's right edge extends the window.
                                        if (it.isFocused) {
                                            onProgramFocused()
                                            if (isLast) onNeedMorePrograms()
                                        }
                                    }
                            ) {
                                Column(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .background(if (isLive) Color(0xFF263A5A) else Color(0xFF1E1E24))
                                        .padding(6.dp)
                                ) {
                                    Text(program.title, color = Color.White, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                    Text(
                                        "${program.startTime.format(timeFormatter)} - ${program.endTime.format(timeFormatter)}",
                                        color = Color.LightGray,
                                        style = MaterialTheme.typography.labelSmall,
                                        maxLines = 1
                                    )
                                }
                            }
                        }
                        is ProgramDisplayItem.Gap -> Surface(
                            onClick = EmptyProgramSlotLambda,
                            modifier = Modifier
                                .width(item.width)
                                .fillMaxHeight()
                                .padding(horizontal = 1.dp)
                                .onFocusChanged { if (it.isFocused && isLast) onNeedMorePrograms() }
                        ) {}
                    }
                }
            }
        }
    }
}
