package com.elvobex.player.ui.player

import com.elvobex.player.domain.model.EpgProgram

/** Content type of every program item: null. */
internal class ProgramNullKeyByIndex(private val items: List<EpgProgram>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        // The lookup still throws for an out-of-range index before returning null.
        items[i]
        return null
    }
}
