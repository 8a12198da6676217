package com.elvobex.player.ui.settings

import com.elvobex.player.data.local.preferences.FailoverBehavior

/**
 * Key for the failover behavior options list: the enum constant's name.
 */
internal object FailoverBehaviorName : (FailoverBehavior) -> String {
    /**
     * Unaffected by localized labels, but renaming the constant changes the key.
     */
    override fun invoke(behavior: FailoverBehavior) = behavior.name
}
