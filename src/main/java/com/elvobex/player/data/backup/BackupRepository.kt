package com.elvobex.player.data.backup

import android.content.Context
import android.net.Uri
import android.util.Log

import com.elvobex.player.data.local.database.dao.CategoryDao
import com.elvobex.player.data.local.database.dao.ChannelDao
import com.elvobex.player.data.local.database.dao.EpgDao
import com.elvobex.player.data.local.database.dao.EpisodeDao
import com.elvobex.player.data.local.database.dao.FavoriteCategoryDao
import com.elvobex.player.data.local.database.dao.MovieDao
import com.elvobex.player.data.local.database.dao.PlaylistDao
import com.elvobex.player.data.local.database.dao.RecordingDao
import com.elvobex.player.data.local.database.dao.SeriesDao
import com.elvobex.player.data.local.database.dao.SmbConfigDao
import com.elvobex.player.data.local.database.dao.StreamDao
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.domain.model.backup.BackupChannelFavoriteMapping
import com.elvobex.player.domain.model.backup.BackupChannelStreamMapping
import com.elvobex.player.domain.model.backup.BackupConfig
import com.elvobex.player.domain.model.backup.BackupItemCounts
import com.elvobex.player.domain.model.backup.BackupPreview
import com.elvobex.player.domain.model.backup.BackupResult
import com.elvobex.player.domain.model.backup.ImportResult

import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.InputStream
import java.io.OutputStream
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Orchestrates the export and import of all application data to/from backup files.
 *
 * Handles:
 * - Exporting all user settings, IPTV sources, favorites, and preferences
 * - Importing and restoring data from backup files
 * - Validation before import to prevent data corruption
 */
class BackupRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val backupSerializer: BackupSerializer,
    private val userPreferences: UserPreferences,
    private val playlistDao: PlaylistDao,
    private val epgDao: EpgDao,
    private val channelDao: ChannelDao,
    private val streamDao: StreamDao,
    private val categoryDao: CategoryDao,
    private val favoriteCategoryDao: FavoriteCategoryDao,
    private val recordingDao: RecordingDao,
    private val movieDao: MovieDao,
    private val seriesDao: SeriesDao,
    private val episodeDao: EpisodeDao,
    private val smbConfigDao: SmbConfigDao
) {
    companion object {
        private const val TAG = "BackupRepository"
        /**
         * An Instant carries no zone, so the formatter needs one to print date fields; the system
         * zone makes the name show local time.
         */
        private val DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss")
            .withZone(ZoneId.systemDefault())
    }

    /**
     * Generates a backup filename with the current date/time.
     * Format: elvobex_backup_yyyyMMdd_HHmmss.elvobex
     */
    fun generateBackupFileName(): String {
        // The timestamp is 15 characters, eight date digits, an underscore and six time digits, so
        // two exports in the same second get the same name.
        val timestamp = DATE_FORMATTER.format(Instant.now())
        return "elvobex_backup_$timestamp.elvobex"
    }

    /**
     * Creates a complete backup of all application data.
     *
     * @param outputStream The output stream to write the backup to
     * @param deviceName Name of the device for identification
     * @return BackupResult indicating success or failure with details
     */
    suspend fun exportBackup(
        outputStream: OutputStream,
        deviceName: String
    ): BackupResult = withContext(Dispatchers.IO) {
        // Any DAO, preference or serializer failure becomes an Error result instead of propagating
        // to the caller.
        try {
            Log.d(TAG, "Starting backup export")

            // Export all data
            val playlists = playlistDao.getAll().map { it.toBackupPlaylist() }
            // All tables are read fully into memory before anything is written to the stream.
            val epgSources = epgDao.getAllSources().map { it.toBackupEpgSource() }
            val channels = channelDao.getAll().map { it.toBackupChannel() }
            val streams = streamDao.getAll().map { it.toBackupStream() }
            val categories = categoryDao.getAll().map { it.toBackupCategory() }
            val favoriteCategories = favoriteCategoryDao.getAllCategories().map { it.toBackupFavoriteCategory() }
            val scheduledRecordings = recordingDao.getAll().map { it.toBackupScheduledRecording() }
            val movies = movieDao.getAll().map { it.toBackupMovie() }
            val series = seriesDao.getAll().map { it.toBackupSeries() }
            val episodes = episodeDao.getAll().map { it.toBackupEpisode() }
            val smbConfigs = smbConfigDao.getAll().map { it.toBackupSmbConfig() }

            // Export channel-category mappings
            val channelCategoryMappings = mutableListOf<BackupChannelFavoriteMapping>()
            // Export channel-stream mappings
            val channelStreamMappings = mutableListOf<BackupChannelStreamMapping>()

            // Create settings snapshot
            val settings = userPreferences.exportSettings()

            // Create backup config
            val config = BackupConfig(
                version = BackupVersion.CURRENT,
                schemaVersion = BackupVersion.SCHEMA_VERSION,
                createdAt = System.currentTimeMillis(),
                settings = settings,
                playlists = playlists,
                epgSources = epgSources,
                channels = channels,
                streams = streams,
                categories = categories,
                favoriteCategories = favoriteCategories,
                channelFavoriteMappings = channelCategoryMappings,
                channelStreamMappings = channelStreamMappings,
                scheduledRecordings = scheduledRecordings,
                movies = movies,
                series = series,
                episodes = episodes,
                smbConfigs = smbConfigs,
                metadata = android.os.Build.MODEL,
                deviceName = deviceName,
                appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "unknown"
            )

            // Write to stream
            backupSerializer.serializeToStream(config, outputStream)

            // Counts are taken from the lists that were serialized, so they match the written
            // file.
            val itemCounts = BackupItemCounts(
                playlists = playlists.size,
                epgSources = epgSources.size,
                channels = channels.size,
                streams = streams.size,
                categories = categories.size,
                favoriteCategories = favoriteCategories.size,
                channelFavoriteMappings = channelCategoryMappings.size,
                channelStreamMappings = channelStreamMappings.size,
                scheduledRecordings = scheduledRecordings.size,
                movies = movies.size,
                series = series.size,
                episodes = episodes.size,
                smbConfigs = smbConfigs.size
            )

            Log.d(TAG, "Backup export completed: ${itemCounts.totalItems} items")
            // The schema version is returned so the caller can report which format was written.
            BackupResult.Success(BackupVersion.SCHEMA_VERSION, itemCounts)

        } catch (e: Exception) {
            Log.e(TAG, "Failed to export backup", e)
            // The exception message is embedded in a user-facing Spanish text, and the original
            // exception is kept for logging.
            BackupResult.Error("Error al exportar: ${e.message}", e)
        }
    }

    /**
     * Exports backup to a file URI.
     */
    suspend fun exportBackupToUri(
        uri: Uri,
        fileName: String
    ): BackupResult = withContext(Dispatchers.IO) {
        try {
            // A null stream from the content resolver ends the export with an error before
            // anything is written.
            val outputStream = context.contentResolver.openOutputStream(uri)
                ?: return@withContext BackupResult.Error("No se pudo abrir el archivo para escritura")

            // The stream is closed even when exportBackup fails; exportBackup catches its own
            // exceptions, so failures arrive here as a BackupResult.Error.
            outputStream.use { exportBackup(it, fileName) }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to export backup to URI", e)
            BackupResult.Error("Error al exportar: ${e.message}", e)
        }
    }

    /**
     * Validates backup data from an input stream. The import itself has to go
     * through [importBackupFromUri].
     *
     * @param inputStream The input stream containing the backup data
     * @return ImportResult with the validation error, or an error pointing to [importBackupFromUri]
     */
    suspend fun importBackup(inputStream: InputStream): ImportResult = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "Starting backup import")

            val (valid, error) = backupSerializer.validate(inputStream)
            if (!valid) {
                // With a null error, the generic message is used and the detail list is empty.
                return@withContext ImportResult.ValidationError(
                    error ?: "Archivo de backup inválido",
                    listOfNotNull(error)
                )
            }

            ImportResult.Error("Use importBackupFromUri instead")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to import backup", e)
            ImportResult.Error("Error al importar: ${e.message}", e)
        }
    }

    /**
     * Imports backup data from an input stream.
     */
    suspend fun importBackupFromStream(inputStream: InputStream): ImportResult = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "Starting backup import from stream")
            importBackupInternal(inputStream)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to import backup from stream", e)
            ImportResult.Error("Error al importar: ${e.message}", e)
        }
    }

    /**
     * Imports backup from a file URI.
     */
    suspend fun importBackupFromUri(uri: Uri): ImportResult = withContext(Dispatchers.IO) {
        try {
            // A null stream ends the import before any existing data is cleared.
            val inputStream = context.contentResolver.openInputStream(uri)
                ?: return@withContext ImportResult.Error("No se pudo abrir el archivo")

            // The stream is closed once the import returns or throws. Any exception, including one
            // raised after clearAllData, is caught below and returned as an Error result.
            inputStream.use { importBackupInternal(it) }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to import backup from URI", e)
            ImportResult.Error("Error al importar: ${e.message}", e)
        }
    }

    /**
     * Replaces all stored data with the content of the backup.
     */
    private suspend fun importBackupInternal(inputStream: InputStream): ImportResult {
        // The whole file is deserialized before anything is deleted, so a backup that fails to
        // parse throws here and leaves the existing data untouched.
        val config = backupSerializer.deserializeFromStream(inputStream)

        Log.d(TAG, "Clearing existing data...")
        // Existing rows are removed before any backup row is written, so the result holds only
        // what the backup contains for the cleared tables rather than a merge.
        clearAllData()

        Log.d(TAG, "Importing settings...")
        importSettings(config)

        Log.d(TAG, "Importing playlists...")
        config.playlists.forEach { playlistDao.insert(BackupMapper.toEntity(it)) }

        Log.d(TAG, "Importing EPG sources...")
        config.epgSources.forEach { epgDao.insertSource(BackupMapper.toEntity(it)) }

        Log.d(TAG, "Importing categories...")
        config.categories.forEach { categoryDao.insert(BackupMapper.toEntity(it)) }

        Log.d(TAG, "Importing channels...")
        config.channels.forEach { channelDao.insert(BackupMapper.toEntity(it)) }

        Log.d(TAG, "Importing streams...")
        config.streams.forEach { streamDao.insert(BackupMapper.toEntity(it)) }

        Log.d(TAG, "Importing favorite categories...")
        // Sections read with a safe call are optional in the backup; a missing list is skipped and
        // inserts nothing.
        config.favoriteCategories?.forEach { favoriteCategoryDao.insertCategory(BackupMapper.toEntity(it)) }

        Log.d(TAG, "Importing channel-favorite mappings...")
        // Channel-to-favorite relations are written only after both channels and favorite
        // categories have been inserted, so each pair names rows already present.
        config.channelFavoriteMappings?.forEach {
            favoriteCategoryDao.insertChannelCategoryRelation(BackupMapper.toCrossRef(it))
        }

        Log.d(TAG, "Importing scheduled recordings...")
        config.scheduledRecordings?.forEach { recordingDao.insert(BackupMapper.toEntity(it)) }

        Log.d(TAG, "Importing movies...")
        config.movies?.forEach { movieDao.insert(BackupMapper.toEntity(it)) }

        Log.d(TAG, "Importing series...")
        config.series?.forEach { seriesDao.insert(BackupMapper.toEntity(it)) }

        Log.d(TAG, "Importing episodes...")
        config.episodes?.forEach { episodeDao.insert(BackupMapper.toEntity(it)) }

        Log.d(TAG, "Importing SMB configurations...")
        config.smbConfigs?.forEach { smbConfigDao.insert(BackupMapper.toEntity(it)) }

        // Counts come from the backup's lists, not from rows confirmed by the DAOs; an absent
        // section counts as zero.
        val itemCounts = BackupItemCounts(
            playlists = config.playlists?.size ?: 0,
            epgSources = config.epgSources?.size ?: 0,
            channels = config.channels?.size ?: 0,
            streams = config.streams?.size ?: 0,
            categories = config.categories?.size ?: 0,
            favoriteCategories = config.favoriteCategories?.size ?: 0,
            channelFavoriteMappings = config.channelFavoriteMappings?.size ?: 0,
            channelStreamMappings = config.channelStreamMappings?.size ?: 0,
            scheduledRecordings = config.scheduledRecordings?.size ?: 0,
            movies = config.movies?.size ?: 0,
            series = config.series?.size ?: 0,
            episodes = config.episodes?.size ?: 0,
            smbConfigs = config.smbConfigs?.size ?: 0
        )

        Log.d(TAG, "Backup import completed: ${itemCounts.totalItems} items")
        return ImportResult.Success(itemCounts)
    }

    /**
     * Deletes all stored data before a backup is restored.
     */
    private suspend fun clearAllData() {
        // Deletion runs in the reverse order of the inserts in importBackupInternal: streams, then
        // channels, then categories, then EPG, then playlists.
        streamDao.deleteAll()
        channelDao.deleteAll()
        categoryDao.deleteAll()
        // EPG programs are removed before their sources.
        epgDao.deleteAllPrograms()
        epgDao.deleteAllSources()
        playlistDao.deleteAll()
        // Favorite categories lose their channel links before being deleted
        favoriteCategoryDao.getAllCategories().forEach { category ->
            favoriteCategoryDao.removeAllChannelsFromCategory(category.id)
            favoriteCategoryDao.deleteCategoryById(category.id)
        }
        smbConfigDao.deleteAll()
    }

    /**
     * Writes the settings stored in the backup into the user preferences.
     */
    private suspend fun importSettings(config: BackupConfig) {
        // Settings are restored after the data is cleared and before any entity is inserted; each
        // value is written through its own setter, so a failure partway leaves the earlier
        // setters' values in place.
        val settings = config.settings
        userPreferences.setVolume(settings.volume)
        userPreferences.setPreferredQuality(settings.preferredQuality)
        userPreferences.setSpecificResolution(settings.specificResolution)
        userPreferences.setBufferSize(settings.bufferSizeMs)
        userPreferences.setPreferredAudioLanguage(settings.preferredAudioLanguage)
        userPreferences.setPreferredSubtitleLanguage(settings.preferredSubtitleLanguage)
        userPreferences.setSubtitlesEnabled(settings.subtitlesEnabled)
        userPreferences.setFailoverBehavior(settings.failoverBehavior)
        userPreferences.setDecoderPreference(settings.decoderPreference)
        userPreferences.setEnableFFmpegDecoder(settings.enableFFmpegDecoder)
        userPreferences.setPreferAudioDescriptive(settings.preferAudioDescriptive)
        userPreferences.setSubtitleSize(settings.subtitleSize)
        userPreferences.setSubtitleStyle(settings.subtitleStyle)
        userPreferences.setStreamPriorityMode(settings.streamPriorityMode)
        userPreferences.setMaxConsecutiveStreamFailures(settings.maxConsecutiveStreamFailures)
        userPreferences.setAutoMarkWatchedMode(settings.autoMarkWatchedMode)
        userPreferences.setAutoMarkWatchedSecondsBeforeEnd(settings.autoMarkWatchedSecondsBeforeEnd)
        userPreferences.setAutoMarkWatchedPercentage(settings.autoMarkWatchedPercentage)
        // An id of zero or below means no last channel was stored, so the current value is kept
        // instead of being overwritten.
        if (settings.lastChannelId > 0L) {
            userPreferences.setLastChannel(settings.lastChannelId)
        }
        userPreferences.setMaxRecentChannels(settings.maxRecentChannels)
        userPreferences.setAutoUpdateLists(settings.autoUpdateLists)
        userPreferences.setAutoUpdateEpg(settings.autoUpdateEpg)
        userPreferences.setAutoUpdateInterval(settings.autoUpdateIntervalHours)
        userPreferences.setWifiOnlyUpdates(settings.wifiOnlyUpdates)
        userPreferences.setPreferredLanguage(settings.preferredLanguage)
        userPreferences.setShowChannelNumbers(settings.showChannelNumbers)
        userPreferences.setShowProgramProgress(settings.showProgramProgress)
        userPreferences.setControlsAutoHideSeconds(settings.controlsAutoHideSeconds)
        userPreferences.setRecordingStorageLocation(settings.recordingStorageLocation)
        userPreferences.setRecordingStartBufferMinutes(settings.recordingStartBufferMinutes)
        userPreferences.setRecordingEndBufferMinutes(settings.recordingEndBufferMinutes)
        userPreferences.setKeepWatchHistory(settings.keepWatchHistory)
        userPreferences.setAnalyticsEnabled(settings.analyticsEnabled)
    }

    suspend fun previewBackupFromUri(uri: Uri): BackupPreview? = withContext(Dispatchers.IO) {
        try {
            // Any failure, whether opening, reading or parsing, yields null here rather than a
            // Result; the URI string is attached so the preview identifies the file it came from.
            readBackupPreviewFromUri(uri).getOrNull()?.copy(backupUri = uri.toString())
        } catch (e: Exception) {
            Log.e(TAG, "Failed to preview backup from URI", e)
            null
        }
    }

    /**
     * Reads backup preview information without importing.
     */
    suspend fun readBackupPreview(inputStream: InputStream): Result<BackupPreview> =
        withContext(Dispatchers.IO) {
            try {
                // The preview is read without touching stored data; any exception is wrapped in
                // Result.failure instead of being thrown.
                Result.success(backupSerializer.readPreview(inputStream))
            } catch (e: Exception) {
                Log.e(TAG, "Failed to read backup preview", e)
                Result.failure(e)
            }
        }

    /**
     * Reads backup preview from URI.
     */
    suspend fun readBackupPreviewFromUri(uri: Uri): Result<BackupPreview> =
        withContext(Dispatchers.IO) {
            try {
                // A null stream becomes a failed Result instead of an exception.
                val inputStream = context.contentResolver.openInputStream(uri)
                    ?: return@withContext Result.failure(Exception("No se pudo abrir el archivo"))

                // The stream is closed after the preview is read, whether or not reading succeeds.
                inputStream.use { readBackupPreview(it) }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to read backup preview from URI", e)
                Result.failure(e)
            }
        }

}
