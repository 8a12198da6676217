/*
 * Turns a list index into an item key by passing the pair at that index to key.
 */
package com.elvobex.player.ui.settings

internal class LanguageItemKey(
    private val key: (Pair<String, String>) -> Any,
    private val items: List<Pair<String, String>>,
) : Function1<Int, Any> {
    override fun invoke(p1: Int): Any = key(items[p1])
}
