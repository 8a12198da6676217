/*
 * Shows EPG import progress as an ImportProgressCard. The progress and message come from the UI
 * state, and the title comes from the settings_importing_epg string.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.elvobex.player.R

internal class ListsImportProgressItem(
    private val uiState: SettingsUiState,
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope) {
        ImportProgressCard(
            progress = uiState.epgImportProgress,
            message = uiState.epgImportMessage,
            title = stringResource(R.string.settings_importing_epg),
        )
    }
}
