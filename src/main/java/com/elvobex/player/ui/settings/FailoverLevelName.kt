package com.elvobex.player.ui.settings

import com.elvobex.player.data.local.preferences.FailoverLevel

/**
 * Key for the failover level options list: the enum constant's name.
 */
internal object FailoverLevelName : (FailoverLevel) -> String {
    /**
     * Unaffected by localized labels, but renaming the constant changes the key.
     */
    override fun invoke(level: FailoverLevel) = level.name
}
