/*
 * Shows the localized restore label in white at the default text size, because no fontSize is
 * given, within a Row's content.
 */
package com.elvobex.player.ui.hidden

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text
import com.elvobex.player.R

@Composable
fun RowScope.RestoreText7() {
    Text(stringResource(R.string.restore), color = Color.White)
}
