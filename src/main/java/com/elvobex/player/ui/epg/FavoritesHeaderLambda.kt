/*
 * Builds list-header content with the localized favorites title and a count that is fixed when the
 * lambda is created, so a changed count needs a new lambda.
 */
package com.elvobex.player.ui.epg

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.elvobex.player.R

internal fun favoritesHeaderLambda(favoritesCount: Int): @Composable TvLazyListItemScope.() -> Unit = {
    SectionHeader(
        text = stringResource(R.string.epg_favorites),
        channelCount = favoritesCount
    )
}
