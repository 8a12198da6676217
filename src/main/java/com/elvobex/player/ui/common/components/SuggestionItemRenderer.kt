/*
 * Draws one suggestion row for an index-based lazy list: a colored match label with its score,
 * then a stream card. The card's main action adds or removes the stream. Per-row actions are built
 * from small action classes that capture the item, so the card receives ready-made no-argument or
 * stream callbacks. Association and analysis state are looked up by stream id in the sets given at
 * construction.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.usecase.SuggestStreamsForChannelUseCase.StreamSuggestion
import com.elvobex.player.domain.usecase.SuggestStreamsForChannelUseCase.SuggestionMatchType

// Renderizador de items de sugerencias para las listas del diálogo: badge de coincidencia,
// estado de asociación y callbacks de análisis y vista previa.
class SuggestionItemRenderer(
    private val items: List<StreamSuggestion>,
    private val alreadyAssociated: Set<Long>,
    private val onAnalyzeStream: ((Stream) -> Unit)?,
    private val onPreviewStream: ((Stream) -> Unit)?,
    private val loadingStreamIds: Set<Long>,
    private val onRemoveStream: (Stream) -> Unit,
    private val onAddStream: (Stream) -> Unit
) {
    @Composable
    operator fun invoke(index: Int) {
        // The index must be within items, and an out-of-range index throws.
        val item = items[index]
        // Membership by stream id decides the button label, its color and which callback the
        // toggle calls.
        val isAlreadyAssociated = item.stream.id in alreadyAssociated
        // This when has no else, so a new match type will not compile until it gets a label and
        // color. The colors are ARGB longs, and both exact matches share the same green.
        val (matchLabel, matchColor) = when (item.matchType) {
            SuggestionMatchType.EXACT_TVG_ID -> "TVG-ID exacto" to 0xFF4CAF50
            SuggestionMatchType.EXACT_NAME -> "Nombre exacto" to 0xFF4CAF50
            SuggestionMatchType.SIMILAR_NAME -> "Nombre similar" to 0xFF2196F3
            SuggestionMatchType.COMMON_PREFIX -> "Prefijo común" to 0xFF9C27B0
            SuggestionMatchType.PARTIAL_MATCH -> "Coincidencia parcial" to 0xFFFF9800
        }
        Column {
            // For example, SIMILAR_NAME with a score of 85 renders "Nombre similar (85%)" in blue.
            Text(
                text = matchLabel + " (${item.score}%)",
                color = Color(matchColor),
                style = MaterialTheme.typography.labelSmall
            )
            StreamCard(
                stream = item.stream,
                onAction = ToggleAssociationAction(isAlreadyAssociated, onRemoveStream, item, onAddStream),
                actionLabelText = if (isAlreadyAssociated) "➖ Quitar" else "➕ Añadir",
                actionLabelColor = if (isAlreadyAssociated) Color(0xFFD32F2F) else Color(0xFF4CAF50),
                isAssociated = isAlreadyAssociated,
                onAnalyzeStream = onAnalyzeStream,
                onPreview = if (onPreviewStream != null) StreamCallbackAction(onPreviewStream, item) else null,
                isAnalyzing = item.stream.id in loadingStreamIds
            )
        }
    }
}
