/*
 * Draws the home dashboard from the view model's state and hands the view model's one-off effects
 * to the caller's navigation callbacks. HomeScreen collects both streams and adds a lifecycle
 * observer that sends ScreenResumed on each resume. It then picks exactly one of content, spinner,
 * error or empty state. HomeContent turns the state into a TvLazyColumn: a quick-access item
 * always comes first, then each row only when its list is not empty, and a spacer always comes
 * last. Clicks inside the rows become HomeEvents, so the screen navigates only through the effect
 * path.
 */
package com.elvobex.player.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.elvobex.player.R
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Recording
import com.elvobex.player.ui.common.components.ContentRowData
import com.elvobex.player.ui.common.components.VodCardData

/**
 * Home dashboard: quick access, now on TV, recent channels, continue watching, favourite and
 * category rows, recent recordings. Navigation goes through the callbacks; a resume reloads stale
 * data.
 */
@Composable
fun HomeScreen(
    onChannelClick: (Long) -> Unit,
    onCategoryClick: (String) -> Unit,
    onSettingsClick: () -> Unit,
    onSearchClick: () -> Unit,
    onEpgClick: () -> Unit,
    onFavoritesClick: () -> Unit,
    onChannelsClick: () -> Unit,
    onRecordingsClick: () -> Unit,
    onVodClick: () -> Unit,
    onVodMovieClick: (Long) -> Unit,
    onVodEpisodeClick: (Long, Long?) -> Unit,
    onVodSeriesClick: (Long) -> Unit,
    onChannelLongClick: (Channel) -> Unit,
    viewModel: HomeViewModel = hiltViewModel()
) {
    // The state is read through a delegate, so every new value the view model emits recomposes
    // this screen.
    val uiState by viewModel.uiState.collectAsState()

    // The effect is keyed on the view model, so collection starts once per view model and restarts
    // only if a different one is supplied. HomeScreenEffectCollector receives each effect and
    // routes it to the matching callback. The episode callback is wrapped so that its two ids pass
    // through unchanged.
    LaunchedEffect(viewModel) {
        viewModel.effects.collect(
            HomeScreenEffectCollector(
                onNavigateToPlayer = onChannelClick,
                onNavigateToCategory = onCategoryClick,
                onNavigateToFavorites = onFavoritesClick,
                onNavigateToSettings = onSettingsClick,
                onNavigateToSearch = onSearchClick,
                onNavigateToEpg = onEpgClick,
                onNavigateToVodPlayer = onVodMovieClick,
                onNavigateToSeriesDetail = onVodSeriesClick,
                onNavigateToEpisodePlayer = { episodeId, seriesId -> onVodEpisodeClick(episodeId, seriesId) },
                onNavigateToVod = onVodClick,
                onShowChannelOptions = onChannelLongClick
            )
        )
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // The effect is keyed on the lifecycle owner. If the owner changes, the old effect is disposed
    // and a new observer is added to the new owner.
    DisposableEffect(lifecycleOwner) {
        // Only ON_RESUME is handled. A lifecycle that is already resumed replays ON_RESUME to a
        // newly added observer, so ScreenResumed is also sent right after first composition.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) viewModel.onEvent(HomeEvent.ScreenResumed)
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The block must end with a DisposableEffectResult, and that result runs when the owner
        // changes or the screen leaves composition.
        HomeScreenOnDispose(lifecycleOwner, observer)
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // Order matters here. Content wins over loading and error, so a refresh or a failure does
        // not hide rows that are already shown. If no branch matches, the Box stays empty.
        when {
            uiState.hasContent -> HomeContent(
                uiState = uiState,
                onEvent = viewModel::onEvent,
                onNavigateToFavorites = onFavoritesClick,
                onNavigateToEpg = onEpgClick,
                onNavigateToChannels = onChannelsClick,
                onNavigateToRecordings = onRecordingsClick,
                getRecordingPlaybackPath = viewModel::getRecordingPlaybackPath,
                getRecordingThumbnailPath = viewModel::getRecordingThumbnailPath
            )
            uiState.isLoading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            // orEmpty turns the property into a non-null String, because the value is read again
            // rather than smart-cast. The button and a tap anywhere both request a refresh.
            uiState.errorMessage != null -> HomeMessageState(
                icon = "⚠️",
                message = uiState.errorMessage.orEmpty(),
                onAction = { viewModel.onEvent(HomeEvent.RefreshRequested) },
                onTap = HomeErrorStateClick { viewModel.onEvent(HomeEvent.RefreshRequested) },
                actionLabel = retryLabel
            )
            // The empty state offers only a way to settings, through the button or a tap anywhere.
            uiState.showEmptyState -> HomeMessageState(
                icon = "📺",
                message = stringResource(R.string.home_empty),
                onAction = onSettingsClick,
                onTap = HomeEmptyStateClick(onSettingsClick),
                actionLabel = addPlaylistLabel
            )
        }
    }
}

/** The error and the empty state: a message and one action, tappable anywhere on touch screens. */
@Composable
private fun HomeMessageState(
    icon: String,
    message: String,
    onAction: () -> Unit,
    onTap: (androidx.compose.ui.geometry.Offset) -> Unit,
    actionLabel: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit
) {
    // pointerInput is keyed on onTap. A key unequal to the previous one restarts the gesture
    // coroutine, so taps always reach the current callback.
    Column(
        modifier = Modifier.fillMaxSize().padding(48.dp).pointerInput(onTap) { detectTapGestures(onTap = onTap) },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = icon, style = MaterialTheme.typography.displaySmall)
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = message,
            style = MaterialTheme.typography.bodyLarge,
            color = Color.White,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(24.dp))
        // The button is the focusable action for remote control. The tap detector above covers
        // touch screens.
        Button(onClick = onAction, content = actionLabel)
    }
}

