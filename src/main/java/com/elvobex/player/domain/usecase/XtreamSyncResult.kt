/*
 * Holds per-playlist import counts, whether the JSON API was used, and error messages, which
 * default to an empty list.
 */
package com.elvobex.player.domain.usecase

data class XtreamSyncResult(
    val playlistId: Long,
    val liveStreamsImported: Int,
    val vodStreamsImported: Int,
    val seriesImported: Int,
    val categoriesImported: Int,
    val usedJsonApi: Boolean,
    val errors: List<String> = emptyList()
)
