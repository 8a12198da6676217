/*
 * Click handler for one audio track row that selects the track at its stored index and then calls
 * onDismiss.
 */
package com.elvobex.player.ui.player

internal class AudioSelectorItemClick(
    private val onSelectTrack: (Int) -> Unit,
    private val index: Int,
    private val onDismiss: () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        onSelectTrack(index)
        onDismiss()
    }
}
