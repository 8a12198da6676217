/*
 * Sends each chosen seconds-before-end value to the view model as a
 * SetAutoMarkWatchedSecondsBeforeEnd event, with no range check.
 */
package com.elvobex.player.ui.settings

@Suppress("FunctionName")
internal class AutoMarkSecondsChangeLambda(
    private val viewModel: SettingsViewModel,
) : Function1<Int, Unit> {
    override fun invoke(it: Int) {
        viewModel.onEvent(SettingsEvent.SetAutoMarkWatchedSecondsBeforeEnd(it))
    }
}
