package com.elvobex.player.ui.settings

/**
 * Click callback for a buffer size option.
 */
internal class BufferSizeClick(
    private val onBufferSizeChange: (Int) -> Unit,
    private val bufferMs: Int,
) : () -> Unit {
    /**
     * Reports the buffer length in milliseconds fixed when this callback was built.
     */
    override fun invoke() = onBufferSizeChange(bufferMs)
}
