package com.elvobex.player.ui.home.components

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

/**
 * Ignores its item scope and always shows GoToEpgCard wired to onGoToEpgClick.
 */
internal class NowOnTvRowGoToEpg(
    private val onGoToEpgClick: () -> Unit
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope) {
        GoToEpgCard(onClick = onGoToEpgClick)
    }
}
