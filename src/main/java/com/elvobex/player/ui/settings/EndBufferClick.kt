/*
 * Wraps a callback so that a click reports this item's fixed minute count.
 */
package com.elvobex.player.ui.settings

internal class EndBufferClick(
    private val onEndBufferChange: (Int) -> Unit,
    private val minutes: Int
) : () -> Unit {
    override fun invoke() = onEndBufferChange(minutes)
}
