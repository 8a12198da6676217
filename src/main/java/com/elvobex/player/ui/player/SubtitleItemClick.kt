/*
 * Click handler for a track row: reports its index to onSelectTrack, then calls onDismiss.
 */
package com.elvobex.player.ui.player

internal class SubtitleItemClick(
    private val onSelectTrack: (Int) -> Unit,
    private val index: Int,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onSelectTrack(index)
        onDismiss()
    }
}
