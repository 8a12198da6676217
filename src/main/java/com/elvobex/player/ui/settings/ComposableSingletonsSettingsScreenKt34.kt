/*
 * Draws the add_xtream_playlist string in white. Unlike the one-line labels beside it, it sets no
 * maxLines, so long text may wrap.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text

import com.elvobex.player.R

internal object ComposableSingletonsSettingsScreenKt34 {

  @Composable
  operator fun invoke() {
    val text1 = stringResource(R.string.add_xtream_playlist)
    Text(
      text = text1,
      color = Color.White,
    )
  }
}
