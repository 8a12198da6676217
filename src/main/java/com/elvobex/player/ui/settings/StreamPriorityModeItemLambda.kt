/*
 * Renders one entry of a TV lazy list of stream priority modes as an OptionButton. The button
 * holds a top-arranged, horizontally centred Column with a localized label. The entry is selected
 * when it equals streamPriorityMode, and a click passes that mode to onStreamPriorityModeChange.
 */
package com.elvobex.player.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.Text
import com.elvobex.player.R
import com.elvobex.player.data.local.preferences.StreamPriorityMode

class StreamPriorityModeItemLambda(
    val items: List<StreamPriorityMode>,
    val streamPriorityMode: StreamPriorityMode,
    val onStreamPriorityModeChange: (StreamPriorityMode) -> Unit,
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
        // An index outside items throws IndexOutOfBoundsException.
        val mode = items[index]
        val selected = mode == streamPriorityMode

        OptionButton(
            onClick = { onStreamPriorityModeChange(mode) },
            selected = selected,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // This when is used as an expression, so it must cover every StreamPriorityMode
                // constant; adding a constant stops compilation until it gets a label here.
                val label = when (mode) {
                    StreamPriorityMode.QUALITY -> stringResource(R.string.priority_quality)
                    StreamPriorityMode.STABILITY -> stringResource(R.string.priority_stability)
                    StreamPriorityMode.BALANCED -> stringResource(R.string.priority_balanced)
                }
                Text(text = label, color = Color.White)
            }
        }
    }
}
