/*
 * Turns an Offset click into a call to onClick, discarding the offset value.
 */
package com.elvobex.player.ui.home

import androidx.compose.ui.geometry.Offset

internal class ViewAllRecordingsCardOffsetClick(
    private val onClick: () -> Unit
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        onClick()
    }
}
