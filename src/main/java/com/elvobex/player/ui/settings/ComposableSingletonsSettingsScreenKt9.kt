/*
 * Shows a fixed symbol string as Text, leaving color and style to the defaults.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.tv.material3.Text

internal object ComposableSingletonsSettingsScreenKt9 {

  @Composable
  operator fun invoke() {
    Text(
      text = "\uD83D\uDDD1\uFE0F",
    )
  }
}
