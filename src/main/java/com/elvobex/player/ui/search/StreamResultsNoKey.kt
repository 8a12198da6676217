/*
 * A key function that returns null for every item, whatever the item is.
 */
package com.elvobex.player.ui.search

internal object StreamResultsNoKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
