/*
 * Stream handler that does nothing and never invokes the p2 callback.
 */
package com.elvobex.player.ui.epg

import com.elvobex.player.domain.model.Stream

internal object EpgStreamActionNoOp : (Stream, () -> Unit) -> Unit {
    override fun invoke(
        p1: Stream,
        p2: () -> Unit,
    ) {
    }
}
