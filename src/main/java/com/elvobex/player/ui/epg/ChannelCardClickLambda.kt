/*
 * Lets a plain click callback serve where a function taking an Offset is required.
 */
package com.elvobex.player.ui.epg

import androidx.compose.ui.geometry.Offset

internal class ChannelCardClickLambda(private val onClick: () -> Unit) : Function1<Offset, Unit> { override fun invoke(offset: Offset) {
    onClick()
} }
