/*
 * Fills one TV lazy list item with the GamepadMappingTable composable, which is called with no
 * arguments.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

internal object ComposableSingletonsSettingsScreenKt4 {

  @Composable
  operator fun invoke(scope: TvLazyListItemScope) {
    GamepadMappingTable()
  }
}
