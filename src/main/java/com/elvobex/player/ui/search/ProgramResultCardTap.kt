/*
 * Adapts a no-argument click callback to a tap handler; the tap offset is ignored.
 */
package com.elvobex.player.ui.search

import androidx.compose.ui.geometry.Offset

public class ProgramResultCardTap(private val onClick: @ParameterName(name = "onClick") () -> Unit) : Function1<Offset, Unit> {
  public override operator fun invoke(offset: Offset) {
    onClick()
  }
}
