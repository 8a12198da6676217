/*
 * Stores one parameterless composable that renders a fixed emoji as Text.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.tv.material3.Text

internal object ComposableSingletonsSettingsScreenKt10 {
  val editIcon: @Composable () -> Unit = {
    Text(text = "✏️")
  }
}
