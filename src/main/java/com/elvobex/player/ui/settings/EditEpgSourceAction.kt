/*
 * Click callback bound to one EPG source. Invoking it sends that source's edit event to the view
 * model.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.domain.model.EpgSource

internal class EditEpgSourceAction(private val viewModel: SettingsViewModel, private val source: EpgSource) : () -> Unit {
    override fun invoke() {
        viewModel.onEvent(SettingsEvent.EditEpgSourceClicked(source))
    }
}
