/*
 * Builds and restores whole-app backups, and reads backup previews. Export reads every table
 * through the DAOs, turns the rows into backup records with BackupMapper, stamps a checksum and
 * hands the result to BackupSerializer for writing. Import reads the whole file into memory and
 * checks it twice, first its format and then its content. It then deserializes the file and,
 * inside one Room transaction, clears the tables and inserts the backup's rows, while the settings
 * go back into UserPreferences. Each suspending public method runs on Dispatchers.IO and catches
 * Exception, so failure comes back as an error result, a failed Result or null instead of a throw.
 */
package com.elvobex.player.data.backup

import android.content.Context
import android.net.Uri
import android.util.Log

import androidx.room.withTransaction

import com.elvobex.player.BuildConfig

import com.elvobex.player.data.local.database.AppDatabase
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
import com.elvobex.player.data.local.database.entity.ChannelFavoriteCategoryCrossRef
import com.elvobex.player.domain.model.RecordingStatus
import com.elvobex.player.domain.model.backup.BackupChannelStreamMapping
import com.elvobex.player.domain.model.backup.BackupConfig
import com.elvobex.player.domain.model.backup.BackupItemCounts
import com.elvobex.player.domain.model.backup.BackupPreview
import com.elvobex.player.domain.model.backup.BackupResult
import com.elvobex.player.domain.model.backup.ImportResult

