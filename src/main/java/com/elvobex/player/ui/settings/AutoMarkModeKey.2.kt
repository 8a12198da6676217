package com.elvobex.player.ui.settings

import com.elvobex.player.data.local.preferences.AutoMarkWatchedMode

/**
 * Keys use the enum constant name, so renaming a constant changes its key.
 */
internal object AutoMarkModeKey : (AutoMarkWatchedMode) -> Any {
    override fun invoke(mode: AutoMarkWatchedMode): Any = "mode_${mode.name}"
}
