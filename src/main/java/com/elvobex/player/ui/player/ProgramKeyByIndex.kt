package com.elvobex.player.ui.player

import com.elvobex.player.domain.model.EpgProgram

/**
 * Resolves the lazy list key of the program at an index through [key].
 */
internal class ProgramKeyByIndex(
    private val key: (Int, EpgProgram) -> Any?,
    private val items: List<EpgProgram>,
) : (Int) -> Any? {
    /**
     * Throws for an index outside items, and the key function receives both index and program.
     */
    override fun invoke(index: Int): Any? =
        key(index, items[index])
}
