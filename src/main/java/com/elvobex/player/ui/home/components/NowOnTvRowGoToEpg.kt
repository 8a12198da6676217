package com.elvobex.player.ui.home.components

import androidx.compose.runtime.Composer
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

/**
 * Ignores its item scope and change flags and always shows GoToEpgCard wired to onGoToEpgClick.
 */
internal class NowOnTvRowGoToEpg(
    private val onGoToEpgClick: () -> Unit
) : (TvLazyListItemScope, Composer, Int) -> Unit {
    override fun invoke(
        scope: TvLazyListItemScope,
        composer: Composer,
        changed: Int
    ) {
        GoToEpgCard(onClick = onGoToEpgClick)
    }
}
