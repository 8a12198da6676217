/*
 * A click callback that passes the bound stream's id to the selection toggle.
 */
package com.elvobex.player.ui.hidden

import com.elvobex.player.domain.model.Stream

internal class StreamToggleAction(
    private val onToggleSelection: (Long) -> Unit,
    private val stream: Stream,
) : () -> Unit {
    override fun invoke() {
        onToggleSelection(stream.id)
    }
}
