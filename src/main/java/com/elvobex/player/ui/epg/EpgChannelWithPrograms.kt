/*
 * Pairs one channel with the EPG programs listed for it.
 */
package com.elvobex.player.ui.epg

import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.EpgProgram

data class EpgChannelWithPrograms(
    val channel: Channel,
    val programs: List<EpgProgram>
)
