/*
 * A no-argument action that clears the shared preview state by setting it to null.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.runtime.MutableState
import com.elvobex.player.domain.model.Stream

internal class ClearPreviewStreamAction(
    private val previewStream: MutableState<Stream?>
) : () -> Unit {
    override fun invoke() {
        previewStream.value = null
    }
}
