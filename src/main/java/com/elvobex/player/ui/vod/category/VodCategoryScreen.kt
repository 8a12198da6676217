/*
 * Shows one VOD category or special section as a header above a grid of poster cards, driven by
 * the view model's state flow. User actions become events. One collector handles the effects: it
 * navigates, closes the screen once the category is hidden, or shows toasts for a finished episode
 * update and for errors. Which header buttons appear depends on the state flags. While an episode
 * update runs, a progress line with a cancel button sits between the header and the grid.
 */
package com.elvobex.player.ui.vod.category

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.foundation.lazy.grid.items
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.elvobex.player.R
import com.elvobex.player.ui.common.components.VodCard
import com.elvobex.player.ui.common.components.VodCardData
import com.elvobex.player.ui.vod.VodMessage

/**
 * The items of one VOD category or special section in a grid of poster cards, under a header with
 * the title, the item count and the actions: refresh, update every series' episodes from the
 * Xtream account (with progress and cancel) and hide the category.
 */
@Composable
fun VodCategoryScreen(
    onMovieClick: (Long) -> Unit,
    onSeriesClick: (Long) -> Unit,
    onBack: () -> Unit,
    viewModel: VodCategoryViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current

    // Keyed on the view model, so recomposition does not restart the collector. It runs while the
    // screen is in composition.
    LaunchedEffect(viewModel) {
        viewModel.effects.collect { effect ->
            when (effect) {
                is VodCategoryEffect.NavigateToMoviePlayer -> onMovieClick(effect.movieId)
                is VodCategoryEffect.NavigateToSeriesDetail -> onSeriesClick(effect.seriesId)
                // After the category is hidden, the screen closes through the same callback that
                // Back uses.
                VodCategoryEffect.CategoryHidden -> onBack()
                is VodCategoryEffect.EpisodeUpdateComplete -> Toast.makeText(
                    context,
                    context.getString(R.string.vod_update_episodes_done, effect.successCount, effect.failCount),
                    Toast.LENGTH_SHORT
                ).show()
                is VodCategoryEffect.ShowError -> Toast.makeText(context, effect.message, Toast.LENGTH_SHORT).show()
                is VodCategoryEffect.ShowItemOptions -> Unit
            }
        }
    }
    BackHandler(onBack = onBack)

    Column(Modifier.fillMaxSize().padding(start = 32.dp, top = 24.dp, end = 32.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(text = uiState.title, color = Color.White, style = MaterialTheme.typography.headlineMedium)
                Text(text = uiState.subtitle, color = Color.White.copy(alpha = 0.7f), style = MaterialTheme.typography.bodyMedium)
            }
            // Refresh is always offered, whatever the loading or error state.
            Button(onClick = { viewModel.onEvent(VodCategoryEvent.RefreshRequested) }) {
                Text(stringResource(R.string.vod_refresh))
            }
            // The update button is removed while an update runs, so a second update cannot be
            // started from here. The cancel button in the progress line takes over instead.
            if (uiState.canUpdateEpisodes && !uiState.isUpdatingEpisodes) {
                Button(
                    onClick = { viewModel.onEvent(VodCategoryEvent.UpdateAllEpisodes) },
                    modifier = Modifier.padding(start = 8.dp)
                ) {
                    Text(stringResource(R.string.vod_update_episodes))
                }
            }
            // Hide is shown only when the state allows it. A special section, for example, may not
            // be hideable.
            if (uiState.canHideCategory) {
                Button(
                    onClick = { viewModel.onEvent(VodCategoryEvent.HideCategory) },
                    modifier = Modifier.padding(start = 8.dp)
                ) {
                    Text(stringResource(R.string.vod_hide_category))
                }
            }
        }
        // The progress line shows only while updateProgress is non-null. Its first number counts
        // processed series, successes plus failures. For example, 7 completed and 2 failed out of
        // 20 give 9 and 20. orEmpty keeps the name argument a String when no series is current.
        uiState.updateProgress?.let { progress ->
            Row(Modifier.padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(
                        R.string.vod_update_episodes_progress,
                        progress.completed + progress.failed,
                        progress.total,
                        progress.currentSeriesName.orEmpty()
                    ),
                    color = Color.White,
                    modifier = Modifier.weight(1f)
                )
                Button(onClick = { viewModel.onEvent(VodCategoryEvent.CancelEpisodeUpdate) }) {
                    Text(stringResource(R.string.vod_cancel))
                }
            }
        }
        Spacer(Modifier.height(16.dp))
        // Same priority as on the VOD home screen: loading, then error, then empty, and only then
        // the grid.
        when {
            uiState.isLoading -> VodMessage(stringResource(R.string.vod_loading))
            uiState.errorMessage != null -> VodMessage(uiState.errorMessage.orEmpty())
            uiState.showEmptyState -> VodMessage(stringResource(R.string.vod_empty))
            else -> LazyVerticalGrid(
                columns = GridCells.Adaptive(140.dp),
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = 32.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Keys join the item type and id. Two items of different type with id 12 therefore
                // get distinct keys, which the grid needs because duplicate keys are rejected.
                items(uiState.items, key = { "${it.type}_${it.id}" }) { item: VodCardData ->
                    VodCard(
                        data = item,
                        onClick = { viewModel.onEvent(VodCategoryEvent.ItemClicked(item)) },
                    )
                }
            }
        }
    }
}
