/*
 * Wraps another channel comparator and breaks its ties by putting the higher playCount first.
 */
package com.elvobex.player.ui.home

import com.elvobex.player.domain.model.Channel

class loadNowOnTvThenByDescending(
    private val comparator: Comparator<Channel>,
) : Comparator<Channel> {
    override fun compare(a: Channel, b: Channel): Int {
        val primary = comparator.compare(a, b)
        // The arguments are swapped, so when the primary result is 0, playCount 5 sorts before 2.
        return if (primary != 0) primary else compareValues(b.playCount, a.playCount)
    }
}
