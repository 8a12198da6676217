/*
 * Stores a composable that shows a fixed prefix, then a space and the localized hidden-content
 * text, drawn in white whatever the theme.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text

import com.elvobex.player.R

internal object ComposableSingletonsSettingsScreenKt20 {
  val hiddenContentLabel: @Composable () -> Unit = {
    Text(
      text = "\uD83D\uDC41\uFE0F\u200D\uD83D\uDDE8\uFE0F " + stringResource(id = R.string.hidden_content),
      color = Color.White,
    )
  }
}
