/*
 * Checks the name and URL on each click, writes a message into the error state of each failing
 * field, and calls onSave with the five form values only when every check passes. Error states are
 * only set here; the change handlers are what clear them.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/** Guarda el formulario después de validar nombre y URL. */
internal class AddSourceSaveClick(
    private val onSave: (String, String, Boolean, Int, Int) -> Unit,
    private val nameState: MutableState<String>,
    private val nameErrorState: MutableState<String?>,
    private val urlState: MutableState<String>,
    private val urlErrorState: MutableState<String?>,
    private val autoUpdateState: MutableState<Boolean>,
    private val updateIntervalState: MutableIntState,
    private val maxConcurrentStreamsState: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // Every check runs even after one fails, so all invalid fields show their messages at
        // once.
        var hasError = false
        if (nameState.value.isBlank()) {
            nameErrorState.value = "El nombre es requerido"
            hasError = true
        }
        if (urlState.value.isBlank()) {
            urlErrorState.value = "La URL es requerida"
            hasError = true
        } else if (!urlState.value.startsWith("http://") && !urlState.value.startsWith("https://")) {
            urlErrorState.value = "URL inválida"
            hasError = true
        }
        if (!hasError) {
            onSave(
                nameState.value,
                urlState.value,
                autoUpdateState.value,
                updateIntervalState.intValue,
                maxConcurrentStreamsState.intValue,
            )
        }
    }
}
