/*
 * Content-type function that returns null for any item it is given.
 */
package com.elvobex.player.ui.search

internal object SuggestedChannelsNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
