/*
 * Function object that writes every new domain text unchanged into the shared MutableState.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.MutableState

internal class SmbDomainChanged(
    private val domainState: MutableState<String>,
) : (String) -> Unit {
    override operator fun invoke(it: String) {
        domainState.value = it
    }
}
