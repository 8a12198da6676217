/*
 * Renders the VOD home screen from the view model's state flow and sends user actions back as
 * events. Navigation is not decided here: it arrives as effects, which a collector started for
 * each view model passes to the four navigation callbacks. The tab row is always shown. Below it,
 * the first matching case among loading, error and empty fills the rest; otherwise a grid is
 * shown. movieItems or seriesItems builds the grid for the selected tab. Each adds a
 * special-section cell only when its list is non-empty, then one cell per category. VodMessage is
 * also used by the category and series detail screens.
 */
package com.elvobex.player.ui.vod

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.TabRow
import androidx.tv.material3.Text
import com.elvobex.player.R

/**
 * VOD home: a Movies/Series tab row over a grid that starts with the non-empty special sections
 * (continue watching, up next, favourites, recently added) and goes on with the visible
 * categories of the selected tab. Navigation effects go to the given callbacks.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun VodScreen(
    onNavigateToMovie: (Long) -> Unit,
    onNavigateToSeries: (Long) -> Unit,
    onNavigateToCategory: (Long, String?, Boolean) -> Unit,
    onNavigateToSpecial: (VodSpecialSection, Boolean) -> Unit,
    onBack: () -> Unit,
    drawerFocusRequester: FocusRequester,
    viewModel: VodViewModel = hiltViewModel(),
) {
    // Every new state value recomposes the screen, and all the branches below read this one
    // snapshot.
    val uiState by viewModel.uiState.collectAsState()

    // Keyed on the view model, so the collector is not restarted on recomposition, only when a
    // different view model is supplied. It runs only while this screen is in composition.
    LaunchedEffect(viewModel) {
        viewModel.effects.collect(
            VodEffectCollector(onNavigateToMovie, onNavigateToSeries, onNavigateToCategory, onNavigateToSpecial)
        )
    }
    // Back goes straight to onBack. The screen does not first reset the tab or move focus.
    BackHandler(onBack = onBack)

    // Tab changes and category clicks only become events here. The view model decides what state
    // or effect follows.
    val onTabSelected: (VodTab) -> Unit = { viewModel.onEvent(VodEvent.TabSelected(it)) }
    val onCategoryClick: (Long, String) -> Unit = { id, name -> viewModel.onEvent(VodEvent.CategoryClicked(id, name)) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 32.dp, top = 24.dp, end = 32.dp)
            // Focus leaving the screen to the left goes back to the navigation drawer.
            .focusProperties {
                // Only a Left exit is redirected. Every other direction keeps the default focus
                // search. For example, Left on the leftmost grid cell moves focus to the drawer
                // instead of wherever the default search would go.
                exit = { if (it == FocusDirection.Left) drawerFocusRequester else FocusRequester.Default }
            }
            .focusGroup()
    ) {
        // The tab row stays outside the state switch, so tabs can be changed while loading, after
        // an error, or on the empty screen.
        VodTabRow(uiState.selectedTab, onTabSelected)
        Spacer(Modifier.height(16.dp))
        // The branch order sets the priority: loading hides any error, and an error hides the
        // empty state. For example, isLoading true with an errorMessage set still shows the
        // loading text.
        when {
            uiState.isLoading -> VodMessage(stringResource(R.string.vod_loading))
            // orEmpty only turns the nullable type into a String. The check in the condition means
            // a message is present whenever this branch runs.
            uiState.errorMessage != null -> VodMessage(uiState.errorMessage.orEmpty())
            uiState.showEmptyState -> VodMessage(stringResource(R.string.vod_empty))
            else -> LazyVerticalGrid(
                columns = GridCells.Adaptive(200.dp),
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = 32.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Each VodTab entry needs its own branch here, so a new tab also needs a new grid
                // builder.
                when (uiState.selectedTab) {
                    VodTab.MOVIES -> movieItems(uiState, viewModel, onCategoryClick)
                    VodTab.SERIES -> seriesItems(uiState, viewModel, onCategoryClick)
                }
            }
        }
    }
}

/**
 * Adds the movie cells: in progress, favourites and recent, each only when its list is non-empty,
 * then one cell per movie category. There is no up-next cell for movies. The fixed string keys
 * keep each special cell's identity and focus when the others appear or disappear. A lazy grid
 * rejects duplicate keys, so category keys must never equal these strings.
 */
