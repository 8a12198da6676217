/*
 * Renders one episode of a lazy list as a padded EpisodeRow, turning its clicks and long clicks
 * into callbacks that carry that episode's id.
 */
package com.elvobex.player.ui.vod.detail

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.elvobex.player.data.local.database.entity.EpisodeEntity

@Composable
internal fun TvLazyListItemScope.EpisodeListItem(
    items: List<EpisodeEntity>,
    index: Int,
    onEpisodeClick: (Long) -> Unit,
    onEpisodeLongClick: (Long) -> Unit,
) {
    // The index must be within items, or this lookup throws.
    val episode = items[index]
    EpisodeRow(
        episode = episode,
        onClick = { onEpisodeClick(episode.id) },
        onLongClick = { onEpisodeLongClick(episode.id) },
        modifier = Modifier.padding(horizontal = 48.dp, vertical = 4.dp)
    )
}
