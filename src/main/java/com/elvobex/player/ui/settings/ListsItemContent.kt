/*
 * Renders two action buttons for the lists settings, and each button sends one event to the view
 * model: FindAssociationsClicked or RefreshAllSources.
 */
package com.elvobex.player.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.LocalColorScheme
import androidx.tv.material3.Text

import com.elvobex.player.R

/**
 * Holds no state of its own, so each composition builds the buttons and their click lambdas anew
 * from viewModel.
 */
internal class ListsItemContent(
    private val viewModel: SettingsViewModel,
) {
    /**
     * FlowRow needs this opt-in because it is marked experimental. The row wraps the buttons onto
     * a new line when width runs out, with 8dp gaps both ways. The first button uses a fixed dark
     * color and the second follows the theme's primary color.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke(scope: TvLazyListItemScope) {
        // Botões de buscar associações e de atualizar todas as fontes
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Botão de buscar associações
            SettingsButton(
                label = { Text(stringResource(R.string.settings_find_associations), color = Color.White) },
                onClick = { viewModel.onEvent(SettingsEvent.FindAssociationsClicked) },
                color = Color(0xFF2D2D2D),
                contentColor = Color.White,
            )
            // Botão de atualizar todas as fontes
            SettingsButton(
                label = { Text(stringResource(R.string.settings_refresh_all_sources), color = Color.White) },
                onClick = { viewModel.onEvent(SettingsEvent.RefreshAllSources) },
                color = LocalColorScheme.current.primary,
                contentColor = Color.White,
            )
        }
    }
}
