/*
 * Adds a fixed 16 dp tall gap; the LazyItemScope receiver means it can only be called inside a
 * lazy list item block.
 */
package com.elvobex.player.ui.hidden

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.LazySpacer4() {
    Spacer(Modifier.height(16.dp))
}
