/*
 * Shows the gamepad-mapping help text as one item in a TV lazy list.
 */
package com.elvobex.player.ui.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

import com.elvobex.player.R

/**
 * The TvLazyListItemScope receiver means it can only be called inside a TV lazy list item.
 */
@Composable
fun TvLazyListItemScope.GamepadMappingDescItem() {
    // The small gray style and the 8dp bottom padding mark it as secondary text.
    Text(
        text = stringResource(R.string.settings_controls_gamepad_mapping_desc),
        style = MaterialTheme.typography.bodySmall,
        color = Color.Gray,
        modifier = Modifier.padding(bottom = 8.dp)
    )
}
