/*
 * No-argument callback that passes the captured language code to onPreferredAudioLanguageChange
 * when invoked.
 */
package com.elvobex.player.ui.settings

private class PreferredAudioLanguageSelectLambda(
    val onPreferredAudioLanguageChange: (String) -> Unit,
    val code: String,
) : Function0<Unit> {
    override fun invoke() {
        onPreferredAudioLanguageChange(code)
    }
}
