/*
 * Function object that returns the first component of any Pair.
 */
package com.elvobex.player.ui.settings

private object AudioLanguagePairFirstLambda : (Pair<*, *>) -> Any? {
    override fun invoke(it: Pair<*, *>): Any? = it.first
}
