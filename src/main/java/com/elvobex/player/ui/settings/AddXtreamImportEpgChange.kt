/*
 * Copies each EPG import toggle value into the shared Compose state passed in.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.MutableState

internal class AddXtreamImportEpgChange(
    private val importEpgState: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(v: Boolean) {
        importEpgState.value = v
    }
}
