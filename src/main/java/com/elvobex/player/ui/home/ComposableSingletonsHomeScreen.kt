/*
 * Composable lambdas are stored as top-level values, so each is created once and the same instance
 * is shared by every caller.
 */
package com.elvobex.player.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.Text
import com.elvobex.player.R

/**
 * The TvLazyListItemScope receiver lets it be passed as item content in a TV lazy list, where it
 * adds 48 dp of empty height.
 */
internal val bottomSpacerItem: @Composable (TvLazyListItemScope.() -> Unit) = {
    Spacer(Modifier.height(48.dp))
}

/**
 * The RowScope receiver fits row-scoped content slots, and the text is read from string resources
 * so it follows the device locale.
 */
internal val retryLabel: @Composable (RowScope.() -> Unit) = {
    Text(stringResource(R.string.retry))
}

internal val addPlaylistLabel: @Composable (RowScope.() -> Unit) = {
    Text(stringResource(R.string.add_playlist))
}
