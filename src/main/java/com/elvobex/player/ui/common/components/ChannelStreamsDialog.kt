/*
 * Shows the streams of one channel in a large dialog with three tabs: assigned, available and
 * suggested. All the dialog's own state lives in remembered values (selected tab, busy stream ids,
 * raw and debounced search text, a searching flag); the data and every action come from the
 * caller's parameters and callbacks. The selected tab decides which list content is built and
 * which empty message shows, and the device type picks TV or standard lazy lists for both the tab
 * row and the stream list. The assign and remove callbacks take a second no-argument function, and
 * their wrappers share the busy-id state with every row.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.rememberTvLazyListState
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.elvobex.player.R
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.usecase.SuggestStreamsForChannelUseCase.StreamSuggestion
import com.elvobex.player.ui.common.components.adaptive.DialogButtonStyle
import com.elvobex.player.ui.common.components.adaptive.SmallActionButton
import com.elvobex.player.ui.common.device.DeviceType
import com.elvobex.player.ui.common.device.LocalDeviceType

/**
 * The streams of a channel, in three tabs: the streams assigned to it, every available stream
 * (searchable, to assign or unassign), and suggestions for it. Each stream can be tested,
 * analysed, preferred or rehabilitated; the header analyses them all and opens the failure
 * history.
 */
@Composable
fun ChannelStreamsDialog(
    channel: Channel,
    availableStreams: List<Stream>,
    onDismiss: () -> Unit,
    onTest: (Stream) -> Unit,
    onAssign: (Stream, () -> Unit) -> Unit,
    onRemove: (Stream, () -> Unit) -> Unit,
    onAnalyze: (Stream) -> Unit,
    onAnalyzeAll: () -> Unit,
    onSetPreferred: (Stream) -> Unit,
    onClearPreferred: (Stream) -> Unit,
    onRehabilitate: (Stream) -> Unit,
    onShowFailureHistory: () -> Unit,
    onRefresh: () -> Unit,
    onLoadSuggestedStreams: () -> Unit,
    suggestedStreams: List<StreamSuggestion>,
    isLoadingSuggestions: Boolean,
    analyzeProgress: Float,
    analyzeStatusMessage: String?,
    isAnalyzing: Boolean
) {
    // Read once per composition and used twice: for the tab row and for the stream list.
    val deviceType = LocalDeviceType.current
    // Index 0 is assigned, 1 is available, and any other value falls to the suggestions branch of
    // the list below.
    val selectedTab = remember { mutableStateOf(0) }
    // Ids of the streams whose assignment is being changed; their cards show as busy.
    val loadingStreamIds = remember { mutableStateOf(emptySet<Long>()) }
    // The raw text as typed; the available list filters on debouncedQuery instead, so the list
    // does not refilter on every keystroke.
    val searchQuery = remember { mutableStateOf("") }
    val debouncedQuery = remember { mutableStateOf("") }
    val isSearching = remember { mutableStateOf(false) }
    val tabFocusRequester = remember { FocusRequester() }
    val tvListState = rememberTvLazyListState()
    val listState = rememberLazyListState()

    // Keyed on the raw query, so each new keystroke cancels the running effect and starts a new
    // one. The flag turns true whenever the raw text differs from the debounced text: typing "ne"
    // while the debounced text is "n" gives true.
    LaunchedEffect(searchQuery.value) {
        isSearching.value = searchQuery.value != debouncedQuery.value
        debounceSearchQuery(searchQuery, debouncedQuery, isSearching)
    }
    // Runs at first composition and again on every tab change.
    LaunchedEffect(selectedTab.value) {
        scrollToSelectedTab(deviceType, tvListState, listState, selectedTab)
    }

    // Rebuilt on each recomposition from the channel's current streams, and used as a set for
    // quick membership checks by the available and suggestion rows.
    val associatedIds = channel.streams.map { it.id }.toSet()
    // Both wrappers get the same loadingStreamIds state that the rows later read.
    val onAddStream = AddStreamAction(onAssign, loadingStreamIds)
    val onRemoveStream = RemoveStreamAction2(onRemove, loadingStreamIds)
    // The button of the selected index is PRIMARY and the other two are SECONDARY. The first label
    // carries the assigned count, so a channel with 3 streams formats that resource with 3.
    val tabs = listOf(
        TabButtonData(
            stringResource(R.string.streams_tab_assigned, channel.streams.size),
            SelectFirstTab(selectedTab),
            if (selectedTab.value == 0) DialogButtonStyle.PRIMARY else DialogButtonStyle.SECONDARY
        ),
        TabButtonData(
            stringResource(R.string.streams_tab_available),
            SelectSecondTab(onRefresh, selectedTab),
            if (selectedTab.value == 1) DialogButtonStyle.PRIMARY else DialogButtonStyle.SECONDARY
        ),
        TabButtonData(
            stringResource(R.string.streams_tab_suggestions),
            SelectThirdTab(onLoadSuggestedStreams, selectedTab),
            if (selectedTab.value == 2) DialogButtonStyle.PRIMARY else DialogButtonStyle.SECONDARY
        )
    )

    ContentDialog(
        onDismiss = onDismiss,
        size = DialogSize.LARGE,
        title = "📡 ${channel.name}",
        showCloseButton = true
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Disabled while an analysis runs or when the channel has no assigned streams; with
            // zero streams the button stays off.
            SmallActionButton(
                text = "🔍 " + stringResource(R.string.streams_analyze_all),
                onClick = OnAnalyzeAllStreams(onAnalyzeAll),
                style = DialogButtonStyle.INFO,
                enabled = !isAnalyzing && channel.streams.isNotEmpty(),
                isLoading = isAnalyzing
            )
            SmallActionButton(
                text = "⚠️ " + stringResource(R.string.failure_history_channel),
                onClick = OnShowChannelFailureHistory(onShowFailureHistory),
                style = DialogButtonStyle.TERTIARY
            )
        }
        // The bar shows only during analysis and reads the progress through a lambda.
        if (isAnalyzing) {
            LinearProgressIndicator(
                progress = { analyzeProgress },
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp)
            )
        }
        // The status text shows whenever it is non-null, including after the analysis has
        // finished.
        analyzeStatusMessage?.let {
            Text(text = it, color = Color(0xFFB0BEC5), style = MaterialTheme.typography.bodySmall)
        }
        Spacer(modifier = Modifier.height(8.dp))
        if (deviceType == DeviceType.TV) {
            TvLazyRow(state = tvListState, horizontalArrangement = Arrangement.spacedBy(8.dp),
                content = TvTabRowContent(tabs, tabFocusRequester, selectedTab))
        } else {
            LazyRow(state = listState, horizontalArrangement = Arrangement.spacedBy(8.dp),
                content = LazyTabRowContent(tabs))
        }
        Spacer(modifier = Modifier.height(8.dp))

        // Declared without a value; Kotlin accepts this only because every branch of the when
        // below assigns it exactly once.
        val listContent: LazyListScope.() -> Unit
        when (selectedTab.value) {
            0 -> {
                val streams = channel.streams
                val row = AssociatedStreamItem(streams, onAnalyze, onSetPreferred, onClearPreferred,
                    onRehabilitate, loadingStreamIds.value, onTest, onRemoveStream)
                // Items are keyed by stream id, and a lazy list requires keys to be unique within
                // the list.
                listContent = { items(streams.size, key = { streams[it].id }) { index -> row(index) } }
                // The empty message is placed above the list, which is still built, with zero
                // items.
                if (streams.isEmpty()) EmptyStreamsText(stringResource(R.string.streams_none_assigned))
            }
            1 -> {
                // The search field appears only on the available tab.
                StreamSearchField(searchQuery, debouncedQuery, isSearching)
                // Filtering uses the trimmed debounced text: "  news " becomes "news". A blank
                // query shows every stream. Otherwise a stream matches, ignoring case, on its
                // name, or on its URL when the name is null.
                val query = debouncedQuery.value.trim()
                val streams = if (query.isEmpty()) availableStreams else availableStreams.filter {
                    (it.name ?: it.url).contains(query, ignoreCase = true)
                }
                val row = AvailableStreamItem(streams, associatedIds, onAnalyze, null,
                    loadingStreamIds.value, onRemoveStream, onAddStream)
                listContent = { items(streams.size, key = { streams[it].id }) { index -> row(index) } }
                if (streams.isEmpty()) EmptyStreamsText(stringResource(R.string.no_streams_available))
            }
            else -> {
                // Suggestion rows are keyed by the id of the suggested stream.
                val row = SuggestionItemRenderer(suggestedStreams, associatedIds, onAnalyze, null,
                    loadingStreamIds.value, onRemoveStream, onAddStream)
                listContent = {
                    items(suggestedStreams.size, key = { suggestedStreams[it].stream.id }) { index -> row(index) }
                }
                // The loading message takes precedence over the empty message, and any suggestions
                // already present are still listed below it.
                if (isLoadingSuggestions) {
                    EmptyStreamsText(stringResource(R.string.streams_loading_suggestions))
                } else if (suggestedStreams.isEmpty()) {
                    EmptyStreamsText(stringResource(R.string.streams_no_suggestions))
                }
            }
        }
        // The list's height is capped at 420 dp, so a long list scrolls inside the dialog.
        val listModifier = Modifier.fillMaxWidth().heightIn(max = 420.dp)
        if (deviceType == DeviceType.TV) {
            TvLazyColumn(modifier = listModifier, verticalArrangement = Arrangement.spacedBy(8.dp), content = listContent)
        } else {
            LazyColumn(modifier = listModifier, verticalArrangement = Arrangement.spacedBy(8.dp), content = listContent)
        }
    }
}

