/*
 * Stores one parameterless composable that draws a fixed emoji as Text.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.tv.material3.Text

internal object ComposableSingletonsSettingsScreenKt18 {
  val refreshIcon: @Composable () -> Unit = {
    Text(text = "🔄")
  }
}
