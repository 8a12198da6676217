/*
 * Shows one series from the view model's state flow and sends every user action back as an event.
 * Effects are collected through SeriesDetailEffectCollector, which is given onEpisodeClick. Until
 * a series is present, a message fills the screen. After that, one TV lazy column holds the hero,
 * the action buttons, the season chips when there are seasons, a loading line while episodes load,
 * and one row per episode of the selected season. The internal composables after the screen draw
 * the hero, the season row, a season chip and an episode row.
 */
package com.elvobex.player.ui.vod.detail

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.material3.Button
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.elvobex.player.R
import com.elvobex.player.data.local.database.entity.EpisodeEntity
import com.elvobex.player.data.local.database.entity.SeriesEntity
import com.elvobex.player.ui.vod.VodMessage

/**
 * A series with its hero (cover, plot, progress, play next, favourite), the actions (mark season
 * or series watched, refresh), the season tabs and the episodes of the selected season. A long
 * press on an episode marks it watched or unwatched.
 */
@Composable
fun SeriesDetailScreen(
    onEpisodeClick: (Long, Long) -> Unit,
    onBack: () -> Unit,
    viewModel: SeriesDetailViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsState()

    LaunchedEffect(viewModel) {
        viewModel.effects.collect(SeriesDetailEffectCollector(onEpisodeClick))
    }
    // Back always leaves through onBack. Changing the season does not add a step that Back would
    // undo.
    BackHandler(onBack = onBack)

    val series = uiState.series
    // As long as a series is present it is shown, even while loading. Without a series, loading
    // wins over an error.
    when {
        series == null && uiState.isLoading -> VodMessage(stringResource(R.string.vod_loading))
        // If an error message is set, it replaces the empty text.
        series == null -> VodMessage(uiState.errorMessage ?: stringResource(R.string.vod_empty))
        else -> {
            // Read once per recomposition. Both the rows and the long-click lookup below use this
            // same list.
            val episodes = uiState.currentSeasonEpisodes
            val onEpisodeClicked: (Long) -> Unit = { viewModel.onEvent(SeriesDetailEvent.EpisodeClicked(it)) }
            // The long press inverts the episode's current watched flag. For example,
            // long-pressing a watched episode sends MarkEpisodeWatched(id, false). An id missing
            // from this season's list counts as unwatched, so it gets marked watched.
            val onEpisodeLongClicked: (Long) -> Unit = { id ->
                val watched = episodes.firstOrNull { it.id == id }?.isWatched ?: false
                viewModel.onEvent(SeriesDetailEvent.MarkEpisodeWatched(id, !watched))
            }
            // The first items use fixed keys, so they keep their identity while the optional
            // seasons and loading items come and go.
            TvLazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = 32.dp),
            ) {
                item(key = "hero") {
                    SeriesHeroItem(
                        series = series,
                        uiState = uiState,
                        onPlayNext = { viewModel.onEvent(SeriesDetailEvent.PlayNextEpisode) },
                        onToggleFavorite = { viewModel.onEvent(SeriesDetailEvent.ToggleFavorite) }
                    )
                }
                // The action buttons are shown even while episodes load, and even when the season
                // list is empty.
                item(key = "actions") {
                    Row(
                        modifier = Modifier.padding(horizontal = 48.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // The season button appears only once a season is selected, and its label
                        // carries that season's number.
                        uiState.selectedSeason?.let { season ->
                            Button(onClick = { viewModel.onEvent(SeriesDetailEvent.MarkSeasonWatched(season)) }) {
                                Text(stringResource(R.string.vod_mark_season_watched, season))
                            }
                        }
                        Button(onClick = { viewModel.onEvent(SeriesDetailEvent.MarkSeriesWatched) }) {
                            Text(stringResource(R.string.vod_mark_series_watched))
                        }
                        Button(onClick = { viewModel.onEvent(SeriesDetailEvent.RefreshRequested) }) {
                            Text(stringResource(R.string.vod_refresh))
                        }
                    }
                }
                // With no season numbers, the list goes straight from the actions to the episodes.
                if (uiState.seasonNumbers.isNotEmpty()) {
                    item(key = "seasons") {
                        SeasonSelectorItem(uiState) { viewModel.onEvent(SeriesDetailEvent.SeasonSelected(it)) }
                    }
                }
                // The loading line is shown in addition to the episode items, not instead of them,
                // so any episodes already listed stay visible below it.
                if (uiState.isLoadingEpisodes) {
                    item(key = "loading_episodes") {
                        Text(
                            text = stringResource(R.string.vod_loading),
                            color = Color.White,
                            modifier = Modifier.padding(horizontal = 48.dp, vertical = 16.dp)
                        )
                    }
                }
                // Same unchecked cast pattern as on the VOD screen. Only the function type is
                // checked at runtime.
                @Suppress("UNCHECKED_CAST")
                val key = EpisodeKey as (Any) -> Any
                // Each index gives one episode row. Keys come from EpisodeListKeyOf over the same
                // list, and they must not equal the fixed keys above, since the column rejects
                // duplicates.
                items(
                    count = episodes.size,
                    key = EpisodeListKeyOf(key, episodes),
                    contentType = EpisodeListContentTypeOf(EpisodeListNoContentType, episodes),
                ) { index ->
                    EpisodeListItem(episodes, index, onEpisodeClicked, onEpisodeLongClicked)
                }
            }
        }
    }
}

