/*
 * Draws the grid cell at an index as a group card. Its click reports the group's name, and its
 * focus uses a requester looked up by that name.
 */
package com.elvobex.player.ui.channels

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.tv.foundation.lazy.grid.TvLazyGridItemScope

internal class GroupsGridItemContent(
    private val items: List<StreamGroup>,
    private val focusRequesters: Map<String, FocusRequester>,
    private val onGroupClick: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: TvLazyGridItemScope, index: Int) {
        // The index comes from the grid and must fall within items.
        val group = items[index]
        // Fall back to a locally remembered requester when the group has none registered
        val fr = focusRequesters[group.name] ?: remember { FocusRequester() }
        GroupCard(
            group = group,
            onClick = GroupsGridGroupClick(onGroupClick, group),
            focusRequester = fr
        )
    }
}
