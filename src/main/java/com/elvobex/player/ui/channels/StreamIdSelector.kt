/*
 * Maps each stream to its id, which fits the key shape StreamKeyAt takes.
 */
package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Stream

internal object StreamIdSelector : (Stream) -> Any {
    override fun invoke(
        stream: Stream,
    ): Any {
        return stream.id
    }
}
