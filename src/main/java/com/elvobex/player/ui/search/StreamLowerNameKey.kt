/*
 * Case-insensitive sort key for streams by name; a null name becomes an empty string.
 */
package com.elvobex.player.ui.search

import com.elvobex.player.domain.model.Stream

internal object StreamLowerNameKey : (Stream) -> Comparable<*> {
    override fun invoke(stream: Stream) = stream.name?.lowercase() ?: ""
}
