/*
 * Function object that ignores its argument and always returns null.
 */
package com.elvobex.player.ui.settings

object PreferredAudioLanguageNullTypeLambda : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
