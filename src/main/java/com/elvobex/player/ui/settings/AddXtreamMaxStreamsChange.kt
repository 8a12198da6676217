package com.elvobex.player.ui.settings

import androidx.compose.runtime.MutableIntState

/** Conserva solo los dígitos del texto; si no forman un número, usa 0. */
internal class AddXtreamMaxStreamsChange(
    private val maxConcurrentStreamsState: MutableIntState,
) : (String) -> Unit {
    override fun invoke(v: String) {
        // Example: "1a2" gives 12; empty text or digits beyond Int range give 0.
        val numeric = v.filter { it.isDigit() }.toIntOrNull() ?: 0
        maxConcurrentStreamsState.intValue = numeric
    }
}
