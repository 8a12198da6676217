/*
 * Adds a fixed 16 dp tall gap between TV lazy list entries, callable only where a
 * TvLazyListItemScope receiver is available.
 */
package com.elvobex.player.ui.hidden

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

@Composable
fun TvLazyListItemScope.TvSpacer3() {
    Spacer(Modifier.height(16.dp))
}
