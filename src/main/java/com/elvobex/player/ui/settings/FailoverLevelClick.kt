package com.elvobex.player.ui.settings

import com.elvobex.player.data.local.preferences.FailoverLevel

/**
 * Click handler of a failover level option: reports that level as the new choice.
 */
internal class FailoverLevelClick(
    private val onFailoverLevelChange: (FailoverLevel) -> Unit,
    private val level: FailoverLevel,
) : () -> Unit {
    /**
     * Reports the level captured at construction, whatever is selected now.
     */
    override fun invoke() = onFailoverLevelChange(level)
}
