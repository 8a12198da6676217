/*
 * Builds an EPG source's list key by prefixing its id, so id 7 gives "epg_7".
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.domain.model.EpgSource

internal object ListsEpgKeyMapper : Function1<EpgSource, String> {
    override fun invoke(p1: EpgSource): String = "epg_${p1.id}"
}
