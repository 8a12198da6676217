/*
 * Binds one stream to onStreamClick, so invoking this calls onStreamClick with it. No dismiss step
 * follows.
 */
package com.elvobex.player.ui.search

import com.elvobex.player.domain.model.Stream

internal class StreamResultClickAction(
    private val onStreamClick: (Stream) -> Unit,
    private val stream: Stream
) : () -> Unit {
    override fun invoke() {
        onStreamClick(stream)
    }
}
