/*
 * Stream callback that does nothing, for callers that must pass a handler.
 */
package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Stream

internal object EmptyStreamCallback : (Stream) -> Unit {
    override fun invoke(stream: Stream) = Unit
}
