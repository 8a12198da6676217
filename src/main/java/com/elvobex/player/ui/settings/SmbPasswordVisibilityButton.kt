/*
 * Composable function object that draws a transparent CardIconButton bound to a shared Boolean
 * MutableState. Each click flips the Boolean, and reading that state while composing makes the
 * button recompose with the other glyph.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

// Toggles whether the SMB password is shown; the icon reflects the current state.
internal class SmbPasswordVisibilityButton(
    private val showPasswordState: MutableState<Boolean>,
) : @Composable () -> Unit {
    /**
     * Must be invoked from a composable context, since it calls other composables.
     */
    @Composable
    override operator fun invoke() {
        // The glyph is chosen from the same state the click flips, so one click swaps both the
        // state and the drawn glyph.
        CardIconButton(
            onClick = { showPasswordState.value = !showPasswordState.value },
            containerColor = Color.Transparent,
            iconContent = {
                Text(
                    if (showPasswordState.value) "\uD83D\uDE48" else "\uD83D\uDC41\uFE0F",
                    style = MaterialTheme.typography.bodySmall,
                )
            },
        )
    }
}
