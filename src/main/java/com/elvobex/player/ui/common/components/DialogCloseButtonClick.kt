/*
 * Adapts a plain click callback to an Offset handler and ignores the position.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.ui.geometry.Offset

internal class DialogCloseButtonClick(private val onClick: () -> Unit) : Function1<Offset, Unit> {
    override fun invoke(unused: Offset) = onClick()
}
