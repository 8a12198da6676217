/*
 * Shows the localized clear-selection label in white at 12 sp, the same small size used by the
 * select-all labels here.
 */
package com.elvobex.player.ui.hidden

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.elvobex.player.R

@Composable
fun RowScope.ClearSelectionText11() {
    // The RowScope receiver only limits where this can be called, to a Row's content; the body
    // never uses it.
    Text(stringResource(R.string.clear_selection), fontSize = 12.sp, color = Color.White)
}
