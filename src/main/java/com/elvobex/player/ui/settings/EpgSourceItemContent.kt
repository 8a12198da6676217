package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.elvobex.player.domain.model.EpgSource

/**
 * Draws one EPG source card, with the enable, refresh, edit and delete actions bound to that source.
 */
internal class EpgSourceItemContent(
    private val items: List<EpgSource>,
    private val viewModel: SettingsViewModel
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int): Unit = with(scope) {
        // Reads from the list given at construction, so indexes must fit that list.
        val source = items[index]
        EpgSourceCard(
            source = source,
            onToggle = ToggleEpgSourceAction(viewModel, source),
            onRefresh = RefreshEpgSourceAction(viewModel, source),
            onEdit = EditEpgSourceAction(viewModel, source),
            onDelete = DeleteEpgSourceAction(viewModel, source),
        )
    }
}
