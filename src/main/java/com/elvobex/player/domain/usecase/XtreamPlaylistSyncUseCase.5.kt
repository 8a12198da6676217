package com.elvobex.player.domain.usecase

import android.util.Log
import com.elvobex.player.data.local.database.dao.EpisodeDao
import com.elvobex.player.data.local.database.dao.SeriesDao
import com.elvobex.player.data.local.database.entity.EpisodeEntity
import com.elvobex.player.data.remote.xtream.XtreamStreamService
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class XtreamPlaylistSyncUseCase @Inject constructor(
    private val xtreamStreamService: XtreamStreamService,
    private val seriesDao: SeriesDao,
    private val episodeDao: EpisodeDao
) {

    private val _syncState = MutableStateFlow<XtreamSyncState>(XtreamSyncState.Idle)
    val syncState: Flow<XtreamSyncState> = _syncState

    /**
     * Fetch and save episodes for a series
     */
    suspend fun fetchAndSaveEpisodes(
        username: String,
        password: String,
        baseUrl: String,
        seriesId: Long,
        syncId: Long
    ): Result<Int> {
        return try {
            // This is the local key used as the episodes' seriesId. An unknown series fails before
            // any network call.
            val seriesEntity = seriesDao.getLocalIdBySeriesId(seriesId)
                ?: return Result.failure(Exception("Series not found in database"))

            val seriesInfo = xtreamStreamService.getSeriesInfo(
                baseUrl,
                username,
                password,
                seriesId.toInt()
            ).getOrElse {
                // This returns from fetchAndSaveEpisodes with the service's failure before
                // anything is written.
                return Result.failure(it)
            }

            val now = Instant.now()
            var totalSaved = 0
            var highestSeason = 0
            var highestEpisode = 0

            seriesInfo.episodes.forEach { (seasonStr, episodes) ->
                val seasonNumber = seasonStr.toIntOrNull() ?: 1
                // Episode number tracks only the highest-numbered season, so a season key that is
                // not a number and falls back to 1 rarely sets it. Key order does not matter
                // because each season is compared.
                if (seasonNumber > highestSeason) {
                    highestSeason = seasonNumber
                    highestEpisode = episodes.maxOfOrNull { it.episodeNum } ?: 0
                }

                // Keep the watch state of episodes that are already stored
                val entities = episodes.map { episode ->
                    val existingEpisode = episodeDao.getByEpisodeId(episode.id.toLong())
                    // Reusing the stored row id and watch fields means a re-sync refreshes the
                    // metadata without resetting progress. New episodes get 0L.
                    EpisodeEntity(
                        id = existingEpisode?.id ?: 0L,
                        seriesId = seriesEntity,
                        seriesNetworkId = seriesId,
                        syncId = syncId,
                        episodeId = episode.id.toLong(),
                        seasonNumber = seasonNumber,
                        episodeNumber = episode.episodeNum,
                        name = episode.title,
                        containerExtension = episode.containerExtension,
                        streamUrl = episode.buildStreamUrl(baseUrl, username, password),
                        customStreamUrl = episode.customSid,
                        image = episode.info?.movieImage,
                        overview = episode.info?.plot,
                        releaseDate = episode.info?.releaseDate,
                        rating = episode.info?.rating?.toFloatOrNull(),
                        duration = episode.info?.durationSecs,
                        durationSeconds = episode.info?.durationSecs,
                        bitrate = episode.info?.bitrate,
                        isWatched = existingEpisode?.isWatched ?: false,
                        watchProgress = existingEpisode?.watchProgress ?: 0L,
                        watchDuration = existingEpisode?.watchDuration ?: 0L,
                        watchPercentage = existingEpisode?.watchPercentage ?: 0f,
                        lastWatchedAt = existingEpisode?.lastWatchedAt,
                        watchCount = existingEpisode?.watchCount ?: 0,
                        isInProgress = existingEpisode?.isInProgress ?: false,
                        addedAt = episode.added?.let {
                            // Added is read as epoch seconds. Text that is not a number falls back
                            // to the sync time, while a missing value stays null.
                            try {
                                Instant.ofEpochSecond(it.toLong())
                            } catch (e: Exception) {
                                now
                            }
                        },
                        createdAt = existingEpisode?.createdAt ?: now,
                        updatedAt = now
                    )
                }

                // Each season is written as it is processed, so seasons saved before a later
                // exception stay stored even though failure is returned.
                episodeDao.insertAll(entities)
                totalSaved += entities.size
            }

            // This is read after every insert so the counts include the watch state that was
            // carried over.
            val watchedCount = episodeDao.countWatchedBySeries(seriesEntity)
            val hasInProgress = episodeDao.hasInProgress(seriesEntity)

            seriesDao.updateEpisodeCounts(
                seriesEntity,
                seriesInfo.episodes.keys.size,
                totalSaved,
                highestSeason,
                highestEpisode
            )

            seriesDao.updateWatchStats(
                seriesEntity,
                watchedCount,
                hasInProgress,
                null,
                null
            )

            Log.d("XtreamPlaylistSyncUseCase", "Saved $totalSaved episodes for series $seriesId")
            Result.success(totalSaved)
        } catch (e: Exception) {
            Log.e("XtreamPlaylistSyncUseCase", "Error fetching episodes for series $seriesId", e)
            Result.failure(e)
        }
    }

    fun resetState() {
        _syncState.value = XtreamSyncState.Idle
    }
}
