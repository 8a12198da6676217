/*
 * Click callback bound to one EPG source when it is built. Invoking it sends that source's delete
 * event to the view model.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.domain.model.EpgSource

internal class DeleteEpgSourceAction(private val viewModel: SettingsViewModel, private val source: EpgSource) : () -> Unit {
    override fun invoke() {
        viewModel.onEvent(SettingsEvent.DeleteEpgSourceClicked(source))
    }
}
