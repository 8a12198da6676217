/*
 * Renders the settings_controls_current_input heading inside a TV lazy list item, in the theme's
 * primary color and titleMedium style.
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

internal object ComposableSingletonsSettingsScreenKt37 {

  @Composable
  operator fun invoke(scope: TvLazyListItemScope) {
    Text(
      text = stringResource(R.string.settings_controls_current_input),
      modifier = Modifier.padding(bottom = 8.dp),
      color = MaterialTheme.colorScheme.primary,
      style = MaterialTheme.typography.titleMedium,
    )
  }
}
