/*
 * Draws the settings_find_associations_button string as white text that is limited to one line.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text

import com.elvobex.player.R

internal object ComposableSingletonsSettingsScreenKt32 {

  @Composable
  operator fun invoke() {
    // Resolved through the composition's resources, so the label follows the current locale.
    val text1 = stringResource(R.string.settings_find_associations_button)
    Text(
      text = text1,
      color = Color.White,
      maxLines = 1,
    )
  }
}
