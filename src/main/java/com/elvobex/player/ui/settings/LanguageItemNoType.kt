/*
 * Gives every language pair a null content type, so all rows share one type.
 */
package com.elvobex.player.ui.settings

internal object LanguageItemNoType : Function1<Pair<String, String>, Nothing?> {
    override fun invoke(p1: Pair<String, String>): Nothing? = null
}