private fun LazyGridScope.movieItems(
    uiState: VodUiState,
    viewModel: VodViewModel,
    onCategoryClick: (Long, String) -> Unit,
) {
    if (uiState.moviesInProgress.isNotEmpty()) {
        item(key = "movies_in_progress") {
            // The ViewAll events carry no tab, and seriesItems sends the same events, so the event
            // alone does not say which tab sent it.
            MoviesInProgressItem(uiState.moviesInProgress) { viewModel.onEvent(VodEvent.ViewAllInProgress) }(this)
        }
    }
    if (uiState.moviesFavorites.isNotEmpty()) {
        item(key = "movies_favorites") {
            MoviesFavoritesItem(uiState.moviesFavorites) { viewModel.onEvent(VodEvent.ViewAllFavorites) }(this)
        }
    }
    if (uiState.moviesRecent.isNotEmpty()) {
        item(key = "movies_recent") {
            MoviesRecentItem(uiState.moviesRecent) { viewModel.onEvent(VodEvent.ViewAllRecent) }(this)
        }
    }
    // The list is widened to List<Any?> for the index-based key and content-type helpers below.
    // Nothing here checks the element type.
    val categories: List<Any?> = uiState.movieCategories
    // At runtime only the function type is checked, because its parameter type is erased. An
    // element of the wrong type would fail when a key is computed, not at this cast.
    @Suppress("UNCHECKED_CAST")
    val key = MovieCategoryKey() as (Any?) -> Any
    // count, key and content type all read the same categories list, so the three stay in step for
    // each index.
    items(
        count = categories.size,
        key = MovieCategoryKeyAt(key, categories),
        contentType = MovieCategoryContentType(MovieCategoryDefaultContentType(), categories),
    ) { index ->
        MovieCategoryItemContent(categories, onCategoryClick)(this, index)
    }
}

/**
 * Same layout as movieItems, plus an up-next cell between in progress and favourites. The order of
 * these checks is the order of the cells on screen.
 */
private fun LazyGridScope.seriesItems(
    uiState: VodUiState,
    viewModel: VodViewModel,
    onCategoryClick: (Long, String) -> Unit,
) {
    if (uiState.seriesInProgress.isNotEmpty()) {
        item(key = "series_in_progress") {
            SeriesInProgressItem(uiState.seriesInProgress) { viewModel.onEvent(VodEvent.ViewAllInProgress) }(this)
        }
    }
    if (uiState.seriesUpNext.isNotEmpty()) {
        item(key = "series_up_next") {
            SeriesUpNextItem(uiState.seriesUpNext) { viewModel.onEvent(VodEvent.ViewAllUpNext) }(this)
        }
    }
    if (uiState.seriesFavorites.isNotEmpty()) {
        item(key = "series_favorites") {
            SeriesFavoritesItem(uiState.seriesFavorites) { viewModel.onEvent(VodEvent.ViewAllFavorites) }(this)
        }
    }
    if (uiState.seriesRecent.isNotEmpty()) {
        item(key = "series_recent") {
            SeriesRecentItem(uiState.seriesRecent) { viewModel.onEvent(VodEvent.ViewAllRecent) }(this)
        }
    }
    // Same widening and unchecked cast as in movieItems, here with the series key helpers.
    val categories: List<Any?> = uiState.seriesCategories
    @Suppress("UNCHECKED_CAST")
    val key = SeriesCategoryKey as (Any?) -> Any
    items(
        count = categories.size,
        key = ItemKeyAt(key, categories),
        contentType = ContentTypeAt(NullContentType, categories),
    ) { index ->
        SeriesCategoryItem(categories, index, onCategoryClick)
    }
}

/**
 * Movies/Series tabs: a tab is selected when it gains focus or is clicked; a touch tap selects it
 * too, since TV surfaces answer the D-pad.
 */
