package com.elvobex.player.ui.common.components

import com.elvobex.player.domain.usecase.SuggestStreamsForChannelUseCase.StreamSuggestion

// Clave de cada sugerencia en la lista: el id de su stream.
internal object StreamSuggestionIdSelector : (StreamSuggestion) -> Any {
    /**
     * Stream ids must be unique within the list, because Compose lazy lists reject duplicate keys.
     */
    override fun invoke(it: StreamSuggestion) = it.stream.id
}
