/*
 * Orders channels into three ranks, and the lower rank sorts first.
 */
package com.elvobex.player.ui.home

import com.elvobex.player.domain.model.Channel

class loadNowOnTvCompareBy : Comparator<Channel> {
    /**
     * Favorites with plays rank 0, non-favorites with plays rank 1, and any channel with no plays
     * ranks 2, favorite or not.
     */
    override fun compare(a: Channel, b: Channel): Int = compareValues(
        if (a.isFavorite && a.playCount > 0) 0 else if (a.isFavorite || a.playCount <= 0) 2 else 1,
        if (b.isFavorite && b.playCount > 0) 0 else if (b.isFavorite || b.playCount <= 0) 2 else 1
    )
}
