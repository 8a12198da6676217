/*
 * Renders a lazy-list header that shows a stream group's name and how many streams the group
 * holds; the item scope is unused.
 */
package com.elvobex.player.ui.channels

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

internal class ExpandedSearchResultsGroupHeader(
    private val group: StreamGroup,
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope) {
        GroupSectionHeader(
            groupName = group.name,
            streamCount = group.streams.size
        )
    }
}
