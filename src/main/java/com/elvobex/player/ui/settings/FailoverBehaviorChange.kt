/*
 * Wraps the chosen failover behavior in a SetFailoverBehavior event and passes it to the view
 * model's onEvent.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.data.local.preferences.FailoverBehavior

fun FailoverBehaviorChange(
    failoverBehavior: com.elvobex.player.data.local.preferences.FailoverBehavior,
    viewModel: SettingsViewModel
) {
    viewModel.onEvent(SettingsEvent.SetFailoverBehavior(failoverBehavior))
}
