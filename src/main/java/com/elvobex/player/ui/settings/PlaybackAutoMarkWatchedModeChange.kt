/*
 * Accepts an auto-mark-watched mode and returns without acting on it.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.data.local.preferences.AutoMarkWatchedMode

private object PlaybackAutoMarkWatchedModeChange : ((AutoMarkWatchedMode) -> Unit) {
    override fun invoke(it: AutoMarkWatchedMode) = Unit
}
