package com.elvobex.player.ui.channels

import java.util.Comparator

/**
 * Playlist category score sorting (descending)
 */
class PlaylistCategoryScoreComparator : Comparator<Pair<*, Int>> {
    override fun compare(a: Pair<*, Int>, b: Pair<*, Int>): Int {
        // b before a gives descending score order, so 7 sorts before 3. Ties compare equal.
        return compareValues(b.second, a.second) // Descending
    }
}
