/*
 * Pairs a matched program with its channel and how it matched.
 */
package com.elvobex.player.ui.epg

import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.EpgProgram

data class EpgSearchResult(
    val channel: Channel,
    val program: EpgProgram,
    val matchType: SearchMatchType
)
