/*
 * A single shared instance that accepts any stream and ignores it.
 */
package com.elvobex.player.ui.search

import com.elvobex.player.domain.model.Stream

/** No-op stream handler. */
internal object StreamOptionsEmptyHandler : (Stream) -> Unit {
    override fun invoke(stream: Stream) = Unit
}
