package com.elvobex.player.ui.player

import com.elvobex.player.domain.model.EpgProgram

/** Lazy list key of a program: its id. */
internal object ProgramKeyOf : (Int, EpgProgram) -> Any? {
    /**
     * The index is ignored, and ids must be unique in a list because lazy lists reject duplicate
     * keys.
     */
    override fun invoke(index: Int, program: EpgProgram): Any? = program.id
}
