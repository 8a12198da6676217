/*
 * Content-type function that returns null for every item, whatever its argument.
 */
package com.elvobex.player.ui.vod

internal object NullContentType : Function1<Any?, Nothing?> { override fun invoke(item: Any?): Nothing? = null }
