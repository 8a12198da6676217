/*
 * Renders the EPG sources section header inside a lazy TV list item: a 16 dp spacer, then a
 * section header wired to an add-source action.
 */
package com.elvobex.player.ui.settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.elvobex.player.R

internal class ListsTabEpgHeaderItem(
    private val viewModel: SettingsViewModel
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope) = with(scope) {
        Spacer(Modifier.height(16.dp))
        // The title and the action label both come from string resources, so they follow the
        // device locale; the add action is bound to the shared view model.
        SettingsSectionHeader(
            androidx.compose.ui.res.stringResource(R.string.settings_epg_sources),
            AddEpgSourceAction(viewModel),
            actionLabel = stringResource(R.string.epg_add_source)
        )
    }
}
