package com.elvobex.player.ui.home

import com.elvobex.player.domain.model.Channel
import java.util.Comparator

/** Orders channels by last watched time, most recent first. */
class FavoriteChannelsComparator<T> : Comparator<T?> {
    /**
     * Swapping b and a gives newest-first order. A null or non-Channel element fails the cast.
     */
    override fun compare(a: T?, b: T?) = compareValues(
        (b as Channel).lastWatchedAt,
        (a as Channel).lastWatchedAt
    )
}
