/*
 * Composable label that shows the given add-button text in white on a single line, or the
 * add_playlist string resource when no text is given.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text
import com.elvobex.player.R

internal class AddButtonLabel(private val addButtonText: String?) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(text = addButtonText ?: stringResource(R.string.add_playlist), color = Color.White, maxLines = 1)
    }
}
