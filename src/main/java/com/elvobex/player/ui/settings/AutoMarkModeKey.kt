/*
 * Builds a string key for each mode by prefixing its enum name, for example SECONDS gives
 * mode_SECONDS.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.data.local.preferences.AutoMarkWatchedMode

internal object AutoMarkModeKey : Function1<AutoMarkWatchedMode, String> {
    override operator fun invoke(mode: AutoMarkWatchedMode): String {
        return "mode_" + mode.name
    }
}