/**
 * The series' cover beside its name, year, rating, genre and plot, how many episodes are watched,
 * and the play-next and favourite buttons.
 */
@Composable
internal fun SeriesHeroSection(
    series: SeriesEntity,
    nextEpisode: EpisodeEntity?,
    progressPercent: Float,
    watchedEpisodes: Int,
    totalEpisodes: Int,
    onPlayNext: () -> Unit,
    onToggleFavorite: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The cover box is a fixed 160 by 240 dp, a 2:3 frame, and the image is cropped to fill it.
    Row(modifier = modifier.fillMaxWidth().padding(horizontal = 48.dp, vertical = 24.dp)) {
        Box(
            modifier = Modifier
                .size(width = 160.dp, height = 240.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0xFF2A2A2A)),
            contentAlignment = Alignment.Center
        ) {
            // A null or blank cover URL skips the image load and shows the name's first two
            // letters in upper case instead. For example, "Lost" gives "LO". A one-letter name is
            // shown whole.
            if (!series.coverUrl.isNullOrBlank()) {
                AsyncImage(
                    model = series.coverUrl,
                    contentDescription = series.name,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            } else {
                Text(text = series.name.take(2).uppercase(), color = Color.White, style = MaterialTheme.typography.headlineLarge)
            }
        }
        Spacer(Modifier.width(24.dp))
        Column(Modifier.weight(1f)) {
            Text(text = series.name, color = Color.White, style = MaterialTheme.typography.headlineMedium)
            // Only the facts that are present get joined, so a missing one leaves no stray
            // separator. For example, a year and a genre with no rating give "year · genre". With
            // no facts, the line is left out.
            val facts = listOfNotNull(series.year?.toString(), series.rating?.let { "★ $it" }, series.genre)
            if (facts.isNotEmpty()) {
                Text(text = facts.joinToString(" · "), color = Color.White.copy(alpha = 0.7f), style = MaterialTheme.typography.bodyMedium)
            }
            // The plot is capped at four lines and ellipsized, so a long plot cannot push the
            // buttons down indefinitely.
            series.plot?.let {
                Text(
                    text = it,
                    color = Color.White.copy(alpha = 0.85f),
                    style = MaterialTheme.typography.bodyMedium,
                    maxLines = 4,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.padding(top = 8.dp)
                )
            }
            Text(
                text = stringResource(R.string.vod_episodes_watched, watchedEpisodes, totalEpisodes),
                color = Color.White.copy(alpha = 0.7f),
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(top = 8.dp)
            )
            // A 240dp track with a fill whose width fraction is the progress clamped to 0..1. For
            // example, 0.25 fills 60dp, 1.3 fills the full 240dp, and a negative value draws no
            // fill.
            Box(Modifier.padding(top = 4.dp).width(240.dp).height(4.dp).background(Color.White.copy(alpha = 0.2f))) {
                Box(Modifier.fillMaxWidth(progressPercent.coerceIn(0f, 1f)).height(4.dp).background(Color(0xFFE91E63)))
            }
            Row(Modifier.padding(top = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Play next appears only when there is a next episode, and its label uses that
                // episode's formatted number.
                if (nextEpisode != null) {
                    Button(onClick = onPlayNext) {
                        Text(stringResource(R.string.vod_play_episode, nextEpisode.formattedNumber))
                    }
                }
                // The label flips with isFavorite. The state changes only after the view model
                // handles ToggleFavorite.
                Button(onClick = onToggleFavorite) {
                    Text(
                        stringResource(if (series.isFavorite) R.string.vod_remove_favorite else R.string.vod_add_favorite)
                    )
                }
            }
        }
    }
}

/** The seasons as a row of chips; the selected one stands out. */
@Composable
internal fun SeasonTabRow(
    seasons: List<Int>,
    selectedSeason: Int?,
    onSeasonSelected: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Same unchecked cast as for episodes, here over a list of Int season numbers.
    @Suppress("UNCHECKED_CAST")
    val key = SeasonLabelMapper as (Any) -> Any
    TvLazyRow(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        items(
            count = seasons.size,
            key = SeasonTabKeyOf(key, seasons),
            contentType = SeasonTabContentTypeOf(SeasonTabNoContentType, seasons),
        ) { index ->
            SeasonTabRowItem(seasons, index, selectedSeason, onSeasonSelected)
        }
    }
}

/** One season chip. */
@Composable
internal fun SeasonChip(season: Int, isSelected: Boolean, onClick: () -> Unit) {
    // Selected chips get the pink container. When focused, any chip takes the lighter pink, so a
    // focused selected chip keeps only its bold text as a mark of selection.
    Surface(
        onClick = onClick,
        modifier = Modifier.pointerInput(onClick) { detectTapGestures(onTap = SeasonChipClickAction(onClick)) },
        shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(50)),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = if (isSelected) Color(0xFFE91E63) else Color(0xFF2A2A2A),
            focusedContainerColor = Color(0xFFF48FB1),
        ),
    ) {
        Text(
            text = stringResource(R.string.vod_season, season),
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
        )
    }
}

