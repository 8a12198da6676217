/*
 * Provides a stored header composable for a TV lazy list item that shows the localized gamepad
 * mapping title.
 */
package com.elvobex.player.ui.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

import com.elvobex.player.R

internal object ComposableSingletonsSettingsScreenKt2 {
  /**
   * Uses the theme's titleMedium style and primary color, with 16dp above and 8dp below to set it
   * apart from neighbouring list items.
   */
  val gamepadMappingHeader: @Composable TvLazyListItemScope.() -> Unit = {
    Text(
      text = stringResource(id = R.string.settings_controls_gamepad_mapping),
      style = MaterialTheme.typography.titleMedium,
      color = MaterialTheme.colorScheme.primary,
      modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
    )
  }
}
