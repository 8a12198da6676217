/*
 * Turns a picked Uri into an ImportBackupFromUri event sent to the settings view model.
 */
package com.elvobex.player.ui.settings

import android.net.Uri

internal class BackupTabContentImportAction(private val viewModel: SettingsViewModel) : (Uri) -> Unit {
    override fun invoke(uri: Uri) {
        this.viewModel.onEvent(SettingsEvent.ImportBackupFromUri(uri))
    }
}
