package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Stream

/**
 * Comparator por nombre del stream para ordenar los streams de una categoría
 * (alfabético, ignorando mayúsculas).
 */
private class StreamNameComparator : Comparator<Stream> {
    /**
     * compareValues sorts streams with a null name before all named ones.
     */
    override fun compare(o1: Stream, o2: Stream): Int =
        compareValues(a = o1.name?.lowercase(java.util.Locale.ROOT), b = o2.name?.lowercase(java.util.Locale.ROOT))
}
