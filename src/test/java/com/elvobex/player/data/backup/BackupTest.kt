/*
 * Runs BackupRepository end to end on fresh in-memory Room databases. seed puts exactly one row in
 * each of twelve tables, and counts reads them back with raw SQL. Together these check that export
 * then import restores everything, and that refused or failed imports leave the rows as they were.
 * A volume setting written to the shared UserPreferences before export and overwritten after shows
 * whether settings travel with the backup. Further tests cover the token-guarded HTTP transfer
 * server, including session expiry, and a QR code that must decode back to its URL.
 */
package com.elvobex.player.data.backup

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.elvobex.player.data.backup.transfer.QrCodeGenerator
import com.elvobex.player.data.backup.transfer.TransferServer
import com.elvobex.player.data.backup.transfer.TransferServerState
import com.elvobex.player.data.local.database.AppDatabase
import com.elvobex.player.data.local.database.entity.CategoryEntity
import com.elvobex.player.data.local.database.entity.ChannelEntity
import com.elvobex.player.data.local.database.entity.EpgSourceEntity
import com.elvobex.player.data.local.database.entity.EpisodeEntity
import com.elvobex.player.data.local.database.entity.FavoriteCategoryEntity
import com.elvobex.player.data.local.database.entity.MovieEntity
import com.elvobex.player.data.local.database.entity.PlaylistEntity
import com.elvobex.player.data.local.database.entity.RecordingEntity
import com.elvobex.player.data.local.database.entity.SeriesEntity
import com.elvobex.player.data.local.database.entity.SmbConfigEntity
import com.elvobex.player.data.local.database.entity.StreamEntity
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.domain.model.backup.BackupResult
import com.elvobex.player.domain.model.backup.ImportResult
import com.elvobex.player.domain.usecase.backup.ExportBackupUseCase
import com.elvobex.player.domain.usecase.backup.ImportBackupUseCase
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Its own sandbox: the preferences DataStore is a process-wide singleton bound to the first test's
// files dir, which UserPreferencesTest checks.
@Config(instrumentedPackages = ["com.elvobex.player.data.backup"])
@RunWith(RobolectricTestRunner::class)
class BackupTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * One instance for the test, shared by every repository built here. A setting changed between
     * export and import therefore shows whether the import restored it.
     */
    private val prefs = UserPreferences(context)
    private val dbs = mutableListOf<AppDatabase>()
    /**
     * These are SQL table names in the order counts returns them. seed fills each with one row, so
     * the expected result is a list of ones of the same length.
     */
    private val tables = listOf("playlists", "epg_sources", "channels", "streams", "categories", "favorite_categories",
        "channel_favorite_categories", "recordings", "movies", "series", "episodes", "smb_config")

    @After
    fun close() = dbs.forEach { it.close() }

    /**
     * Each call builds a new, empty in-memory database. The repository is given the database
     * itself along with each of its DAOs.
     */
    private fun repository(): Pair<AppDatabase, BackupRepository> {
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build().also { dbs += it }
        return db to BackupRepository(context, BackupSerializer(), prefs, db.playlistDao(), db.epgDao(), db.channelDao(),
            db.streamDao(), db.categoryDao(), db.favoriteCategoryDao(), db.recordingDao(), db.movieDao(), db.seriesDao(),
            db.episodeDao(), db.smbConfigDao(), db)
    }

    /**
     * Counts through raw SQL rather than DAOs. This also covers channel_favorite_categories, which
     * seed fills only through addChannelToCategory.
     */
    private fun counts(db: AppDatabase) = tables.map { table ->
        db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM $table").use { it.moveToFirst(); it.getInt(0) }
    }

    /**
     * Inserts exactly one row per table. Later rows reuse the playlist, channel and series ids
     * returned by earlier inserts, so insertion order matters.
     */
    private suspend fun seed(db: AppDatabase) {
        val playlistId = db.playlistDao().insert(PlaylistEntity(name = "P", url = "http://host/list.m3u"))
        val channelId = db.channelDao().insert(ChannelEntity(name = "News", playlistId = playlistId))
        db.streamDao().insert(StreamEntity(channelId = channelId, playlistId = playlistId, url = "http://host/1.m3u8"))
        db.categoryDao().insert(CategoryEntity(name = "Noticias", playlistId = playlistId))
        db.epgDao().insertSource(EpgSourceEntity(name = "Guide", url = "http://host/epg.xml"))
        val favoriteId = db.favoriteCategoryDao().insertCategory(FavoriteCategoryEntity(name = "Mine"))
        db.favoriteCategoryDao().addChannelToCategory(channelId, favoriteId)
        // The recording starts a day ahead and lasts one hour. The export carries it in
        // scheduledRecordings, which the restore test reads.
        val start = ZonedDateTime.now().plusDays(1)
        db.recordingDao().insert(RecordingEntity(channelId = channelId, channelName = "News", title = "Noon",
            scheduledStartTime = start, scheduledEndTime = start.plusHours(1)))
        db.movieDao().insert(MovieEntity(streamId = 7, playlistId = playlistId, name = "Film", streamUrl = "http://host/7.mp4"))
        val seriesId = db.seriesDao().insert(SeriesEntity(seriesId = 9, playlistId = playlistId, name = "Show"))
        // seriesLocalId takes the row id returned by the series insert, while seriesId repeats the
        // value 9 given to the series.
        db.episodeDao().insert(EpisodeEntity(seriesLocalId = seriesId, seriesId = 9, playlistId = playlistId, episodeId = 91,
            seasonNumber = 1, episodeNumber = 2, streamUrl = "http://host/91.mkv"))
        db.smbConfigDao().insert(SmbConfigEntity(name = "NAS", host = "nas.local", shareName = "tv"))
    }

    /**
     * Exports into memory and asserts success, so every caller gets the bytes of a complete
     * backup.
     */
    private suspend fun export(repo: BackupRepository) =
        ByteArrayOutputStream().also { assertTrue(repo.exportBackup(it, "b.elvobex") is BackupResult.Success) }.toByteArray()

    @Test
    fun exportToAPickedFileThenImportIntoAnEmptyDatabaseRestoresEveryRowAndSetting() = runBlocking {
        val (source, sourceRepo) = repository()
        seed(source)
        prefs.setVolume(0.3f)
        val uri = Uri.fromFile(File(context.cacheDir, "picked.elvobex"))
        ExportBackupUseCase(sourceRepo)(uri).let { assertTrue("$it", it is BackupResult.Success) }
        // Volume goes from 0.3 to 1 after the export, so finding 0.3 at the end proves the import
        // restored it.
        prefs.setVolume(1f)

        val (target, targetRepo) = repository()
        val importBackup = ImportBackupUseCase(targetRepo)
        // The preview reads the file without importing it and must report the same 13 items the
        // import then reports.
        assertEquals(13, importBackup.getPreview(uri).getOrThrow().itemCounts.totalItems)
        val result = importBackup(uri) as ImportResult.Success
        assertEquals(13, result.counts.totalItems)
        assertEquals(List(tables.size) { 1 }, counts(target))
        assertEquals("Show", target.seriesDao().getAll().single().name)
        assertEquals(0.3f, prefs.volumeFlow.first())
    }

    @Test
    fun damagedOrForeignBackupsAreRefusedWithTheirReasonAndNothingIsCleared() = runBlocking {
        val (db, repo) = repository()
        seed(db)
        val serializer = BackupSerializer()
        // Parses a real export so the variants below differ from a valid backup in exactly one
        // way.
        val config = serializer.deserializeFromStream(ByteArrayInputStream(export(repo)))
        fun bytesOf(c: com.elvobex.player.domain.model.backup.BackupConfig) =
            ByteArrayOutputStream().also { serializer.serializeToStream(c, it) }.toByteArray()
        // Only a playlist name changes and the checksum is left as it was, so the checksum check
        // is what refuses it.
        val tampered = bytesOf(config.copy(playlists = config.playlists.map { it.copy(name = "Other") }))
        // The checksum is recomputed for the new version, so only the version check can refuse
        // this one.
        val newer = config.copy(version = "2.0").let { bytesOf(it.copy(checksum = serializer.calculateChecksum(it))) }

        // The inputs are plain text, then the tampered and the newer backup. The reasons must come
        // back in that order, each as a ValidationError.
        val reasons = listOf("not a backup".toByteArray(), tampered, newer).map {
            (repo.importBackupFromStream(ByteArrayInputStream(it)) as ImportResult.ValidationError).message
        }
        assertEquals(listOf("El archivo no es un backup válido de ElvoBex", "El checksum del backup no coincide",
            "Versión de backup no soportada: 2.0"), reasons)
        // Still one row everywhere, so no refused import deleted anything.
        assertEquals(List(tables.size) { 1 }, counts(db))
    }

    @Test
    fun restoringReplacesTheScheduledRecordingsAndAFailedRestoreKeepsTheDataItHad() = runBlocking {
        val (db, repo) = repository()
        seed(db)
        val serializer = BackupSerializer()
        val bytes = export(repo)
        val start = ZonedDateTime.now().plusDays(2)
        // A second recording, two days ahead with no channel id. After the restore the recordings
        // table is back to one row, so restoring replaces recordings instead of adding to them.
        db.recordingDao().insert(RecordingEntity(channelName = "News", title = "Late",
            scheduledStartTime = start, scheduledEndTime = start.plusHours(1)))
        assertTrue(repo.importBackupFromStream(ByteArrayInputStream(bytes)) is ImportResult.Success)
        assertEquals(List(tables.size) { 1 }, counts(db))

        // a scheduled recording whose channel the backup does not hold fails its insert
        val config = serializer.deserializeFromStream(ByteArrayInputStream(bytes))
        // The checksum is recomputed so validation passes and the failure happens during the
        // inserts. The !! holds because the export carried the seeded recording.
        val broken = config.copy(scheduledRecordings = config.scheduledRecordings!!.map { it.copy(channelId = 999) })
            .let { it.copy(checksum = serializer.calculateChecksum(it)) }
        val brokenBytes = ByteArrayOutputStream().also { serializer.serializeToStream(broken, it) }.toByteArray()
        // The result is Error, not ValidationError, and the unchanged counts below show the
        // partial restore was undone.
        assertTrue(repo.importBackupFromStream(ByteArrayInputStream(brokenBytes)) is ImportResult.Error)
        assertEquals(List(tables.size) { 1 }, counts(db))
    }

    /**
     * Sends a body as a multipart form with one part named file. Without a body it sends a plain
     * request of the given method.
     */
    private fun request(url: String, method: String = "GET", body: ByteArray? = null): Pair<Int, ByteArray> {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = method
        if (body != null) {
            val boundary = "elvobexboundary"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
            connection.outputStream.use {
                it.write(("--$boundary\r\nContent-Disposition: form-data; name=\"file\"; filename=\"b.elvobex\"\r\n" +
                    "Content-Type: application/octet-stream\r\n\r\n").toByteArray())
                it.write(body)
                it.write("\r\n--$boundary--\r\n".toByteArray())
            }
        }
        val code = connection.responseCode
        // For codes of 400 and above the body is on errorStream; a null stream gives an empty
        // array.
        val stream = if (code < 400) connection.inputStream else connection.errorStream
        return code to (stream?.use { it.readBytes() } ?: ByteArray(0))
    }

    @Test
    fun transferServerChecksTheTokenServesTheExportAndImportsAnUpload() = runBlocking {
        val (db, repo) = repository()
        seed(db)
        val server = TransferServer(context, repo)
        // The base URL below uses the port the state reports, not the number passed to start.
        server.start(18080)
        try {
            val state = server.serverState.value as TransferServerState.Running
            val base = "http://127.0.0.1:${state.port}"
            assertEquals(6, state.token.length)
            // The token is checked on every route shown; a wrong one gets 401.
            assertEquals(401, request("$base/api/status?token=WRONG1").first)
            assertEquals(200, request("$base/api/status?token=${state.token}").first)
            assertEquals(200, request("$base/?token=${state.token}").first)
            val (code, bytes) = request("$base/api/config?token=${state.token}")
            assertEquals(200, code)
            // A GET returns a full backup whose preview shows the one seeded playlist.
            assertEquals(1, BackupSerializer().readPreview(ByteArrayInputStream(bytes)).itemCounts.playlists)

            // Playlists are deleted first, so the uploaded backup has data to restore; the counts
            // below check that each table is back to one row.
            db.playlistDao().deleteAll()
            val (uploadCode, answer) = request("$base/api/config?token=${state.token}", "POST", bytes)
            assertEquals(String(answer), 200, uploadCode)
            assertEquals(List(tables.size) { 1 }, counts(db))
            assertTrue(server.serverState.value is TransferServerState.ImportComplete)

            // the session ends ten minutes after it starts
            TransferServer::class.java.getDeclaredField("sessionStartTime")
                .apply { isAccessible = true }.setLong(server, System.currentTimeMillis() - 11 * 60_000)
            assertEquals(401, request("$base/api/status?token=${state.token}").first)
        } finally {
            // Runs even when an assertion fails, so the port is released for later tests.
            server.destroy()
        }
    }

    @Test
    fun qrCodeDecodesToTheTransferUrl() {
        val url = "http://192.168.1.20:8080?token=ABC234"
        // 300 is the requested size; the QR code is read back from the bitmap's own pixel size.
        val bitmap: Bitmap = QrCodeGenerator().generateForTV(url, 300)
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        // The pixels go through a luminance source and a hybrid binarizer to ZXing's reader, and
        // the decoded text must equal the URL exactly.
        assertEquals(url, QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text)
    }
}
