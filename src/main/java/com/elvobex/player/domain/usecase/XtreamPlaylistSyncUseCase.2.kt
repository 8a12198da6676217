package com.elvobex.player.domain.usecase

import android.util.Log
import com.elvobex.player.data.local.database.dao.MovieDao
import com.elvobex.player.data.local.database.entity.MovieEntity
import com.elvobex.player.data.remote.xtream.model.XtreamVodStream
import java.time.Instant
import kotlinx.coroutines.flow.MutableStateFlow

class XtreamPlaylistSyncUseCase(
private val movieDao: MovieDao
) {
private val _syncState = MutableStateFlow<XtreamSyncState>(XtreamSyncState.Idle)

    private suspend fun saveMovies(  
        streams: List<XtreamVodStream>,  
        serverUrl: String,  
        username: String,  
        password: String,  
        playlistId: Long,  
        categoryMap: Map<String, Long>,  
        progressBase: Int,  
        progressRange: Int,  
        currentStep: Int  
    ): Int {  
        val totalMovies = streams.size  
        // An empty list returns before any sync state is published.
        if (totalMovies == 0) return 0  

        var saved = 0  
        // One timestamp is shared by every row built in this call.
        val now = Instant.now()  

        fun buildEntity(stream: XtreamVodStream): MovieEntity {
            // A non-numeric category id becomes null.
            val categoryId = stream.categoryId?.toLongOrNull()
            // Category keys end with "_<categoryId>"; the part before the first "_" is kept
            val categoryEntry = categoryMap.entries.firstOrNull { it.key.endsWith("_${stream.categoryId}") }
            val categoryExternalId = categoryEntry?.key?.substringBefore("_")
            // The added value is read as epoch seconds; if conversion throws or it is null, the
            // sync time is used.
            val addedAt = stream.added?.let {
                try {
                    Instant.ofEpochSecond(it.toLong())
                } catch (e: Exception) {
                    now
                }
            } ?: now

            return MovieEntity(
                id = 0L,
                streamId = stream.streamId,
                playlistId = playlistId,
                categoryId = categoryId,
                categoryExternalId = categoryExternalId,
                name = stream.name,
                streamUrl = stream.buildStreamUrl(serverUrl, username, password),
                containerExtension = stream.containerExtension,
                customSid = stream.customSid,
                logoUrl = stream.streamIcon,
                rating = stream.rating?.toFloatOrNull(),
                rating5Based = stream.rating5Based?.toFloat(),
                tmdbId = stream.tmdb?.toIntOrNull(),
                trailer = stream.trailer,
                addedAt = addedAt,
                createdAt = now,
                updatedAt = now
            )
        }

    // Pre-load existing movies by stream id, in chunks to stay under the SQL variable limit
    val streamIds = streams.map { it.streamId }
    // If a stream id occurs twice in the stored rows, the last one read wins.
    val existing = streamIds.chunked(900)
        .flatMap { chunk ->
            movieDao.getByStreamIds(chunk).map { it.streamId to it }
        }
        .toMap()

    Log.d(TAG, "Pre-loaded ${existing.size} existing movies out of ${streams.size}")

        // Any stored movie with one of these stream ids selects refresh mode; stored rows are kept
        // as they are, not updated.
        if (existing.isNotEmpty()) {  
            // REFRESH: INSERT only NEW movies (skip existing ones)  
            Log.d(TAG, "Refresh mode - inserting new movies only, skipping ${existing.size} existing")  
            streams.chunked(2000).forEachIndexed { batchIndex, batch ->  
                try {  
                    val entities = batch.mapNotNull { stream ->  
                        // Skip if movie already exists  
                        if (existing.containsKey(stream.streamId)) return@mapNotNull null  
                        buildEntity(stream)  
                    }  
                    // Use INSERT IGNORE to skip duplicates if they exist  
                    if (entities.isNotEmpty()) {  
                        movieDao.insertAllIgnore(entities)  
                    }  
                    // Skipped movies count as processed for progress  
                    saved += batch.size  
                    // Integer division of processed over total scaled to progressRange; for
                    // example 2000 of 5000 with a range of 40 adds 16 to progressBase.
                    val progress = if (totalMovies > 0) (saved * progressRange / totalMovies) else 0  
                    _syncState.value = XtreamSyncState.Saving(  
                        saved,  
                        totalMovies,  
                        progressBase + progress,  
                        "pel\u00edculas",  
                        currentStep,  
                        saved,  
                        0  
                    )  
                } catch (e: Exception) {  
                    // A failed batch is logged and not counted; later batches still run, so the
                    // returned count and progress stay below the total.
                    Log.w(TAG, "Failed to save movies batch $batchIndex", e)  
                }  
            }  
        } else {  
            // FIRST INSERT: Use bulk insert for much faster insertion  
            Log.d(TAG, "First import detected - using fast bulk insert for all $totalMovies movies")  
            streams.chunked(2000).forEachIndexed { batchIndex, batch ->  
                try {  
                    val entities = batch.map { stream ->   
                        buildEntity(stream)  
                    }  
                    // Bulk insert - MUCH faster than individual inserts  
                    movieDao.insertAllIgnore(entities)  
                    // Counts only rows sent for insert; a failed batch adds nothing.
                    saved += entities.size  
                    val progress = if (totalMovies > 0) (saved * progressRange / totalMovies) else 0  
                    _syncState.value = XtreamSyncState.Saving(  
                        saved,  
                        totalMovies,  
                        progressBase + progress,  
                        "pel\u00edculas",  
                        currentStep,  
                        saved,  
                        0  
                    )  
                    // Logs batch 0 and then every tenth batch, i.e. every 20,000 movies.
                    if (batchIndex % 10 == 0) {  
                        Log.d(TAG, "Inserted movies batch $batchIndex: $saved/$totalMovies")  
                    }  
                } catch (e: Exception) {  
                    Log.w(TAG, "Failed to insert movies batch $batchIndex", e)  
                }  
            }  
        }  

        return saved  
    }

    companion object {
        private const val TAG = "XtreamPlaylistSyncUseCase"
    }

}
