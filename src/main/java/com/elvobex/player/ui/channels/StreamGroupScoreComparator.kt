package com.elvobex.player.ui.channels

import java.util.Comparator

/**
 * Stream group score sorting (descending)
 */
class StreamGroupScoreComparator : Comparator<Pair<*, Int>> {
    override fun compare(a: Pair<*, Int>, b: Pair<*, Int>): Int {
        // Reversed arguments put higher scores first, so 7 sorts before 3. Ties return 0.
        return compareValues(b.second, a.second) // Descending
    }
}
