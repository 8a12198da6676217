/*
 * Turns an Offset-taking call into a plain call of the back callback.
 */
package com.elvobex.player.ui.player.components

import androidx.compose.ui.geometry.Offset

internal class PlayerTopBarBackHandler(
    private val onBack: () -> Unit
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        onBack()
    }
}
