/*
 * Function object that returns the stream from a pair and ignores the second value.
 */
package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Stream

private object FilterStreamsFirst : (Pair<Stream, *>) -> Stream {
    override fun invoke(pair: Pair<Stream, *>): Stream = pair.first
}