import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.ByteArrayInputStream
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
    private val smbConfigDao: SmbConfigDao,
    private val database: AppDatabase
) {
    /**
     * Shared constants: the log tag used by every Log call here and the formatter that builds the
     * timestamp in backup file names.
     */
    companion object {
        private const val TAG = "BackupRepository"
        /**
         * An Instant has no calendar fields, so pattern formatting needs a zone; withZone supplies
         * it. ZoneId.systemDefault() is read once, when the companion is first used, and later
         * changes to the device zone do not show up in file names.
         */
        private val DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss")
            .withZone(ZoneId.systemDefault())
    }

    /**
     * Generates a backup filename with the current date/time.
     * Format: elvobex_backup_yyyyMMdd_HHmmss.elvobex
     */
    fun generateBackupFileName(): String {
        // The timestamp is local time with 24-hour digits, so a moment at 14:05:09 ends the name
        // in _140509. Two calls within the same second produce the same name.
        val timestamp = DATE_FORMATTER.format(Instant.now())
        return "elvobex_backup_$timestamp.elvobex"
    }

    /**
     * Creates a complete backup of all application data.
     *
     * @param outputStream The output stream to write the backup to
     * @param fileName Name reported back in the result
     * @return BackupResult indicating success or failure with details
     */
    suspend fun exportBackup(
        outputStream: OutputStream,
        fileName: String
    ): BackupResult = withContext(Dispatchers.IO) {
        // The try covers both the reads and the write. If writing fails partway, the stream may
        // already hold partial bytes while the caller receives BackupResult.Error.
        try {
            Log.d(TAG, "Starting backup export to $fileName")

            // Each table is read with its own DAO call, in full and into memory, before anything
            // is written.
            val playlists = playlistDao.getAll()
            val epgSources = epgDao.getAllSources()
            val channels = channelDao.getAll()
            val streams = streamDao.getAll()
            val categories = categoryDao.getAll()
            val favoriteCategories = favoriteCategoryDao.getAllCategories()

            // Favorite links are rebuilt from each category's channel list. sortOrder becomes the
            // channel's position in the list the DAO returns, so three channels get 0, 1 and 2,
            // whatever values were stored before.
            val crossRefs = ArrayList<ChannelFavoriteCategoryCrossRef>()
            for (category in favoriteCategories) {
                val channelsInFav = favoriteCategoryDao.getChannelsInCategory(category.id)
                for ((index, channel) in channelsInFav.withIndex()) {
                    crossRefs.add(
                        ChannelFavoriteCategoryCrossRef(
                            channelId = channel.id,
                            categoryId = category.id,
                            sortOrder = index
                        )
                    )
                }
            }

            // Only streams tied to a channel produce a mapping. The non-null assertion holds
            // because the filter has already dropped null ids. Streams with channelIds 5, null and
            // 5 give two mappings, both for channel 5.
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

            // Recordings with any other status are left out. This matches clearAllData, which
            // deletes only SCHEDULED recordings on import.
            val scheduledRecordings =
                recordingDao.getAll().filter { it.status == RecordingStatus.SCHEDULED }

            val vodMovies = movieDao.getAll()
            val vodSeries = seriesDao.getAll()
            val vodEpisodes = episodeDao.getAll()
            val smbConfigs = smbConfigDao.getAll()

            // The checksum is left null here and filled in below from the finished config
            val backupConfig = with(BackupMapper) {
                // The first four positional arguments are the format version, the creation time as
                // an ISO-8601 UTC string from Instant.toString, the app version name and the
                // checksum. The toBackup calls are extension functions that resolve through the
                // with(BackupMapper) receiver.
                BackupConfig(
                    BackupConfig.CURRENT_VERSION,
                    Instant.now().toString(),
                    BuildConfig.VERSION_NAME,
                    null,
                    settings = userPreferences.exportSettings(),
                    playlists = playlists.map { it.toBackup() },
                    epgSources = epgSources.map { it.toBackup() },
                    channels = channels.map { it.toBackup() },
                    streams = streams.map { it.toBackup() },
                    categories = categories.map { it.toBackup() },
                    favoriteCategories = favoriteCategories.map { it.toBackup() },
                    channelFavoriteMappings = crossRefs.map { it.toBackup() },
                    channelStreamMappings = channelStreamMappings,
                    scheduledRecordings = scheduledRecordings.map { it.toBackup() },
                    movies = vodMovies.map { it.toBackup() },
                    series = vodSeries.map { it.toBackup() },
                    episodes = vodEpisodes.map { it.toBackup() },
                    smbConfigs = smbConfigs.map { it.toBackup() }
                )
            }

            // The checksum is computed over the config while its checksum field is still null.
            // copy then changes only that one field.
            val configWithChecksum =
                backupConfig.copy(
                    checksum = backupSerializer.calculateChecksum(backupConfig)
                )

            // Writes into the caller's stream without closing it. exportBackupToUri closes its
            // stream through use once this method returns.
            backupSerializer.serializeToStream(configWithChecksum, outputStream)

            // Counts come from the entity lists read above. Each toBackup map is one-to-one, so
            // these sizes equal the sizes of the lists written to the file.
            val counts =
                BackupItemCounts(
                    playlists = playlists.size,
                    epgSources = epgSources.size,
                    channels = channels.size,
                    streams = streams.size,
                    categories = categories.size,
                    favoriteCategories = favoriteCategories.size,
                    channelFavoriteMappings = crossRefs.size,
                    channelStreamMappings = channelStreamMappings.size,
                    scheduledRecordings = scheduledRecordings.size,
                    movies = vodMovies.size,
                    series = vodSeries.size,
                    episodes = vodEpisodes.size,
                    smbConfigs = smbConfigs.size
                )

            Log.d(TAG, "Backup export completed: ${counts.totalItems} items")
            BackupResult.Success(
                filePath = fileName,
                fileName = fileName,
                sizeBytes = 0,
                itemCounts = counts
            )
        } catch (e: Exception) {
            Log.e(TAG, "Failed to export backup", e)
            // The message embeds e.message, and the template prints "null" when the exception has
            // none.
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
            // openOutputStream can return null, and that case returns an Error at once. A provider
            // that throws instead is handled by the catch below.
            val outputStream = context.contentResolver.openOutputStream(uri)
                ?: return@withContext BackupResult.Error("No se pudo abrir el archivo para escritura")

            // use closes the stream even if exportBackup throws. exportBackup catches its own
            // exceptions, so this outer catch mainly sees failures from opening or closing the
            // stream.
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

            // validate reads from the stream, and its pair holds a validity flag and an optional
            // reason. The stream is not closed here.
            val (valid, error) = backupSerializer.validate(inputStream)
            if (!valid) {
                // A null reason falls back to a generic message, and listOfNotNull then yields an
                // empty details list.
                return@withContext ImportResult.ValidationError(
                    error ?: "Archivo de backup inválido",
                    listOfNotNull(error)
                )
            }

            // A valid file still ends here as an Error, since this method never writes any data.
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
        // Unlike importBackupFromUri, this method reads the caller's stream to the end but leaves
        // closing it to the caller.
        try {
            Log.d(TAG, "Starting backup import from stream")

            // Leer todo el contenido del archivo
            val fileBytes = inputStream.readBytes()

            Log.d(TAG, "Read ${fileBytes.size} bytes from stream")

            // Primero validar el formato del archivo sin consumir el archivo original
            val (validFormat, formatError) = backupSerializer.validateBytes(fileBytes)
            // Format errors return before content validation, so a file with a bad format is never
            // parsed as content.
            if (!validFormat) {
                Log.w(TAG, "File format validation failed: $formatError")
                return@withContext ImportResult.ValidationError(
                    formatError ?: "El archivo no es un backup válido",
                    listOfNotNull(formatError)
                )
            }

            // Validar el contenido
            val (validContent, contentError) = ByteArrayInputStream(fileBytes).use { bais ->
                backupSerializer.validate(bais)
            }
            // The content check runs on its own ByteArrayInputStream because validate consumes the
            // stream it is given. The import below then needs a third stream that starts again at
            // byte 0.
            if (!validContent) {
                Log.w(TAG, "Content validation failed: $contentError")
                return@withContext ImportResult.ValidationError(
                    contentError ?: "Archivo de backup inválido",
                    listOfNotNull(contentError)
                )
            }

            // The in-memory copy of the file is read three times: for the format check, the
            // content check and the import.
            Log.d(TAG, "Validation passed, starting import...")

            // Importar desde un nuevo stream con los mismos bytes
            ByteArrayInputStream(fileBytes).use { bais ->
                importBackupInternal(bais)
            }

        } catch (e: Exception) {
            Log.e(TAG, "Failed to import backup from stream", e)

            // Exception text is mapped to user messages by substring, ignoring case, and the first
            // match wins. A message such as "Not in GZIP format" from java.util.zip gives the
            // not-a-backup text, and a message that names both GZIP and JSON also takes that first
            // branch.
            val errorMessage = when {
                e.message?.contains("GZIP", ignoreCase = true) == true -> 
                    "El archivo no es un backup válido de ElvoBex"
                e.message?.contains("JSON", ignoreCase = true) == true -> 
                    "El archivo de backup está corrupto"
                else -> "Error al importar: ${e.message}"
            }

            // Exceptions thrown by importBackupInternal, including a transaction that rolled back,
            // also end up here.
            ImportResult.Error(errorMessage, e)
        }
    }

    /**
     * Imports backup from a file URI.
     */
    suspend fun importBackupFromUri(uri: Uri): ImportResult = withContext(Dispatchers.IO) {
        // Apart from opening the URI, this follows the same steps as importBackupFromStream and
        // gives the same results for the same bytes.
        try {
            Log.d(TAG, "Starting backup import from URI: $uri")

            // A null from openInputStream returns an Error, while an exception from the provider
            // goes to the catch below. Here the stream is closed through use as soon as its bytes
            // are read.
            val inputStream = context.contentResolver.openInputStream(uri)
            if (inputStream == null) {
                return@withContext ImportResult.Error("No se pudo abrir el archivo")
            }

            // Leer todo el contenido del archivo
            val fileBytes = inputStream.use { it.readBytes() }

            Log.d(TAG, "Read ${fileBytes.size} bytes from URI")

            // Primero validar el formato del archivo sin consumir el archivo original
            val (validFormat, formatError) = backupSerializer.validateBytes(fileBytes)
            if (!validFormat) {
                Log.w(TAG, "File format validation failed: $formatError")
                return@withContext ImportResult.ValidationError(
                    formatError ?: "El archivo no es un backup válido",
                    listOfNotNull(formatError)
                )
            }

            // Validar el contenido
            val (validContent, contentError) = ByteArrayInputStream(fileBytes).use { bais ->
                backupSerializer.validate(bais)
            }
            // As in importBackupFromStream, each stage reads from a new ByteArrayInputStream,
            // because every stage consumes the stream it is handed.
            if (!validContent) {
                Log.w(TAG, "Content validation failed: $contentError")
                return@withContext ImportResult.ValidationError(
                    contentError ?: "Archivo de backup inválido",
                    listOfNotNull(contentError)
                )
            }

            Log.d(TAG, "Validation passed, starting import...")

            // Importar desde un nuevo stream con los mismos bytes
            ByteArrayInputStream(fileBytes).use { bais ->
                importBackupInternal(bais)
            }

        } catch (e: Exception) {
            Log.e(TAG, "Failed to import backup from URI", e)

            val errorMessage = when {
                e.message?.contains("GZIP", ignoreCase = true) == true -> 
                    "El archivo no es un backup válido de ElvoBex"
                e.message?.contains("JSON", ignoreCase = true) == true -> 
                    "El archivo de backup está corrupto"
                else -> "Error al importar: ${e.message}"
            }

            ImportResult.Error(errorMessage, e)
        }
    }

    /**
     * Replaces all stored data with the content of the backup.
     */
    private suspend fun importBackupInternal(inputStream: InputStream): ImportResult {
        // The whole file is deserialized before anything is deleted, so a backup that fails to
        // parse throws here and leaves the existing data untouched.
        // The clearing and the inserts run in one transaction, so an insert that fails rolls the
        // database back to the data it held before.
        val config = backupSerializer.deserializeFromStream(inputStream)
        // restore is an extension on BackupMapper, so with(BackupMapper) supplies the receiver
        // that makes both restore and the toEntity conversions callable. The ImportResult that
        // restore returns is returned once the transaction completes.
        return database.withTransaction { with(BackupMapper) { restore(config) } }
    }

    /** Clears the stored data and writes the backup's rows, mapped through [BackupMapper]. */
    private suspend fun BackupMapper.restore(config: BackupConfig): ImportResult {
        Log.d(TAG, "Clearing existing data...")
        // Deletion comes first, so each inserted row enters tables holding only the rows that
        // clearAllData leaves behind.
        clearAllData()

        Log.d(TAG, "Importing settings...")
        // Settings go into UserPreferences rather than through the DAOs. An exception thrown by
        // any setter ends the transaction block and rolls back the database work done so far.
        importSettings(config)

        Log.d(TAG, "Importing playlists...")
        // Playlists, EPG sources, categories, channels and streams are iterated directly, while
        // the later lists use ?. so a backup without them restores nothing for that type. Channels
        // are inserted before the streams and favorite links that name their ids.
        config.playlists.forEach { playlistDao.insert(it.toEntity()) }

        Log.d(TAG, "Importing EPG sources...")
        config.epgSources.forEach { epgDao.insertSource(it.toEntity()) }

        Log.d(TAG, "Importing categories...")
        config.categories.forEach { categoryDao.insert(it.toEntity()) }

        Log.d(TAG, "Importing channels...")
        config.channels.forEach { channelDao.insert(it.toEntity()) }

        Log.d(TAG, "Importing streams...")
        config.streams.forEach { streamDao.insert(it.toEntity()) }

        Log.d(TAG, "Importing favorite categories...")
        config.favoriteCategories?.forEach { favoriteCategoryDao.insertCategory(it.toEntity()) }

        Log.d(TAG, "Importing channel-favorite mappings...")
        // Each link names a channel id and a favorite category id, and both kinds of row are
        // inserted above before any link is added.
        config.channelFavoriteMappings?.forEach {
            favoriteCategoryDao.insertChannelCategoryRelation(it.toCrossRef())
        }

        Log.d(TAG, "Importing scheduled recordings...")
        // Only scheduled recordings reach the file, so this list holds only entries of that
        // status.
        config.scheduledRecordings?.forEach { recordingDao.insert(it.toEntity()) }

        Log.d(TAG, "Importing movies...")
        config.movies?.forEach { movieDao.insert(it.toEntity()) }

        Log.d(TAG, "Importing series...")
        config.series?.forEach { seriesDao.insert(it.toEntity()) }

        Log.d(TAG, "Importing episodes...")
        config.episodes?.forEach { episodeDao.insert(it.toEntity()) }

        Log.d(TAG, "Importing SMB configurations...")
        config.smbConfigs?.forEach { smbConfigDao.insert(it.toEntity()) }

        // Counts are read from the backup's lists, not from the database, so they report what the
        // file held. A missing list counts as 0.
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
        // Streams are removed before channels, and EPG programs before their sources.
        streamDao.deleteAll()
        channelDao.deleteAll()
        categoryDao.deleteAll()
        epgDao.deleteAllPrograms()
        epgDao.deleteAllSources()
        playlistDao.deleteAll()
        // Favorite categories lose their channel links before being deleted
        favoriteCategoryDao.getAllCategories().forEach { category ->
            favoriteCategoryDao.removeAllChannelsFromCategory(category.id)
            favoriteCategoryDao.deleteCategoryById(category.id)
        }
        // SMB configurations are removed in full and then replaced by the backup's list during
        // restore.
        smbConfigDao.deleteAll()
        // Only scheduled recordings are backed up, so only they are replaced.
        recordingDao.deleteByStatus(RecordingStatus.SCHEDULED)
    }

    /**
     * Writes the settings stored in the backup into the user preferences.
     */
    private suspend fun importSettings(config: BackupConfig) {
        // Every setting is written in sequence, and the whole settings object comes from the
        // backup. A failure partway leaves the setters that already ran applied.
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
        // Only a positive id is written. A backup holding 0 leaves the last channel already stored
        // in preferences unchanged.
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

    /**
     * Returns null on any failure instead of a Result. On success the preview is copied with
     * sourceUri set to the URI's string form, so a later step can refer back to the same file.
     */
    suspend fun previewBackupFromUri(uri: Uri): BackupPreview? = withContext(Dispatchers.IO) {
        try {
            readBackupPreviewFromUri(uri).getOrNull()?.copy(sourceUri = uri.toString())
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
                // readPreview reads from the stream it is given, and this method does not close
                // it. Callers that open a stream must close it themselves, as
                // readBackupPreviewFromUri does.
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
                // A null stream from the resolver becomes a failed Result carrying a plain
                // Exception. Errors the provider throws are caught and returned as failures too.
                val inputStream = context.contentResolver.openInputStream(uri)
                    ?: return@withContext Result.failure(Exception("No se pudo abrir el archivo"))

                // use closes the URI stream once the preview has been read or has failed.
                // readBackupPreview already reports its errors as failed Results, so none reach
                // the catch below.
                inputStream.use { readBackupPreview(it) }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to read backup preview from URI", e)
                Result.failure(e)
            }
        }

}
