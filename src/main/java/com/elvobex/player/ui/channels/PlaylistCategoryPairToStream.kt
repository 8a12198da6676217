/*
 * Drops the score from a scored stream pair, returning only the stream.
 */
package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Stream

/**
 * Mapper for playlist category streams
 */
internal object PlaylistCategoryPairToStream : (Pair<Stream, Int>) -> Stream {
    override fun invoke(pair: Pair<Stream, Int>): Stream = pair.first
}
