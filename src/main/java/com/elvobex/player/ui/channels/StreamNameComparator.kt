/*
 * Sorts streams by lowercased name; compareValues places a null name before any non-null name, and
 * two nulls compare equal.
 */
package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Stream

import java.util.Comparator

/**
 * Stream name sorting
 */
class StreamNameComparator : Comparator<Stream> {
    override fun compare(a: Stream, b: Stream): Int {
        val aName = a.name?.lowercase()
        val bName = b.name?.lowercase()
        return compareValues(aName, bName)
    }
}
