/*
 * Holds composable button content and emits it inside a given FlowRowScope, so the buttons become
 * children of that flow row.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable

@OptIn(ExperimentalLayoutApi::class)
internal class ContentDialogButtonsRow(
    private val buttons: @Composable () -> Unit
) {

    @Composable
    operator fun invoke(scope: FlowRowScope) {
        // buttons takes no receiver, so this scope is not visible inside it.
        with(scope) {
            buttons()
        }
    }
}
