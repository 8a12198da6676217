package com.elvobex.player.ui.home

import com.elvobex.player.domain.model.Channel
import java.util.Comparator

/** Orders channels by last watched time, most recent first. */
class FavoriteCategoryRowsComparator1<T> : Comparator<T?> {
    /**
     * Passing b before a reverses the order, so later lastWatchedAt sorts first. A null or
     * non-Channel argument fails the cast.
     */
    override fun compare(a: T?, b: T?) = compareValues(
        (b as Channel).lastWatchedAt,
        (a as Channel).lastWatchedAt
    )
}
