/*
 * Click action that passes its captured mode to the change callback each time it runs. It holds no
 * other state.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.data.local.preferences.AutoMarkWatchedMode

internal class SelectAutoMarkModeAction(
    private val onAutoMarkWatchedModeChange: Function1<AutoMarkWatchedMode, Unit>,
    private val mode: AutoMarkWatchedMode,
) : Function0<Unit> {
    override operator fun invoke() {
        onAutoMarkWatchedModeChange(mode)
    }
}
