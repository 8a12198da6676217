package com.elvobex.player.ui.settings

/**
 * Returns the key for the language pair at a position; an index outside items throws.
 */
internal class LanguageItemKey(
    private val key: Function1<Pair<String, String>, String>,
    private val items: List<Pair<String, String>>,
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
