/*
 * Lazy-list item for the maintenance block. It draws a 16 dp spacer followed by the section. The
 * section gets a clear-database callback built from the view model, and the hidden-content
 * navigation callback is passed through unchanged.
 */
package com.elvobex.player.ui.settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

internal class MaintenanceSectionItem(private val onNavigateToHiddenContent: () -> Unit, private val viewModel: SettingsViewModel) : @Composable (TvLazyListItemScope) -> Unit {
    @Composable
    override fun invoke(item: TvLazyListItemScope) {
        Spacer(Modifier.height(16.dp))
        MaintenanceSection(ClearDatabaseAction(viewModel), onNavigateToHiddenContent)
    }
}
