/*
 * Orders scored pairs by their Int score, highest first, by swapping the compared arguments.
 */
package com.elvobex.player.ui.channels

import java.util.Comparator

/**
 * Channel score sorting (descending)
 */
class ChannelScoreComparator : Comparator<Pair<*, Int>> {
    override fun compare(a: Pair<*, Int>, b: Pair<*, Int>): Int {
        return compareValues(b.second, a.second) // Descending
    }
}
