/*
 * Row model that pairs a channel with its airing program, an optional next program, and a progress
 * value.
 */
package com.elvobex.player.ui.home

import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.EpgProgram

data class NowOnTvItem(
    val channel: Channel,
    val currentProgram: EpgProgram,
    val nextProgram: EpgProgram? = null,
    val progressPercent: Int = 0,
)
