package com.elvobex.player.ui.settings

/**
 * Returns null for every language pair, so all rows share one content type.
 */
internal object LanguageNullContentType : Function1<Pair<String, String>, Any?> {
    override operator fun invoke(it: Pair<String, String>): Any? {
        return null
    }
}
