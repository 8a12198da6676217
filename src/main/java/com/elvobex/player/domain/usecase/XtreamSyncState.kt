/*
 * A sealed hierarchy of the stages an Xtream sync can report: idle, authenticating, fetching,
 * saving, then completed or error. Because it is sealed, a `when` over it can cover every stage
 * without an else branch.
 */
package com.elvobex.player.domain.usecase

/**
 * Xtream sync state
 */
sealed class XtreamSyncState {

    data object Idle : XtreamSyncState()

    data object Authenticating : XtreamSyncState()

    /**
     * The per-type counts default to zero, so they can be filled in as each content type arrives.
     */
    data class FetchingContent(
        val type: String,
        val progress: Int,
        val liveCount: Int = 0,
        val vodCount: Int = 0,
        val seriesCount: Int = 0
    ) : XtreamSyncState()

    data class Saving(
        val itemsSaved: Int,
        val totalItems: Int,
        val progress: Int,
        val contentType: String = "",
        val liveCount: Int = 0,
        val vodCount: Int = 0,
        val seriesCount: Int = 0
    ) : XtreamSyncState()

    data class Completed(
        val liveStreams: Int,
        val vodStreams: Int,
        val series: Int,
        val categories: Int,
        val usedJsonApi: Boolean
    ) : XtreamSyncState()

    /**
     * The exception is optional, so an error can be reported with only a message.
     */
    data class Error(
        val message: String,
        val exception: Throwable? = null
    ) : XtreamSyncState()
}
