/*
 * A toggle action that removes the suggestion's stream if it is already associated and otherwise
 * adds it.
 */
package com.elvobex.player.ui.common.components

import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.usecase.SuggestStreamsForChannelUseCase.StreamSuggestion

internal class ToggleAssociationAction(
    private val isAlreadyAssociated: Boolean,
    private val onRemoveStream: (Stream) -> Unit,
    private val suggestion: StreamSuggestion,
    private val onAddStream: (Stream) -> Unit
) : () -> Unit {
    /**
     * The flag is captured at construction, so an instance keeps its original direction until it
     * is rebuilt with new state.
     */
    override fun invoke(): Unit = if (isAlreadyAssociated) {
        onRemoveStream.invoke(suggestion.stream)
    } else {
        onAddStream.invoke(suggestion.stream)
    }
}
