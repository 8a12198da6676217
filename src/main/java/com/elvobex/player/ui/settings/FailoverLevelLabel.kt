/*
 * Shows a failover level's localized name as white text. Each of the six levels maps to its own
 * string resource, and this label is drawn inside an option in the failover level list.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text
import com.elvobex.player.R
import com.elvobex.player.data.local.preferences.FailoverLevel

/**
 * Localized label of a failover level option.
 */
internal class FailoverLevelLabel(
    private val level: FailoverLevel,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The when is exhaustive over FailoverLevel, so a new level needs its own string resource
        // added here before the code compiles.
        Text(
            text = when (level) {
                FailoverLevel.VERY_AGGRESSIVE -> stringResource(R.string.failover_level_very_aggressive)
                FailoverLevel.AGGRESSIVE -> stringResource(R.string.failover_level_aggressive)
                FailoverLevel.NORMAL -> stringResource(R.string.failover_level_normal)
                FailoverLevel.RELAXED -> stringResource(R.string.failover_level_relaxed)
                FailoverLevel.VERY_RELAXED -> stringResource(R.string.failover_level_very_relaxed)
                FailoverLevel.DISABLED -> stringResource(R.string.failover_level_disabled)
            },
            color = Color.White
        )
    }
}
