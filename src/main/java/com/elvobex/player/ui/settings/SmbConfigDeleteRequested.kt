/*
 * Callback that passes an SMB config the user wants removed to the view model as
 * DeleteSmbConfigClicked.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.domain.model.SmbConfig

internal class SmbConfigDeleteRequested(private val viewModel: SettingsViewModel) : (SmbConfig) -> Unit {
    override fun invoke(it: SmbConfig) {
        viewModel.onEvent(SettingsEvent.DeleteSmbConfigClicked(it))
    }
}
