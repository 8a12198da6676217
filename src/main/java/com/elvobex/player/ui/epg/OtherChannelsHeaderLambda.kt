/*
 * Builds the other-channels header with its localized title, the loaded count minus favorites and
 * the overall count minus favorites.
 */
package com.elvobex.player.ui.epg

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.elvobex.player.R

/**
 * For example, 30 loaded, 5 favorites and 120 total show 25 and 115. Both channels and
 * totalChannels are treated as including the favorites.
 */
internal fun otherChannelsHeaderLambda(
    channels: List<EpgChannelWithPrograms>,
    favoritesCount: Int,
    totalChannels: Int
): @Composable TvLazyListItemScope.() -> Unit = {
    SectionHeader(
        text = stringResource(R.string.epg_other_channels),
        channelCount = channels.size - favoritesCount,
        totalCount = totalChannels - favoritesCount
    )
}
