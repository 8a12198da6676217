package com.elvobex.player.domain.usecase

import android.util.Log
import com.elvobex.player.data.local.database.dao.CategoryMappingDao
import com.elvobex.player.data.local.database.dao.ChannelDao
import com.elvobex.player.data.local.database.dao.MovieDao
import com.elvobex.player.data.local.database.dao.SeriesDao
import com.elvobex.player.data.local.database.entity.SeriesEntity
import com.elvobex.player.data.remote.xtream.XtreamApiClient
import com.elvobex.player.data.remote.xtream.model.XtreamSeries
import com.elvobex.player.data.repository.PlaylistRepository
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow

class XtreamPlaylistSyncUseCase @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    private val xtreamApiClient: XtreamApiClient,
    private val channelDao: ChannelDao,
    private val movieDao: MovieDao,
    private val seriesDao: SeriesDao,
    private val categoryMappingDao: CategoryMappingDao
) {
    private val _syncState = MutableStateFlow<XtreamSyncState>(XtreamSyncState.Idle)

    /**
     * Stores the playlist's series in batches of 2000, publishing progress after each batch.
     * Returns the number of series processed.
     */
    private suspend fun saveSeries(
        seriesList: List<XtreamSeries>,
        serverUrl: String,
        username: String,
        password: String,
        playlistId: Long,
        categoryTypeMap: Map<String, Long>,
        totalImportedCount: Int,
        totalCount: Int,
        totalCategories: Int,
        seriesCategories: Int
    ): Int {
        // Returning early also keeps the progress division below away from a zero list size.
        if (seriesList.isEmpty()) return 0
        
        var seriesProcessed = 0
        // One timestamp for the whole run, so every row written here shares the same createdAt and
        // updatedAt.
        val importedAt = Instant.now()
        
        // Pre-load existing series in chunks of 900 ids so they can be skipped
        val existingIds = seriesList.map { it.seriesId }.chunked(900).flatMap { chunk ->
            seriesDao.getBySeriesIds(chunk).map { it.seriesId }
        }.toSet()
        
        Log.d(TAG, "Pre-loaded ${existingIds.size} existing series out of ${seriesList.size}")
        
        fun publishProgress() {
            // Scales this step onto totalCount with integer division, e.g. 2000 of 5000 series
            // with totalCount 10000 gives 4000.
            val weightedProgress = if (seriesList.isNotEmpty()) (seriesProcessed * totalCount) / seriesList.size else 0
            val progress = XtreamSyncState.Saving(
                seriesProcessed,
                seriesList.size,
                totalImportedCount + weightedProgress,
                "series",
                totalCategories,
                seriesCategories,
                seriesProcessed
            )
            _syncState.value = progress
        }
        
        fun buildSeriesEntity(series: XtreamSeries): SeriesEntity {
            // Null when the id is absent or not numeric; the category type lookup below uses the
            // raw string.
            val categoryIdLong = series.categoryId?.toLongOrNull()
            // Category map keys have the form "<type>_<categoryId>"
            val categoryType = categoryTypeMap.entries
                .find { entry -> entry.key.endsWith("_${series.categoryId}") }
                ?.key?.substringBefore("_")
            // Takes the first four characters, so "2019-05-01" gives 2019; anything non-numeric
            // gives null.
            val releaseYear = series.releaseDate?.take(4)?.toIntOrNull()
            
            return SeriesEntity(
                seriesId = series.seriesId,
                playlistId = playlistId,
                categoryId = categoryIdLong,
                categoryType = categoryType,
                name = series.name,
                posterUrl = series.cover,
                backdropUrl = series.backdropPath.firstOrNull(),
                plot = series.plot,
                cast = series.cast,
                director = series.director,
                genre = series.genre,
                releaseDate = series.releaseDate,
                releaseYear = releaseYear,
                rating = series.rating?.toFloatOrNull(),
                rating5Based = series.rating5Based?.toFloatOrNull(),
                tmdbId = series.tmdb?.toIntOrNull(),
                youtubeTrailer = series.youtubeTrailer,
                episodeRunTime = series.episodeRunTime?.toIntOrNull(),
                addedAt = series.lastModified,
                createdAt = importedAt,
                updatedAt = importedAt
            )
        }
        
        // Existing series found: insert only the new ones
        if (existingIds.isNotEmpty()) {
            Log.d(TAG, "Refresh mode - inserting new series only, skipping ${existingIds.size} existing")
            seriesList
                .chunked(2000)
                .forEachIndexed { batchNumber, batch ->
                    try {
                        // Filter out existing items before insert
                        val newItems = batch.filter { it.seriesId !in existingIds }
                        // Skips the DAO call when the whole batch already exists.
                        if (newItems.isNotEmpty()) {
                            seriesDao.insertAllIgnore(newItems.map { series -> buildSeriesEntity(series) })
                        }
                        // Counts the whole batch, including series skipped as existing, so
                        // progress still reaches seriesList.size and the return value counts
                        // series processed, not rows inserted.
                        seriesProcessed += batch.size
                        publishProgress()
                    } catch (e: Exception) {
                        Log.w(TAG, "Failed to save series batch $batchNumber", e)
                    }
                }
        } else {
            // First import - fast bulk insert
            Log.d(TAG, "First import detected - using fast bulk insert for all ${seriesList.size} series")
            seriesList
                .chunked(2000)
                .forEachIndexed { batchNumber, batch ->
                    try {
                        seriesDao.insertAllIgnore(batch.map { series -> buildSeriesEntity(series) })
                        seriesProcessed += batch.size
                        publishProgress()
                        // Logs only every fifth batch (0, 5, 10, …).
                        if (batchNumber % 5 == 0) {
                            Log.d(TAG, "Inserted series batch $batchNumber: $seriesProcessed/${seriesList.size}")
                        }
                    } catch (e: Exception) {
                        Log.w(TAG, "Failed to insert series batch $batchNumber", e)
                    }
                }
        }
        return seriesProcessed
    }

    companion object {
        private const val TAG = "XtreamPlaylistSyncUseCase"
    }
}
