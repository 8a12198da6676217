package com.elvobex.player.ui.hidden

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.material3.Button
import androidx.tv.material3.Card
import androidx.tv.material3.Text
import com.elvobex.player.R
import com.elvobex.player.data.local.database.entity.HiddenVodGroupEntity
import com.elvobex.player.domain.model.Category
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.usecase.CategoryWithStreamCount

/**
 * Hidden content: one tab per kind of hidden item (channels, streams, categories, VOD groups),
 * each with restore actions, and a search tab that finds visible items to select and hide.
 */
@Composable
fun HiddenContentScreen(
    onBack: () -> Unit,
    viewModel: HiddenContentViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsState()
    val onEvent = viewModel::onEvent

    LaunchedEffect(viewModel) { viewModel.effects.collect(HiddenContentEffectCollector) }

    Column(Modifier.fillMaxSize().background(Color(0xFF101014)).padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Card(onClick = onBack, modifier = Modifier.size(48.dp)) {
                Row(Modifier.fillMaxSize(), verticalAlignment = Alignment.CenterVertically) { HiddenBackIcon() }
            }
            Spacer(Modifier.width(12.dp))
            Text(stringResource(R.string.hidden_content), color = Color.White, fontSize = 22.sp, modifier = Modifier.weight(1f))
            Button(onClick = { onEvent(HiddenContentEvent.RestoreAll) }) { Text(stringResource(R.string.hidden_restore_everything)) }
        }
        val tabs = HiddenContentTab.entries
        val titles = listOf(
            stringResource(R.string.hidden_tab_channels, uiState.hiddenChannels.size),
            stringResource(R.string.hidden_tab_streams, uiState.hiddenStreams.size),
            stringResource(R.string.hidden_tab_categories, uiState.hiddenCategories.size),
            stringResource(R.string.hidden_tab_vod_groups, uiState.hiddenVodGroups.size),
            stringResource(R.string.hidden_tab_search),
        )
        val selectedIndex = tabs.indexOf(uiState.selectedTab)
        ScrollableTabRow(selectedTabIndex = selectedIndex, containerColor = Color.Transparent, edgePadding = 0.dp) {
            tabs.forEachIndexed { index, tab ->
                Tab(
                    selected = index == selectedIndex,
                    onClick = SelectTabOnClick({ onEvent(HiddenContentEvent.TabSelected(it)) }, tab),
                ) { Row { HiddenContentTabLabel(titles[index], index, selectedIndex)(this) } }
            }
        }
        uiState.errorMessage?.let { Text(it, color = Color(0xFFFF5252), modifier = Modifier.padding(8.dp)) }
        when (uiState.selectedTab) {
            HiddenContentTab.CHANNELS -> HiddenList(uiState.hiddenChannels.size, { onEvent(HiddenContentEvent.RestoreAllChannels) }) {
                val items = uiState.hiddenChannels
                val content = HiddenChannelItemContent(items) { onEvent(HiddenContentEvent.ShowChannel(it)) }
                items(count = items.size, key = ChannelKeyAt(ChannelIdKey, items)) { index -> content(this, index) }
            }
            HiddenContentTab.STREAMS -> HiddenList(uiState.hiddenStreams.size, { onEvent(HiddenContentEvent.RestoreAllStreams) }) {
                val items = uiState.hiddenStreams
                val content = StreamLazyItem(items) { onEvent(HiddenContentEvent.ShowStream(it)) }
                items(count = items.size, key = StreamKeyAt(StreamIdKey, items)) { index -> content(this, index) }
            }
            HiddenContentTab.CATEGORIES -> HiddenList(uiState.hiddenCategories.size, { onEvent(HiddenContentEvent.RestoreAllCategories) }) {
                val items = uiState.hiddenCategories
                val content = LazyCategoryItemContent(items) { onEvent(HiddenContentEvent.ShowCategory(it)) }
                items(count = items.size, key = CategoryKeyAt(CategoryIdKey, items)) { index -> content(this, index) }
            }
            HiddenContentTab.VOD_GROUPS -> HiddenList(uiState.hiddenVodGroups.size, { onEvent(HiddenContentEvent.RestoreAllVodGroups) }) {
                val items = uiState.hiddenVodGroups
                val content = HiddenVodGroupsItemContent(items) { onEvent(HiddenContentEvent.ShowVodGroup(it)) }
                items(count = items.size, key = VodGroupItemKeyA(VodGroupKeyA, items)) { index -> content(this, index) }
            }
            HiddenContentTab.SEARCH -> SearchToHide(uiState, onEvent)
        }
    }
}

/** A hidden-items tab: a "restore all" button above the list, or a note when nothing is hidden. */
@Composable
private fun HiddenList(count: Int, onRestoreAll: () -> Unit, content: LazyListScope.() -> Unit) {
    if (count == 0) {
        Text(stringResource(R.string.hidden_empty), color = Color.Gray, modifier = Modifier.padding(24.dp))
        return
    }
    Button(onClick = onRestoreAll, modifier = Modifier.padding(vertical = 8.dp)) { Text(stringResource(R.string.hidden_restore_all)) }
    LazyColumn(verticalArrangement = Arrangement.spacedBy(6.dp), content = content)
}

