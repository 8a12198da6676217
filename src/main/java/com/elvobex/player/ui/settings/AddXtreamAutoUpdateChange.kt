/*
 * Copies each auto-update toggle value into the shared Compose state passed in.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.MutableState

internal class AddXtreamAutoUpdateChange(
    private val autoUpdateState: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(v: Boolean) {
        autoUpdateState.value = v
    }
}
