/*
 * Composable list item that renders the backup and restore section from the current UI state:
 * export and import flags, progress and message.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

internal class BackupTabContentItem(private val uiState: SettingsUiState, private val viewModel: SettingsViewModel) : @Composable (TvLazyListItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: TvLazyListItemScope) {
        // New action objects are built on each composition, and each forwards exactly one event:
        // export, import or Wi-Fi transfer.
        BackupRestoreSection(this.uiState.isExportingBackup, this.uiState.isImportingBackup, this.uiState.backupProgress, this.uiState.backupMessage, BackupTabContentExportAction(this.viewModel), BackupTabContentImportAction(this.viewModel), BackupTabContentWifiAction(this.viewModel))
    }
}
