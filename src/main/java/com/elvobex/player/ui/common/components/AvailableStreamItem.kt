/*
 * Renders one row of the available-stream list by index. Membership in associatedStreamIds picks
 * both the label and the click: remove for associated streams and add for the rest, through
 * ToggleStreamAction. Play is always off, and preview appears only when onPreviewStream is given.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.elvobex.player.domain.model.Stream

internal class AvailableStreamItem(
    private val items: List<Any?>,
    private val associatedStreamIds: Set<Long>,
    private val onAnalyzeStream: (Stream) -> Unit,
    private val onPreviewStream: ((Stream) -> Unit)?,
    private val loadingStreamIds: Set<Long>,
    private val onRemoveStream: (Stream) -> Unit,
    private val onAddStream: (Stream) -> Unit
) {
    @Composable
    operator fun invoke(index: Int) {
        // Any entry that is not a Stream throws ClassCastException here.
        val stream = items[index] as Stream
        // The flag is read once per composition and fixed into the action, so the label and the
        // click agree; for example, id 3 with {3} shows Quitar and removes.
        val isAlreadyAssociated = stream.id in associatedStreamIds
        val action = ToggleStreamAction(
            isAlreadyAssociated,
            onRemoveStream,
            stream,
            onAddStream
        )
        StreamCard(
            stream,
            onPlay = null,
            onAction = action,
            actionLabelText = if (isAlreadyAssociated) {
                "➖ Quitar"
            } else {
                "➕ Añadir"
            },
            actionLabelColor = if (isAlreadyAssociated) {
                Color(0xFFD32F2F)
            } else {
                Color(0xFF4CAF50)
            },
            isAssociated = isAlreadyAssociated,
            onAnalyzeStream = onAnalyzeStream,
            onPreview = if (onPreviewStream != null)
                PreviewStreamAction(onPreviewStream, stream)
            else null,
            isAnalyzing = stream.id in loadingStreamIds
        )
    }
}
