/*
 * Content-type function that ignores its item and always returns null.
 */
package com.elvobex.player.ui.player.components

@Suppress("NOTHING_TO_INLINE", "EXPERIMENTAL_FEATURE_WARNING")
object DefaultContentType : ((Any?) -> Nothing?) {
    override inline operator fun invoke(item: Any?) = null
}
