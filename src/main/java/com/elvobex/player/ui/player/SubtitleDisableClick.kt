/*
 * Click action that passes track index -1 to onSelectTrack and then calls onDismiss.
 */
package com.elvobex.player.ui.player

internal class SubtitleDisableClick(
    private val onSelectTrack: (Int) -> Unit,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onSelectTrack(-1)
        onDismiss()
    }
}
