/*
 * Callback that passes an SMB config the user wants changed to the view model as
 * EditSmbConfigClicked.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.domain.model.SmbConfig

internal class SmbConfigEditRequested(private val viewModel: SettingsViewModel) : (SmbConfig) -> Unit {
    override fun invoke(it: SmbConfig) {
        viewModel.onEvent(SettingsEvent.EditSmbConfigClicked(it))
    }
}
