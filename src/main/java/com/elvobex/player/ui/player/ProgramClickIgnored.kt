package com.elvobex.player.ui.player

import com.elvobex.player.domain.model.EpgProgram

/** Default program click handler; does nothing. */
internal object ProgramClickIgnored : (EpgProgram) -> Unit {
    /**
     * A singleton, so every default use shares one no-op instance.
     */
    override fun invoke(program: EpgProgram) {
    }
}
