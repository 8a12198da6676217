/*
 * Keys each stream by its id, so its position in the list has no effect on the key.
 */
package com.elvobex.player.ui.player

import com.elvobex.player.domain.model.Stream

private object StreamListKeyOf : (Int, Stream) -> Any? {
    override fun invoke(index: Int, stream: Stream): Any? = stream.id
}
