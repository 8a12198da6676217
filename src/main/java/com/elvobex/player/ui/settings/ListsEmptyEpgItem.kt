/*
 * Shows the empty state for the EPG source list as an EmptySourceCard. Its button sends
 * AddEpgSourceClicked to the view model.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.elvobex.player.R

internal class ListsEmptyEpgItem(
    private val viewModel: SettingsViewModel,
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope) {
        EmptySourceCard(
            message = stringResource(R.string.epg_empty_list),
            buttonText = stringResource(R.string.epg_add_source),
            onAdd = { viewModel.onEvent(SettingsEvent.AddEpgSourceClicked) },
        )
    }
}
