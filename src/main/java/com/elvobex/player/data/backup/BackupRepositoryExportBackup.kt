package com.elvobex.player.data.backup

import android.util.Log

import com.elvobex.player.data.local.database.entity.ChannelFavoriteCategoryCrossRef
import com.elvobex.player.domain.model.RecordingStatus
import com.elvobex.player.domain.model.backup.BackupChannelStreamMapping
import com.elvobex.player.domain.model.backup.BackupConfig
import com.elvobex.player.domain.model.backup.BackupItemCounts
import com.elvobex.player.domain.model.backup.BackupResult

import java.io.OutputStream
import java.time.Instant

import kotlinx.coroutines.flow.first

internal suspend fun BackupRepository.exportBackupBody(
    fileName: String,
    outputStream: OutputStream
): BackupResult {
    return try {
        Log.d("BackupRepository", "Starting backup export to $fileName")

        // first() takes the current preferences snapshot and does not keep collecting.
        val preferences = userPreferences.preferencesFlow.first()

        val playlists = playlistDao.getAll()
        val epgSources = epgDao.getAllSources()
        val channels = channelDao.getAll()
        val streams = streamDao.getAll()
        val categories = categoryDao.getAll()
        val favoriteCategories = favoriteCategoryDao.getAllCategories()

        val crossRefs = ArrayList<ChannelFavoriteCategoryCrossRef>()
        for (category in favoriteCategories) {
            val channelsInFav = favoriteCategoryDao.getChannelsInCategory(category.id)
            // Position is the channel's index in the order getChannelsInCategory returns, starting
            // at 0 in each category. That order is the only favorite ordering the backup keeps.
            for ((index, channel) in channelsInFav.withIndex()) {
                crossRefs.add(
                    ChannelFavoriteCategoryCrossRef(
                        channelId = channel.id,
                        categoryId = category.id,
                        position = index
                    )
                )
            }
        }

        // Streams with no channel produce no mapping; the filter is what lets the !! below never
        // throw.
        val channelStreamMappings =
            streams
                .filter { it.channelId != null }
                .map {
                    BackupChannelStreamMapping(
                        channelId = it.channelId!!,
                        streamId = it.id,
                        priority = it.priority
                    )
                }

        // Only SCHEDULED recordings are backed up; recordings in any other status are left out.
        val scheduledRecordings =
            recordingDao.getAll().filter { it.status == RecordingStatus.SCHEDULED }

        val vodMovies = movieDao.getAll()
        val vodSeries = seriesDao.getAll()
        val vodEpisodes = episodeDao.getAll()
        val smbConfigs = smbConfigDao.getAll()

        // The checksum is left null here and filled in below from the finished config
        val backupConfig =
            BackupConfig(
                "1.2",
                Instant.now().toString(),
                "1.0.202601142359-bbdbde8",
                null,
                settings = BackupMapper.toBackupSettings(preferences),
                playlists = playlists.map(BackupMapper::toBackup),
                epgSources = epgSources.map(BackupMapper::toBackup),
                channels = channels.map(BackupMapper::toBackup),
                streams = streams.map(BackupMapper::toBackup),
                categories = categories.map(BackupMapper::toBackup),
                favoriteCategories = favoriteCategories.map(BackupMapper::toBackup),
                channelFavoriteMappings = crossRefs.map(BackupMapper::toBackup),
                channelStreamMappings = channelStreamMappings,
                scheduledRecordings = scheduledRecordings.map(BackupMapper::toBackup),
                vodMovies = vodMovies.map(BackupMapper::toBackup),
                vodSeries = vodSeries.map(BackupMapper::toBackup),
                vodEpisodes = vodEpisodes.map(BackupMapper::toBackup),
                smbConfigs = smbConfigs.map(BackupMapper::toBackup)
            )

        // The checksum is computed over the config while its checksum field is still null, so it
        // never covers itself. Anything checking it must null that field before recomputing.
        val configWithChecksum =
            backupConfig.copy(
                checksum = backupSerializer.calculateChecksum(backupConfig)
            )

        backupSerializer.serializeToStream(configWithChecksum, outputStream)

        // Counts are taken from the entity lists before mapping, so they match the exported list
        // sizes.
        val counts =
            BackupItemCounts(
                playlists = playlists.size,
                epgSources = epgSources.size,
                channels = channels.size,
                streams = streams.size,
                categories = categories.size,
                favoriteCategories = favoriteCategories.size,
                channelFavorites = crossRefs.size,
                channelStreams = channelStreamMappings.size,
                recordings = scheduledRecordings.size,
                movies = vodMovies.size,
                series = vodSeries.size,
                episodes = vodEpisodes.size,
                smbConfigs = smbConfigs.size
            )

        Log.d("BackupRepository", "Backup export completed: ${counts.getTotalItems()} items")
        // fileSize is always 0 and filePath repeats fileName, since only a stream is written here.
        BackupResult.Success(
            filePath = fileName,
            fileName = fileName,
            fileSize = 0,
            itemCounts = counts
        )
    } catch (e: Exception) {
        // Any exception, including one thrown partway through writing, becomes an Error result.
        // Bytes already written to outputStream stay there.
        Log.e("BackupRepository", "Failed to export backup", e)
        BackupResult.Error("Error al exportar: ${e.message}", e)
    }
}
