package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composer
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

/**
 * Builds the backup section from one uiState snapshot; the three callbacks are created again on
 * every run.
 */
internal class BackupTabContentItem(private val uiState: SettingsUiState, private val viewModel: SettingsViewModel) : (TvLazyListItemScope, Composer, Int) -> Unit {
    public override fun invoke(itemScope: TvLazyListItemScope, composer: Composer, changed: Int) {
        // Inputs unchanged: skip this group
        if (((changed and 81) == 16) && composer.skipping) {
            // Mask 81 keeps bits 0, 4 and 6; skipping needs exactly 16, bit 4 alone.
            composer.skipToGroupEnd()
            return
        }
        SettingsScreenKt.BackupRestoreSection(this.uiState.isExportingBackup, this.uiState.isImportingBackup, this.uiState.backupProgress, this.uiState.backupMessage, BackupTabContentExportAction(this.viewModel), BackupTabContentImportAction(this.viewModel), BackupTabContentWifiAction(this.viewModel), composer, 0)
    }
}