/** One episode: its code and title, and a watched mark or its progress. */
@Composable
internal fun EpisodeRow(
    episode: EpisodeEntity,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The Surface handles D-pad click and long click. The pointerInput detector handles touch taps
    // and long presses, and is keyed on both lambdas so a change to either restarts it.
    Surface(
        onClick = onClick,
        onLongClick = onLongClick,
        modifier = modifier
            .fillMaxWidth()
            .pointerInput(onClick, onLongClick) {
                detectTapGestures(onTap = EpisodeRowClickAction(onClick), onLongPress = EpisodeRowLongClickAction(onLongClick))
            },
        shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(8.dp)),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = Color(0xFF1E1E1E),
            focusedContainerColor = Color(0xFF3A3A3A),
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.02f),
    ) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(text = episode.formattedNumber, color = Color.White, fontWeight = FontWeight.Bold)
            Spacer(Modifier.width(16.dp))
            Text(
                text = episode.title.orEmpty(),
                color = Color.White,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f)
            )
            // Watched wins over in progress, so a watched episode never shows a percentage. The
            // percentage is watchPercentage times 100, truncated: 0.456 shows 45%. With neither
            // flag set, nothing is drawn.
            when {
                episode.isWatched -> Text(text = "✓", color = Color(0xFF4CAF50), fontWeight = FontWeight.Bold)
                episode.isInProgress -> Text(text = "${(episode.watchPercentage * 100).toInt()}%", color = Color(0xFFE91E63))
            }
        }
    }
}
