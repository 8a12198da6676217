/*
 * Captures one stream and hands it to onRehabilitate when invoked, so it works as a no-argument
 * click handler.
 */
package com.elvobex.player.ui.common.components

import com.elvobex.player.domain.model.Stream

internal class RehabilitateStreamAction(
    private val onRehabilitate: (Stream) -> Unit,
    private val stream: Stream
) : () -> Unit {
    override fun invoke(): Unit = onRehabilitate.invoke(stream)
}
