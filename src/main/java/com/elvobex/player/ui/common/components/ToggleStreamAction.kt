/*
 * Runs remove for one stream if it was associated when this action was built, otherwise add. The
 * flag is never re-read afterwards.
 */
package com.elvobex.player.ui.common.components

import com.elvobex.player.domain.model.Stream

internal class ToggleStreamAction(
    private val isAlreadyAssociated: Boolean,
    private val onRemoveStream: (Stream) -> Unit,
    private val stream: Stream,
    private val onAddStream: (Stream) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (isAlreadyAssociated)
            onRemoveStream(stream)
        else
            onAddStream(stream)
    }
}
