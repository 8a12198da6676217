/*
 * Adds a fixed 16 dp vertical gap as a lazy-list item; its TvLazyListItemScope receiver means it
 * can only be called from item content.
 */
package com.elvobex.player.ui.channels

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

@Composable
fun TvLazyListItemScope.ChannelsItemSpacer() {
    Spacer(modifier = Modifier.height(16.dp))
}
