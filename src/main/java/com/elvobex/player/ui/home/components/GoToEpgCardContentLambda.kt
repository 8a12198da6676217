package com.elvobex.player.ui.home.components

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ColumnScope

/**
 * Ignores its column scope and always draws GoToEpgCardCardContent.
 */
internal object GoToEpgCardContentLambda {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        GoToEpgCardCardContent()
    }
}
