/*
 * Renders the localized restore label in white, leaving the text size at the Text default, and is
 * callable only inside a Row.
 */
package com.elvobex.player.ui.hidden

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text
import com.elvobex.player.R

@Composable
fun RowScope.RestoreText8() {
    Text(stringResource(R.string.restore), color = Color.White)
}
