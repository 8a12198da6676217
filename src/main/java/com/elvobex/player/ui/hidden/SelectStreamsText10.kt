/*
 * Shows the localized select-all-streams label in white at 12 sp, after a fixed symbol written as
 * a surrogate-pair escape and a space.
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
fun RowScope.SelectStreamsText10() {
    Text("\ud83d\udcfa ${stringResource(R.string.select_all_streams)}", color = Color.White, fontSize = 12.sp)
}
