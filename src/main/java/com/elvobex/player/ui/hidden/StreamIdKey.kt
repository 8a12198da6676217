/*
 * Returns a Stream's id as an untyped key.
 */
package com.elvobex.player.ui.hidden

import com.elvobex.player.domain.model.Stream

internal object StreamIdKey : (Stream) -> Any {
    override fun invoke(stream: Stream): Any = stream.id
}
