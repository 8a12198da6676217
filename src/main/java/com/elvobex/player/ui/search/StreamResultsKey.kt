/*
 * Maps an index to a key by applying the key function to items[index].
 */
package com.elvobex.player.ui.search

internal class StreamResultsKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
