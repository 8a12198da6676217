/*
 * Binds one stream to a shared id-taking toggle callback, giving a no-argument action that passes
 * the stream's id.
 */
package com.elvobex.player.ui.hidden

import com.elvobex.player.domain.model.Stream

internal class StreamToggle(
    private val onToggleSelection: (Long) -> Unit,
    private val stream: Stream
) : () -> Unit {
    override fun invoke() {
        onToggleSelection(stream.id)
    }
}
