/*
 * Adds a fixed 16 dp tall gap inside an item block of a TV lazy list, the scope its
 * TvLazyListItemScope receiver requires.
 */
package com.elvobex.player.ui.hidden

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

@Composable
fun TvLazyListItemScope.TvSpacer2() {
    Spacer(Modifier.height(16.dp))
}
