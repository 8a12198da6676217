/*
 * Stores one parameterless composable showing a fixed emoji through Text.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.tv.material3.Text

internal object ComposableSingletonsSettingsScreenKt19 {
  val deleteIcon: @Composable () -> Unit = {
    Text(text = "🗑️")
  }
}
