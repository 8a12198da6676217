/*
 * Stores a composable label that puts a fixed emoji and a space before the localized
 * clean-database text, drawn in white whatever the theme.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text

import com.elvobex.player.R

internal object ComposableSingletonsSettingsScreenKt21 {
  val cleanDatabaseLabel: @Composable () -> Unit = {
    Text(
      text = "🗑️ " + stringResource(id = R.string.settings_clean_database),
      color = Color.White,
    )
  }
}
