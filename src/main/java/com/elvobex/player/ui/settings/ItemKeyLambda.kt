/*
 * Maps a list index to the key that the given function returns for the item there.
 */
package com.elvobex.player.ui.settings

@Suppress("FunctionName")
private class ItemKeyLambda(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
