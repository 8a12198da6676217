/*
 * A tap handler that drops the offset argument and invokes the restore callback.
 */
package com.elvobex.player.ui.hidden

import androidx.compose.ui.geometry.Offset

internal class ChannelItemContentRestoreTap(
    private val onRestore: () -> Unit,
) : Function1<Offset, Unit> {
    override fun invoke(offset: Offset): Unit = onRestore()
}
