/*
 * Wraps a stream comparator and breaks its ties by descending qualityScore.
 */
package com.elvobex.player.ui.player

import com.elvobex.player.domain.model.Stream

import java.util.Comparator

internal class QualityScoreTieBreakComparator<T>(
    private val comparator: Comparator<Stream>,
) : Comparator<Stream> {
    override fun compare(
        o1: Stream,
        o2: Stream,
    ): Int {
        val base = comparator.compare(o1, o2)
        if (base != 0) return base
        // The arguments are swapped so a higher score sorts first: with scores 80 and 60, the 80
        // comes first.
        return compareValues(o2.qualityScore, o1.qualityScore)
    }
}
