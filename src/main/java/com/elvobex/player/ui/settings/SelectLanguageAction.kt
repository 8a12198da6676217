/*
 * Click action built by LanguageItem that sends its captured language code to the change callback.
 */
package com.elvobex.player.ui.settings

internal class SelectLanguageAction(
    private val onPreferredSubtitleLanguageChange: Function1<String, Unit>,
    private val code: String,
) : Function0<Unit> {
    override operator fun invoke() {
        onPreferredSubtitleLanguageChange(code)
    }
}
