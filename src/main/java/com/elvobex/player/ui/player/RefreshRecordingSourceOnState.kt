/*
 * Forwards to refreshActiveRecordingSource as a suspend extension on PlayerService.
 */
package com.elvobex.player.ui.player

internal suspend fun PlayerService.refreshRecordingSourceOnState() {
    refreshActiveRecordingSource()
}
