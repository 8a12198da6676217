package com.elvobex.player.ui.settings

import androidx.compose.runtime.MutableIntState

/** Selecciona el intervalo de actualización en horas. */
internal class AddXtreamIntervalSelect(
    private val hours: Int,
    private val updateIntervalState: MutableIntState,
) : () -> Unit {
    /**
     * Each option holds its own hours value; no range check applies.
     */
    override fun invoke() {
        updateIntervalState.intValue = hours
    }
}