/** The rows of the dashboard, each only when it has something to show. */
@Composable
private fun HomeContent(
    uiState: HomeUiState,
    onEvent: (HomeEvent) -> Unit,
    onNavigateToFavorites: () -> Unit,
    onNavigateToEpg: () -> Unit,
    onNavigateToChannels: () -> Unit,
    onNavigateToRecordings: () -> Unit,
    getRecordingPlaybackPath: (Recording) -> String?,
    getRecordingThumbnailPath: (Recording) -> String?
) {
    // The requester is remembered across recompositions and handed to the now-on-TV row so that
    // its first card can be focused.
    val firstItemFocusRequester = remember { FocusRequester() }
    val onChannelClick: (Channel) -> Unit = { onEvent(HomeEvent.ChannelClicked(it)) }
    val onChannelLongClick: (Channel) -> Unit = { onEvent(HomeEvent.ChannelLongClicked(it)) }
    val onMovieClick: (Long) -> Unit = { onEvent(HomeEvent.MovieClicked(it)) }
    val onSeriesClick: (Long) -> Unit = { onEvent(HomeEvent.SeriesClicked(it)) }
    // The event takes a non-null series id, so a missing one is sent as -1L.
    val onEpisodeClick: (Long, Long?) -> Unit = { episodeId, seriesId ->
        onEvent(HomeEvent.EpisodeClicked(episodeId, seriesId ?: -1L))
    }
    val onNavigateToVod: () -> Unit = { onEvent(HomeEvent.ViewAllMoviesClicked) }
    // Movies come first, then episodes, then series. For example, 2 movies, 1 episode and 0 series
    // give one row of 3 cards with the movies first.
    val inProgressItems: List<VodCardData> =
        uiState.moviesInProgress + uiState.continueWatchingEpisodes + uiState.seriesInProgress
    // The trailing lambda is the row's "view all" action. Favourite rows report a category id,
    // while the category rows below report a category name.
    val favoriteRow = HomeContentFavoritesRow(
        uiState.favoriteCategoryRows, onChannelClick, onChannelLongClick
    ) { categoryId -> onEvent(HomeEvent.ViewAllFavoritesClicked(categoryId)) }
    val categoryRow = HomeContentChannelRow(
        uiState.categoryRows, onChannelClick, onChannelLongClick
    ) { categoryName -> onEvent(HomeEvent.ViewAllClicked(categoryName)) }
    // The key function is built once per composition and shared by every category row item.
    val categoryKey = homeScreenContentCategoryKey(uiState)

    TvLazyColumn(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        // Quick access is added unconditionally, so the column is never empty.
        homeContentQuickAccessItem(
            onNavigateToFavorites, onNavigateToEpg, onNavigateToChannels, onNavigateToRecordings
        )
        // Every key must be unique across the whole column, or the lazy list throws. This includes
        // the fixed keys and the keys built from the favourite and category rows.
        if (uiState.nowOnTv.isNotEmpty()) {
            item(key = "nowOnTv") {
                homeContentNowOnTvItem(uiState, onChannelClick, onNavigateToEpg, firstItemFocusRequester)
            }
        }
        if (uiState.recentChannels.isNotEmpty()) {
            homeContentRecentItem(uiState, onChannelClick, onChannelLongClick, onNavigateToChannels)
        }
        if (inProgressItems.isNotEmpty()) {
            homeContentInProgressItem(inProgressItems, onMovieClick, onEpisodeClick, onSeriesClick, onNavigateToVod)
        }
        if (uiState.upNextEpisodes.isNotEmpty()) {
            homeContentUpNextItem(uiState, onEpisodeClick, onNavigateToVod)
        }
        val favoriteRows = uiState.favoriteCategoryRows
        // One item per favourite row. The key and content-type wrappers look up the row at each
        // index and hand it over untyped, hence the cast.
        items(
            count = favoriteRows.size,
            key = HomeContentItemsDefault6({ homeScreenContentFavoriteKey(it as FavoriteCategoryRow) }, favoriteRows),
            contentType = HomeContentItemsDefault7(HomeContentItemsDefault5, favoriteRows)
        ) { index -> favoriteRow(this, index) }
        val categoryRows = uiState.categoryRows
        // The same pattern as the favourite rows, with keys from the shared category key function.
        items(
            count = categoryRows.size,
            key = HomeContentItemsDefault2({ categoryKey(it as ContentRowData) }, categoryRows),
            contentType = HomeContentItemsDefault3(HomeContentItemsDefault1, categoryRows)
        ) { index -> categoryRow(this, index) }
        if (uiState.recentRecordings.isNotEmpty()) {
            homeContentRecordingsItem(
                uiState, onNavigateToRecordings, getRecordingPlaybackPath, getRecordingThumbnailPath
            )
        }
        // The spacer is always the last item, whatever rows came before it.
        item(key = "bottomSpacer", content = bottomSpacerItem)
    }
}
