/*
 * Renders one entry of a TV lazy list of failover levels as an OptionButton labelled by
 * failoverLevelLabel. The entry is selected when it equals failoverLevel, and a click passes that
 * level to onFailoverLevelChange.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.Text
import com.elvobex.player.data.local.preferences.FailoverLevel

class FailoverLevelItemLambda(
    val items: List<FailoverLevel>,
    val failoverLevel: FailoverLevel,
    val onFailoverLevelChange: (FailoverLevel) -> Unit,
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
        // An index outside items throws IndexOutOfBoundsException.
        val level = items[index]
        val selected = level == failoverLevel

        OptionButton(
            onClick = { onFailoverLevelChange(level) },
            selected = selected,
        ) {
            Text(
                text = failoverLevelLabel(level),
                color = Color.White,
            )
        }
    }
}
