/*
 * Binds one stream to an analyze callback so it can be passed as a no-argument action.
 */
package com.elvobex.player.ui.common.components

import com.elvobex.player.domain.model.Stream

internal class AnalyzeStreamAction(
    private val onAnalyze: (Stream) -> Unit,
    private val stream: Stream
) : () -> Unit {
    override fun invoke(): Unit = onAnalyze.invoke(stream)
}
