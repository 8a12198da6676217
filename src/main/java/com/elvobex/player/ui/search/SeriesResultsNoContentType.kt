package com.elvobex.player.ui.search

/**
 * A shared function that ignores its argument and always returns null.
 */
internal object SeriesResultsNoContentType : (Any?) -> Nothing? {
    override fun invoke(any: Any?) = null
}
