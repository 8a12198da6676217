/*
 * Holds how many items of each kind a backup contains and sums them into one total; every count
 * defaults to zero, so callers pass only the kinds they counted.
 */
package com.elvobex.player.domain.model.backup

data class BackupItemCounts(
        val playlists: Int = 0,
        val epgSources: Int = 0,
        val channels: Int = 0,
        val streams: Int = 0,
        val categories: Int = 0,
        val favoriteCategories: Int = 0,
        val channelFavoriteMappings: Int = 0,
        val channelStreamMappings: Int = 0,
        val scheduledRecordings: Int = 0,
        val movies: Int = 0,
        val series: Int = 0,
        val episodes: Int = 0,
        val smbConfigs: Int = 0
) {
    /**
     * Recomputed from all thirteen counts on each read, so copies stay consistent; e.g. playlists
     * 2, channels 100, streams 300 gives 402.
     */
    val totalItems: Int
        get() =
                playlists +
                epgSources +
                channels +
                streams +
                categories +
                favoriteCategories +
                channelFavoriteMappings +
                channelStreamMappings +
                scheduledRecordings +
                movies +
                series +
                episodes +
                smbConfigs
}
