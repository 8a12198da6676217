package com.elvobex.player.ui.player

import com.elvobex.player.domain.model.Channel

/**
 * Pending player action: change channel, change stream or exit.
 */
sealed class PendingRecordingAction {
    data class ChangeChannel(val channel: Channel) : PendingRecordingAction()
    data class ChangeStream(val streamIndex: Int) : PendingRecordingAction()
    /**
     * ExitPlayer carries no data, so one shared instance serves every use.
     */
    data object ExitPlayer : PendingRecordingAction()
}
