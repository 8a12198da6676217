/*
 * Renders ViewAllContent as a card body; the ColumnScope argument is accepted but not read.
 */
package com.elvobex.player.ui.home

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

internal object ViewAllRecordingsCardContent {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        ViewAllContent()
    }
}
