/*
 * Maps each stream to its id, the key shape StreamRowKeyAt takes.
 */
package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Stream

internal object StreamRowIdSelector : (Stream) -> Any {
    override fun invoke(stream: Stream): Any = stream.id
}
