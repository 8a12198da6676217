/*
 * Puts higher scores first by comparing b's score to a's; ties return 0.
 */
package com.elvobex.player.ui.channels

import java.util.Comparator

/**
 * Stream score sorting (descending)
 */
class StreamScoreComparator : Comparator<Pair<*, Int>> {
    override fun compare(a: Pair<*, Int>, b: Pair<*, Int>): Int {
        return compareValues(b.second, a.second) // Descending
    }
}
