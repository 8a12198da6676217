/*
 * Wraps a primary channel comparator and breaks its ties by lowercase name. For example, among
 * equal favorites "abc" sorts before "Bcd".
 */
package com.elvobex.player.ui.player

import com.elvobex.player.domain.model.Channel

/** Secondary comparator that uses name for tie-breaking. */
private class ThenByNameComparator(
    private val primary: Comparator<Channel>
) : Comparator<Channel> {
    override fun compare(a: Channel, b: Channel): Int {
        val primaryResult = primary.compare(a, b)
        if (primaryResult != 0) return primaryResult
        return compareValues(a.name.lowercase(), b.name.lowercase())
    }
}
