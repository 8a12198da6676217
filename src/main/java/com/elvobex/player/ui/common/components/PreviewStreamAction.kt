package com.elvobex.player.ui.common.components

import com.elvobex.player.domain.model.Stream

/**
 * Keeps the callback's type but always uses the stream captured at creation.
 */
internal class PreviewStreamAction(
    private val callback: (Stream) -> Unit,
    private val stream: Stream
) : (Stream) -> Unit {
    // Ignora el argumento y usa siempre el stream capturado.
    override fun invoke(it: Stream) {
        callback(stream)
    }
}
