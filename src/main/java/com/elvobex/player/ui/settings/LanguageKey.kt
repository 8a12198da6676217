package com.elvobex.player.ui.settings

import kotlin.Pair

/**
 * Keys language rows by code with a sub_ prefix. Duplicate codes give duplicate keys.
 */
internal object LanguageKey : Function1<Pair<String, String>, String> {
    override operator fun invoke(it: Pair<String, String>): String {
        return "sub_" + it.first
    }
}
