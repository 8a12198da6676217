/*
 * Keys each stream by its id, so the index passed in is never used.
 */
package com.elvobex.player.ui.player

import com.elvobex.player.domain.model.Stream

internal object StreamSelectorKeyOf : (Int, Stream) -> Any? {
    override fun invoke(index: Int, stream: Stream): Any? = stream.id
}
