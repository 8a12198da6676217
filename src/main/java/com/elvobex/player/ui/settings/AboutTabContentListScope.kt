/*
 * Fills a TV lazy list scope with exactly one item, whose content is a prebuilt composable held in
 * a shared singleton.
 */
package com.elvobex.player.ui.settings

import androidx.tv.foundation.lazy.list.TvLazyListScope

internal object AboutTabContentListScope : (TvLazyListScope) -> Unit {
    override fun invoke(tvLazyListScope: TvLazyListScope) {
        tvLazyListScope.item(content = `ComposableSingletons$SettingsScreenKt`.lambda_3)
    }
}
