package com.elvobex.player.ui.common.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.usecase.SuggestStreamsForChannelUseCase.StreamSuggestion
import com.elvobex.player.domain.usecase.SuggestStreamsForChannelUseCase.SuggestionMatchType

// Renderizador de items de sugerencias para TvLazyColumn: badge de coincidencia,
// estado de asociación y callbacks de análisis y vista previa.
class SuggestionItemRenderer(
    private val items: List<StreamSuggestion>,
    private val alreadyAssociated: Set<Long>,
    private val onAnalyzeStream: ((Stream) -> Unit)?,
    private val onPreviewStream: ((Stream) -> Unit)?,
    private val loadingStreamIds: Set<Long>,
    private val onRemoveStream: (Stream) -> Unit,
    private val onAddStream: (Stream) -> Unit
) : (TvLazyListItemScope, Int, Composer, Int) -> Unit {
    /**
     * Parameters whose flags are unset in changed are checked with the composer, and the result is
     * merged into dirty.
     */
    override fun invoke(lazyItemScope: TvLazyListItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        if ((changed and (14)) == 0) {
            dirty = changed or (if (composer.changed(lazyItemScope)) 4 else 2)
        }
        if ((changed and (112)) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // The item is recomposed unless the masked flags equal 146 and the composer is skipping;
        // the captured lists and callbacks play no part in this check.
        if ((dirty and (731)) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Throws if index is outside items, so the item count must come from this same list.
            val item = items[index]
            composer.startReplaceGroup(232984185)
            // Association is decided by stream id only, not by equality of the stream objects.
            val isAlreadyAssociated = item.stream.id in alreadyAssociated
            // The when has no else branch, so each new match type must get a label and colour here
            // or this will not compile.
            val (matchLabel, matchColor) = when (item.matchType) {
                SuggestionMatchType.EXACT_TVG_ID -> "TVG-ID exacto" to 0xFF4CAF50
                SuggestionMatchType.EXACT_NAME -> "Nombre exacto" to 0xFF4CAF50
                SuggestionMatchType.SIMILAR_NAME -> "Nombre similar" to 0xFF2196F3
                SuggestionMatchType.COMMON_PREFIX -> "Prefijo común" to 0xFF9C27B0
                SuggestionMatchType.PARTIAL_MATCH -> "Coincidencia parcial" to 0xFFFF9800
            }
            val sizeLabel = null as String?
            StreamCard(
                stream = item.stream,
                sizeLabel = sizeLabel,
                sourceLabel = matchLabel + " (${item.score}%)" to Color(matchColor),
                providerName = null,
                onClick = ToggleAssociationAction(isAlreadyAssociated, onRemoveStream, item, onAddStream),
                actionLabel = if (isAlreadyAssociated) "➖ Quitar" else "➕ Añadir",
                actionColor = if (isAlreadyAssociated) Color(0xFFD32F2F) else Color(0xFF4CAF50),
                isWorking = isAlreadyAssociated,
                onAnalyzeClick = onAnalyzeStream,
                onPreviewClick = if (onPreviewStream != null) StreamCallbackAction(onPreviewStream, item) else null,
                onTestClick = null,
                onRenameRemoveClick = null,
                onMoveToCategoryClick = null,
                isLoadingAnalysis = item.stream.id in loadingStreamIds,
                composer = composer,
                0xC08,
                0,
                0x1C02
            )
            // Must close the group opened above on every path through this branch.
            composer.endReplaceGroup()
        }
    }
}
