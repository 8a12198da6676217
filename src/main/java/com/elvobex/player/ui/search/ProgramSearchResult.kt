/*
 * Holds one search hit: an EPG program, its channel, a live flag (default false) and a match type
 * (default TITLE).
 */
package com.elvobex.player.ui.search

import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.EpgProgram

data class ProgramSearchResult(
    val program: EpgProgram,
    val channel: Channel,
    val isLive: Boolean = false,
    val matchType: ProgramMatchType = ProgramMatchType.TITLE
)
