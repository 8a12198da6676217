/*
 * Removal completion that drops the stream's id from the shared loading set.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.runtime.MutableState
import com.elvobex.player.domain.model.Stream

/** Extracted from ChannelStreamsDialog. */
internal class RemoveStreamDone3(
    private val stream: Stream,
    private val loadingStreamIds: MutableState<Set<Long>>,
) : () -> Unit {
    override fun invoke() {
        // Assigning a new set lets Compose see the change; an absent id is fine.
        loadingStreamIds.value = loadingStreamIds.value - stream.id
    }
}
