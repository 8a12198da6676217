/*
 * Composable function object that fits a RowScope content slot and draws a single padded Text.
 */
package com.elvobex.player.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

// Tab content: the emoji followed by the localized title.
internal class TabLabel(
    private val emoji: String,
    private val titleRes: Int,
) : @Composable (RowScope) -> Unit {
    /**
     * The title is resolved with stringResource during composition, so it follows the current
     * locale.
     */
    @Composable
    override operator fun invoke(scope: RowScope) {
        // For a titleRes that resolves to "Audio", this shows the emoji, one space, then "Audio".
        Text(
            text = "$emoji ${stringResource(titleRes)}",
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
