/*
 * Keys each pair by its first string, which must be unique within the list.
 */
package com.elvobex.player.ui.settings

internal object LanguageKeySelector : Function1<Pair<String, String>, Any> {
    override fun invoke(p1: Pair<String, String>): Any = p1.first
}
