/*
 * Validates the name, server URL, username and password on each click, writes a message into the
 * error state of each failing field, and calls onSave with all eight form values only if none
 * failed. Error states are set here and cleared only by the field change handlers.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/** Guarda el formulario de Xtream tras validar nombre, URL, usuario y contraseña. */
internal class AddXtreamSaveClick(
    private val onSave: (String, String, String, String, Boolean, Int, Boolean, Int) -> Unit,
    private val nameState: MutableState<String>,
    private val nameErrorState: MutableState<String?>,
    private val serverUrlState: MutableState<String>,
    private val serverUrlErrorState: MutableState<String?>,
    private val usernameState: MutableState<String>,
    private val usernameErrorState: MutableState<String?>,
    private val passwordState: MutableState<String>,
    private val passwordErrorState: MutableState<String?>,
    private val autoUpdateState: MutableState<Boolean>,
    private val updateIntervalState: MutableIntState,
    private val importEpgState: MutableState<Boolean>,
    private val maxConcurrentStreamsState: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // No check returns early, so a click with every field blank sets all four messages
        // together.
        var hasError = false
        if (nameState.value.isBlank()) {
            nameErrorState.value = "El nombre es requerido"
            hasError = true
        }
        if (serverUrlState.value.isBlank()) {
            serverUrlErrorState.value = "La URL del servidor es requerida"
            hasError = true
        } else if (!serverUrlState.value.startsWith("http://") && !serverUrlState.value.startsWith("https://")) {
            serverUrlErrorState.value = "URL inválida"
            hasError = true
        }
        if (usernameState.value.isBlank()) {
            usernameErrorState.value = "El usuario es requerido"
            hasError = true
        }
        if (passwordState.value.isBlank()) {
            passwordErrorState.value = "La contraseña es requerida"
            hasError = true
        }
        if (!hasError) {
            // Argument order must match onSave's signature, with the interval Int before the EPG
            // Boolean, and values are passed untrimmed, so a name " TV " is saved with its spaces.
            onSave(
                nameState.value,
                serverUrlState.value,
                usernameState.value,
                passwordState.value,
                autoUpdateState.value,
                updateIntervalState.intValue,
                importEpgState.value,
                maxConcurrentStreamsState.intValue,
            )
        }
    }
}
