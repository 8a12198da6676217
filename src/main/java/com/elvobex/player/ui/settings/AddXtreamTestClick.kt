/*
 * Runs one connection test at a time, with testingState as the lock: it is set before testCallback
 * is called and released in the completion lambda, which also stores the result pair.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.MutableState

/** Prueba la conexión si no hay otra prueba en curso y los campos están completos. */
internal class AddXtreamTestClick(
    private val testCallback: (String, String, String, (Boolean, String) -> Unit) -> Unit,
    private val testingState: MutableState<Boolean>,
    private val serverUrlState: MutableState<String>,
    private val usernameState: MutableState<String>,
    private val passwordState: MutableState<String>,
    private val connectionTestResultState: MutableState<Pair<Boolean, String>?>,
) : () -> Unit {
    override fun invoke() {
        // Incomplete fields make the click do nothing and set no error messages, unlike the save
        // click.
        if (!testingState.value &&
            serverUrlState.value.isNotBlank() &&
            usernameState.value.isNotBlank() &&
            passwordState.value.isNotBlank()
        ) {
            testingState.value = true
            testCallback(
                serverUrlState.value,
                usernameState.value,
                passwordState.value,
            ) { success, message ->
                connectionTestResultState.value = Pair(success, message)
                // Until this runs, every further click is ignored, and the earlier result pair
                // stays in its state until the line above replaces it.
                testingState.value = false
            }
        }
    }
}
