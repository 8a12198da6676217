/*
 * Adds a fixed 16 dp tall gap between entries, callable only from a lazy list item block because
 * of its LazyItemScope receiver.
 */
package com.elvobex.player.ui.hidden

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.LazySpacer5() {
    Spacer(Modifier.height(16.dp))
}
