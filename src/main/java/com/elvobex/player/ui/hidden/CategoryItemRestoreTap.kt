/*
 * Runs the restore callback on each tap and discards the tap offset.
 */
package com.elvobex.player.ui.hidden

import androidx.compose.ui.geometry.Offset

internal class CategoryItemRestoreTap(
    private val onRestore: () -> Unit,
) : Function1<Offset, Unit> {
    override fun invoke(offset: Offset): Unit = onRestore()
}