@Composable
private fun SearchToHide(uiState: HiddenContentUiState, onEvent: (HiddenContentEvent) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(top = 8.dp)) {
        BasicTextField(
            value = uiState.searchQuery,
            onValueChange = { onEvent(HiddenContentEvent.SearchQueryChanged(it)) },
            singleLine = true,
            textStyle = TextStyle(color = Color.White, fontSize = 16.sp),
            cursorBrush = SolidColor(Color.White),
            modifier = Modifier.fillMaxWidth().background(Color(0xFF2A2A33)).padding(12.dp),
            decorationBox = { inner ->
                if (uiState.searchQuery.isEmpty()) Text(stringResource(R.string.hidden_search_hint), color = Color.Gray)
                inner()
            },
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            if (uiState.searchStreamResults.isNotEmpty()) {
                Button(onClick = { onEvent(HiddenContentEvent.SelectAllStreams) }) { SelectStreamsText10() }
            }
            if (uiState.searchCategoryResults.isNotEmpty()) {
                Button(onClick = { onEvent(HiddenContentEvent.SelectAllCategories) }) { SelectCategoriesText12() }
            }
            if (uiState.searchVodGroupResults.isNotEmpty()) {
                Button(onClick = { onEvent(HiddenContentEvent.SelectAllVodGroups) }) { SelectVodGroupsText13() }
            }
            Button(onClick = { onEvent(HiddenContentEvent.ClearSelection) }) { ClearSelectionText11() }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            if (uiState.selectedStreamsToHide.isNotEmpty()) {
                Button(onClick = { onEvent(HiddenContentEvent.HideSelectedStreams) }) {
                    Text(stringResource(R.string.hidden_hide_streams, uiState.selectedStreamsToHide.size))
                }
            }
            if (uiState.selectedCategoriesToHide.isNotEmpty()) {
                Button(onClick = { onEvent(HiddenContentEvent.HideSelectedCategories) }) {
                    Text(stringResource(R.string.hidden_hide_categories, uiState.selectedCategoriesToHide.size))
                }
            }
            if (uiState.selectedVodGroupsToHide.isNotEmpty()) {
                Button(onClick = { onEvent(HiddenContentEvent.HideSelectedVodGroups) }) {
                    Text(stringResource(R.string.hidden_hide_vod_groups, uiState.selectedVodGroupsToHide.size))
                }
            }
        }
        LazyColumn(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            val onToggleStream: (Long) -> Unit = { onEvent(HiddenContentEvent.ToggleStreamSelection(it)) }
            buildStreamsSection(uiState.searchStreamResults) { stream ->
                SearchStreamItem(stream, stream.id in uiState.selectedStreamsToHide, StreamToggleAction(onToggleStream, stream))
            }
            buildCategoriesSection(uiState.searchCategoryResults, uiState.selectedCategoriesToHide) {
                onEvent(HiddenContentEvent.ToggleCategorySelection(it))
            }
            buildVodGroupsSection(uiState.searchVodGroupResults, uiState.selectedVodGroupsToHide) {
                onEvent(HiddenContentEvent.ToggleVodGroupSelection(it))
            }
        }
    }
}

/** A row with a title, a dimmer detail line and one action button on the right. */
@Composable
private fun HiddenRow(title: String, detail: String?, action: String, onAction: () -> Unit, selected: Boolean = false) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth().background(if (selected) Color(0xFF2E4A6B) else Color(0xFF1E1E26)).padding(10.dp),
    ) {
        Column(Modifier.weight(1f)) {
            Text(title, color = Color.White, maxLines = 1, overflow = TextOverflow.Ellipsis)
            if (!detail.isNullOrEmpty()) Text(detail, color = Color(0xFFB0B0B8), fontSize = 12.sp, maxLines = 1)
        }
        Button(onClick = onAction) { Text(action) }
    }
}

@Composable
fun HiddenChannelItem(channel: Channel, onShowChannel: () -> Unit) {
    HiddenRow(channel.name, channel.categoryName, stringResource(R.string.restore), onShowChannel)
}

@Composable
fun HiddenStreamItem(stream: Stream, onShowStream: () -> Unit) {
    HiddenRow(stream.name ?: stream.url, stream.groupTitle, stringResource(R.string.restore), onShowStream)
}

@Composable
fun HiddenCategoryItem(category: Category, onShowCategory: () -> Unit) {
    HiddenRow(category.name, null, stringResource(R.string.restore), onShowCategory)
}

@Composable
fun HiddenVodGroupItem(vodGroup: HiddenVodGroupEntity, onShow: () -> Unit) {
    HiddenRow(vodGroup.groupName, null, stringResource(R.string.restore), onShow)
}

@Composable
fun SearchStreamItem(stream: Stream, isSelected: Boolean, onToggle: () -> Unit) {
    HiddenRow(stream.name ?: stream.url, stream.groupTitle, selectionLabel(isSelected), onToggle, isSelected)
}

@Composable
fun SearchCategoryItem(categoryWithCount: CategoryWithStreamCount, isSelected: Boolean, onToggle: () -> Unit) {
    HiddenRow(
        categoryWithCount.category.name,
        stringResource(R.string.channels_streams_count, categoryWithCount.visibleStreamCount),
        selectionLabel(isSelected),
        onToggle,
        isSelected,
    )
}

@Composable
fun SearchVodGroupItem(vodGroupResult: VodGroupSearchResult, isSelected: Boolean, onToggle: () -> Unit) {
    HiddenRow(vodGroupResult.groupName, "${vodGroupResult.type.name} · ${vodGroupResult.itemCount}", selectionLabel(isSelected), onToggle, isSelected)
}

@Composable
private fun selectionLabel(isSelected: Boolean): String =
    stringResource(if (isSelected) R.string.hidden_selected else R.string.hidden_select)