/** The search field of the available streams, filtering after a short pause in typing. */
@Composable
private fun StreamSearchField(
    searchQuery: androidx.compose.runtime.MutableState<String>,
    debouncedQuery: androidx.compose.runtime.MutableState<String>,
    isSearching: androidx.compose.runtime.MutableState<Boolean>
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 8.dp)
            .background(Color(0xFF2A2A2A), RoundedCornerShape(8.dp))
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(modifier = Modifier.weight(1f)) {
            // Composed first in the Box, so the text field lies over it; it is shown only while
            // the raw query is empty.
            if (searchQuery.value.isEmpty()) ComposableSingletonsChannelStreamsDialogKt.lambda_1()
            BasicTextField(
                value = searchQuery.value,
                onValueChange = { searchQuery.value = it },
                singleLine = true,
                textStyle = TextStyle(color = Color.White),
                modifier = Modifier.fillMaxWidth()
            )
        }
        // The clear button appears only when there is text, and its action receives all three
        // search states.
        if (searchQuery.value.isNotEmpty()) {
            androidx.compose.material3.IconButton(onClick = ClearSearchAction(searchQuery, debouncedQuery, isSearching)) {
                ComposableSingletonsChannelStreamsDialogKt.lambda_2()
            }
        }
    }
}

/**
 * A grey message shown above the list when a tab has nothing to show.
 */
@Composable
private fun EmptyStreamsText(text: String) {
    Text(
        text = text,
        color = Color.Gray,
        style = MaterialTheme.typography.bodyMedium,
        modifier = Modifier.padding(16.dp)
    )
}
