/*
 * Flips a stream's preferred mark by calling the clear or the set callback, depending on its
 * current isPreferred.
 */
package com.elvobex.player.ui.common.components

import com.elvobex.player.domain.model.Stream

internal class TogglePreferredAction(
    private val stream: Stream,
    private val onClearPreferred: (Stream) -> Unit,
    private val onSetPreferred: (Stream) -> Unit
) : () -> Unit {
    override fun invoke() {
        // isPreferred is read from the captured stream at click time.
        if (stream.isPreferred) onClearPreferred(stream) else onSetPreferred(stream)
    }
}
