package com.elvobex.player.ui.player

import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.EpgProgram

/**
 * EPG data for a channel (current and next program).
 */
data class ChannelEpgData(
    val channel: Channel,
    val currentProgram: EpgProgram? = null,
    val nextProgram: EpgProgram? = null
)
