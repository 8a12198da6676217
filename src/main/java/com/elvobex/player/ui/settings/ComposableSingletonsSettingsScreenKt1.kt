/*
 * Holds one reusable RowScope composable lambda that shows the localized dismiss text, suitable as
 * the content slot of a button.
 */
package com.elvobex.player.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text

import com.elvobex.player.R

internal object ComposableSingletonsSettingsScreenKt1 {
  val dismissSuggestionButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.settings_performance_suggestion_dismiss))
  }
}
