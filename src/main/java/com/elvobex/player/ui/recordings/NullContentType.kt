/*
 * Content-type function that ignores its item and always returns null.
 */
package com.elvobex.player.ui.recordings

internal fun NullContentType(item: Any?): Nothing? = null
