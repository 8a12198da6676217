package com.elvobex.player.ui.common.components

import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.EpgProgram

/**
 * Data class for channel card display with EPG and stream info.
 */
data class ChannelCardData(
    val channel: Channel,
    val currentProgram: EpgProgram? = null,
    val nextProgram: EpgProgram? = null,
    val programProgress: Float = 0f,  // Progress within current program
    val streamCount: Int = 1,          // Number of available streams
    val bestQuality: String? = null    // Best available quality label
)
