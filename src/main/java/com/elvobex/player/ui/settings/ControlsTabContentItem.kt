/*
 * Composable list item that shows a card for the input method given at construction. The list item
 * scope it receives is not used.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.elvobex.player.ui.common.input.InputMethod

internal class ControlsTabContentItem(private val inputMethod: InputMethod) : @Composable (TvLazyListItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: TvLazyListItemScope) {
        CurrentInputMethodCard(this.inputMethod)
    }
}
