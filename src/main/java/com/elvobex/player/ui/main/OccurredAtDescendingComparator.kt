package com.elvobex.player.ui.main

import com.elvobex.player.data.local.database.entity.StreamFailureEntity

/** Compares two failures by occurredAt descending (newer first). */
internal class OccurredAtDescendingComparator : Comparator<StreamFailureEntity> {
    /**
     * Arguments are swapped so newer comes first, e.g. 200 sorts before 100.
     */
    override fun compare(o1: StreamFailureEntity, o2: StreamFailureEntity): Int =
        compareValues(o2.occurredAt, o1.occurredAt)
}
