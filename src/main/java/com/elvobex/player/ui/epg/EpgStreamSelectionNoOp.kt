/*
 * Default stream selection handler that ignores the stream and p2 callback.
 */
package com.elvobex.player.ui.epg

import com.elvobex.player.domain.model.Stream

internal object EpgStreamSelectionNoOp : (Stream, () -> Unit) -> Unit {
    override fun invoke(
        p1: Stream,
        p2: () -> Unit,
    ) {
    }
}
