/*
 * Marks the stream's id as loading, then calls onRemoveStream with a RemoveStreamDone completion
 * that clears the mark.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.runtime.MutableState
import com.elvobex.player.domain.model.Stream

/** Extracted from ChannelStreamsDialog. */
internal class RemoveStreamAction1(
    private val onRemoveStream: (Stream, () -> Unit) -> Unit,
    private val loadingStreamIds: MutableState<Set<Long>>,
) : (Stream) -> Unit {
    override fun invoke(stream: Stream) {
        // Setting the mark before the call keeps a synchronous completion from running first and
        // leaving the id stuck.
        loadingStreamIds.value = loadingStreamIds.value + stream.id
        onRemoveStream(stream, RemoveStreamDone(stream, loadingStreamIds))
    }
}
