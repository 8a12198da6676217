/*
 * Uses a stream's id as its lazy-list key, so ids must be unique within one list.
 */
package com.elvobex.player.ui.hidden

import com.elvobex.player.domain.model.Stream

internal object StreamKey : (Stream) -> Any {
    override fun invoke(it: Stream): Any {
        return it.id
    }
}
