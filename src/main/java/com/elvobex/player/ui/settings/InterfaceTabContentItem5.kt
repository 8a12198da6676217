/*
 * Renders one lazy-list row of small text that reports the device performance score held in the
 * settings UI state.
 */
package com.elvobex.player.ui.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.LocalColorScheme
import androidx.tv.material3.LocalTypography
import androidx.tv.material3.Text

import com.elvobex.player.R

internal class InterfaceTabContentItem5(
    private val uiState: SettingsUiState,
) {
    /**
     * Formats the settings_performance_score string with uiState.devicePerformanceScore as its
     * argument, styles it with the theme's bodySmall and onSurfaceVariant, and indents it 16dp
     * from the start.
     */
    @Composable
    operator fun invoke(scope: TvLazyListItemScope) {
        Text(
            text = stringResource(R.string.settings_performance_score, uiState.devicePerformanceScore),
            style = LocalTypography.current.bodySmall,
            color = LocalColorScheme.current.onSurfaceVariant,
            modifier = Modifier.padding(start = 16.dp),
        )
    }
}
