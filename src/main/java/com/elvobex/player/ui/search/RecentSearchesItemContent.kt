/*
 * Renders one recent-search entry as a focusable TV card in a lazy list. The list calls invoke
 * with an item index, which looks up the query string in items and wires click to onSearchClick
 * and long-press to onRemoveSearch. The class holds the list and both callbacks so the item lambda
 * can be passed as an object.
 */
package com.elvobex.player.ui.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

/**
 * Preserves the lambda shape Compose uses for typed [LazyListScope.items] content.
 */
internal class RecentSearchesItemContent(
    private val items: List<String>,
    private val onSearchClick: (String) -> Unit,
    private val onRemoveSearch: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
            // index must lie in 0 until items.size, or this lookup throws
            // IndexOutOfBoundsException.
            val search = items[index]
            // Keying remember on the callback and the search string creates a new click lambda
            // only when either changes, so recomposing the same entry reuses the same instance;
            // the long-press lambda below is keyed the same way.
            val onClick = remember(onSearchClick, search) { { onSearchClick(search) } }
            val onLongClick = remember(onRemoveSearch, search) { { onRemoveSearch(search) } }
            // A long press removes the entry from the recent searches.
            Card(
                onClick = onClick,
                colors = CardDefaults.colors(
                    containerColor = Color(0xFF2D2D3D),
                    focusedContainerColor = Color(0xFF4A90D9),
                ),
                onLongClick = onLongClick,
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Text("🔍", style = MaterialTheme.typography.bodyMedium)
                    Spacer(modifier = Modifier.width(8.dp))
                    // White text stays readable on both the unfocused and focused container colors
                    // set above.
                    Text(text = search, color = Color.White, style = MaterialTheme.typography.bodyMedium)
                }
            }
    }
}
