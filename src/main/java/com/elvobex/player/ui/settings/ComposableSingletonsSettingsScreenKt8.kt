/*
 * Shows a fixed symbol string as Text, with default color and style.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.tv.material3.Text

internal object ComposableSingletonsSettingsScreenKt8 {

  @Composable
  operator fun invoke() {
    Text(
      text = "\uD83D\uDD04",
    )
  }
}