@Composable
private fun VodTabRow(selectedTab: VodTab, onTabSelected: (VodTab) -> Unit) {
    // The indicator position comes from the enum ordinal. This matches the drawn tabs because they
    // are emitted in VodTab.entries order.
    TabRow(selectedTabIndex = selectedTab.ordinal) {
        VodTab.entries.forEach { tab ->
            val onFocus = TabSelectAction(onTabSelected, tab)
            // Focus alone selects a tab, so moving the D-pad along the row switches the grid
            // without a click. The check against selectedTab means refocusing the current tab
            // sends no event. pointerInput is keyed on tab, so the tap detector restarts only when
            // this surface's tab changes.
            Surface(
                onClick = TabReselectAction(onTabSelected, tab),
                modifier = Modifier
                    .onFocusChanged { if (it.isFocused && tab != selectedTab) onFocus() }
                    .pointerInput(tab) { detectVodTabTap(onTabSelected, tab) },
                shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(50)),
                colors = ClickableSurfaceDefaults.colors(containerColor = Color.Transparent),
            ) {
                Row(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                    VodTabLabel(tab, selectedTab)
                }
            }
        }
    }
}

/**
 * A category cell: its glyph, name and item count.
 */
@Composable
internal fun CategoryCard(
    iconGlyph: String,
    name: String,
    count: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The card fills its cell's width at a fixed 96dp height. The 1.05 focused scale grows it by
    // about 2.4dp above and below, which fits inside the grid's 16dp spacing. pointerInput is
    // keyed on onClick, so a new lambda restarts the tap detector.
    Surface(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .height(96.dp)
            .pointerInput(onClick) { detectTapGestures(onTap = CategoryCardOffsetClick(onClick)) },
        shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(12.dp)),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = Color(0xFF2A2A2A),
            focusedContainerColor = Color(0xFF4A4A4A),
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.05f),
    ) {
        Row(
            modifier = Modifier.fillMaxSize().padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = iconGlyph, style = MaterialTheme.typography.headlineMedium)
            Spacer(Modifier.size(12.dp))
            // weight(1f) gives the text all the width left after the glyph. A long name wraps to
            // two lines and then ends in an ellipsis instead of widening the card.
            Column(Modifier.weight(1f)) {
                Text(
                    text = name,
                    color = Color.White,
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                // The count is drawn as a bare number at 70% white, dimmer than the name.
                Text(text = count.toString(), color = Color.White.copy(alpha = 0.7f), style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/**
 * A special section cell (continue watching, up next, favourites, recent): glyph, title and a
 * subtitle on a bar of the section's accent colour.
 */
@Composable
internal fun SpecialSectionCard(
    iconGlyph: String,
    title: String,
    subtitle: String,
    accentColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The container shows the accent colour at 35% alpha, rising to 70% when focused, while the
    // side bar always shows the full accent.
    Surface(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .height(96.dp)
            .pointerInput(onClick) { detectTapGestures(onTap = SpecialSectionTapHandler(onClick)) },
        shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(12.dp)),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = accentColor.copy(alpha = 0.35f),
            focusedContainerColor = accentColor.copy(alpha = 0.7f),
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.05f),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The bar is 96dp tall to match the card's fixed height, so both heights have to
            // change together.
            Box(Modifier.size(width = 6.dp, height = 96.dp).background(accentColor))
            Text(text = iconGlyph, style = MaterialTheme.typography.headlineMedium, modifier = Modifier.padding(12.dp))
            Column(Modifier.weight(1f)) {
                // The title is held to one line, unlike the two lines in CategoryCard, leaving
                // room for the subtitle in the same 96dp.
                Text(
                    text = title,
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(text = subtitle, color = Color.White.copy(alpha = 0.8f), style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/** A centred line of text in place of the grid (loading, error, empty). */
@Composable
internal fun VodMessage(text: String) {
    // Fills all the space its parent leaves, so in these screens it takes the area the grid would
    // have used.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(text = text, color = Color.White.copy(alpha = 0.8f), style = MaterialTheme.typography.titleMedium)
    }
}
