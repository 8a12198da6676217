/*
 * Renders one row of the associated-stream list by index. It reads the entry, binds play and
 * remove to that stream, and passes the other callbacks unchanged to StreamCard. The card is
 * always marked as associated.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.elvobex.player.domain.model.Stream

internal class AssociatedStreamItem(
    private val items: List<Any?>,
    private val onAnalyzeStream: (Stream) -> Unit,
    private val onSetPreferred: (Stream) -> Unit,
    private val onClearPreferred: (Stream) -> Unit,
    private val onRehabilitateStream: (Stream) -> Unit,
    private val loadingStreamIds: Set<Long>,
    private val onPlayStream: (Stream) -> Unit,
    private val onRemoveStream: (Stream) -> Unit
) {
    @Composable
    operator fun invoke(index: Int) {
        // Entries must be Stream, so any other value at this index throws ClassCastException.
        val stream = items[index] as Stream
        // isAnalyzing is true only while this stream's id is in loadingStreamIds; for example, id
        // 7 is analyzing with {7, 9}.
        StreamCard(
            stream,
            onPlay = PlayStreamAction(onPlayStream, stream),
            onAction = RemoveStreamAction(
                onRemoveStream, stream
            ),
            actionLabelText = "",
            actionLabelColor = Color(0xFFD32F2F),
            isAssociated = true,
            onAnalyzeStream = onAnalyzeStream,
            onSetPreferred = onSetPreferred,
            onClearPreferred = onClearPreferred,
            onRehabilitateStream = onRehabilitateStream,
            isAnalyzing = stream.id in loadingStreamIds
        )
    }

}
