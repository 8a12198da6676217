/*
 * Captures one stream and forwards it to the preview callback when invoked without arguments.
 */
package com.elvobex.player.ui.common.components

import com.elvobex.player.domain.model.Stream

internal class PreviewStreamClickAction(
    private val onPreview: (Stream) -> Unit,
    private val stream: Stream
) : () -> Unit {
    override fun invoke(): Unit = onPreview.invoke(stream)
}
