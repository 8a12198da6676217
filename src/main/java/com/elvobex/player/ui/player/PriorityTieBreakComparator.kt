/*
 * Wraps a stream comparator and breaks its ties by ascending priority.
 */
package com.elvobex.player.ui.player

import com.elvobex.player.domain.model.Stream

import java.util.Comparator

internal class PriorityTieBreakComparator<T>(
    private val comparator: Comparator<Stream>,
) : Comparator<Stream> {
    override fun compare(
        o1: Stream,
        o2: Stream,
    ): Int {
        val base = comparator.compare(o1, o2)
        if (base != 0) return base
        // A lower priority sorts first: priorities 1 and 3 give a negative result.
        return compareValues(o1.priority, o2.priority)
    }
}
