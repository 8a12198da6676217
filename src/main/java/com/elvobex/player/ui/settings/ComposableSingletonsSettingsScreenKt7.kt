/*
 * Shows a fixed symbol string as Text, leaving color and style to the defaults.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.tv.material3.Text

internal object ComposableSingletonsSettingsScreenKt7 {

  @Composable
  operator fun invoke() {
    Text(
      text = "✏\uFE0F",
    )
  }
}
