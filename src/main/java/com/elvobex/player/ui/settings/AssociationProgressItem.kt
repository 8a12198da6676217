/*
 * Lazy-list item that draws the association card from the progress, total, message and found count
 * of the UI state it was built with. A new state needs a new instance.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

internal class AssociationProgressItem(private val uiState: SettingsUiState) : @Composable (TvLazyListItemScope) -> Unit {
    @Composable
    override fun invoke(item: TvLazyListItemScope) {
        AssociationProgressCard(uiState.associationProgress, uiState.associationTotal, uiState.associationMessage, uiState.associationsFound)
    }
}
