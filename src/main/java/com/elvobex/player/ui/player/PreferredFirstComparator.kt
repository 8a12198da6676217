/*
 * Orders streams by the isPreferred flag alone, so equal flags compare as 0.
 */
package com.elvobex.player.ui.player

import com.elvobex.player.domain.model.Stream

import java.util.Comparator

/**
 * Preferred streams first.
 */
internal class PreferredFirstComparator<T> : Comparator<Stream> {
    /**
     * The arguments are swapped so that true, which is greater than false, sorts first.
     */
    override fun compare(
        o1: Stream,
        o2: Stream,
    ): Int = compareValues(o2.isPreferred, o1.isPreferred)
}
