/*
 * Adapts a callback to the stream-argument shape but always passes the captured suggestion's
 * stream.
 */
package com.elvobex.player.ui.common.components

import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.usecase.SuggestStreamsForChannelUseCase.StreamSuggestion

internal class StreamCallbackAction(
    private val callback: (Stream) -> Unit,
    private val suggestion: StreamSuggestion
) : (Stream) -> Unit {
    /**
     * The argument is ignored and suggestion.stream is passed instead.
     */
    override fun invoke(it: Stream): Unit = callback.invoke(suggestion.stream)
}
