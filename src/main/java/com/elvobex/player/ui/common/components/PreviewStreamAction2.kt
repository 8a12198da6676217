/*
 * Stores the tapped stream in the shared preview state, replacing any earlier one, so composables
 * reading that state show it.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.runtime.MutableState
import com.elvobex.player.domain.model.Stream

/** Extracted from ChannelStreamsDialog. */
internal class PreviewStreamAction2(private val previewStream: MutableState<Stream?>) : (Stream) -> Unit {
    override fun invoke(stream: Stream) {
        previewStream.value = stream
    }
}
