/*
 * Fetches playlist and EPG files into the app cache, returning a still-fresh cached copy when one
 * exists instead of downloading again. The two public download methods share one sequence: check
 * the cache, check the network and the Wi-Fi preference, then call downloadWithRetries. That
 * method streams the body to a temp file, unpacks gzip or zip when detected, moves the result to a
 * path derived from the URL and hashes it. Every step writes to one state flow per instance, so
 * two downloads running at once publish into the same state.
 */
package com.elvobex.player.data.remote.downloader

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.data.remote.api.PlaylistDownloadService
import com.elvobex.player.domain.common.Result
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.security.MessageDigest
import java.util.Locale
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody

/**
 * [ContentDownloader] — motor de descargas resiliente para playlists IPTV y guías EPG.
 *
 * Características principales:
 *  - Descarga con reintentos automáticos ([MAX_RETRIES] intentos con backoff lineal).
 *  - Caché local en disco con TTL configurable (intervalo x autoUpdateIntervalHours).
 *  - Soporte de URLs autenticadas mediante Bearer token.
 *  - Descompresión automática de archivos .gz y .zip.
 *  - Cálculo del hash MD5 del contenido descargado.
 *  - Reporte de progreso en tiempo real via [DownloadState] (StateFlow compartido).
 *  - Respeto de política de red: opcionalmente restringir descargas a WiFi.
 *
 * La caché se almacena en {cacheDir}/downloads/ organizada por tipo ([ContentType])
 * y hash de la URL.
 */
class ContentDownloader(
    private val context: Context,
    private val downloadService: PlaylistDownloadService,
    private val userPreferences: UserPreferences
) {
    /**
     * All temp, extracted and cached files share this one flat directory, created at construction.
     * clearCache and getCacheSize scan only its direct entries.
     */
    private val cacheDir = File(context.cacheDir, "downloads").apply { mkdirs() }

    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    private val _downloadState = MutableStateFlow<DownloadState>(DownloadState.Idle)
    /**
     * Read-only view of the shared state. It stays on the last Completed or Error value until
     * another download starts or resetState sets it back to Idle.
     */
    val downloadState: Flow<DownloadState> = _downloadState.asStateFlow()

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * The state is set to Downloading before the cache check, so observers leave Idle even on a
     * cache hit. The cache is checked before connectivity, so a fresh copy is returned while
     * offline. The list timestamp is written only after a network download succeeds, never on a
     * cache hit. Any exception, including one from reading preferences or hashing a cached file,
     * becomes Result.Error with a matching Error state.
     */
    suspend fun downloadPlaylist(
        url: String,
        forceRefresh: Boolean = false,
        authToken: String? = null
    ): Result<DownloadResult> = withContext(ioDispatcher) {
        try {
            _downloadState.value = DownloadState.Downloading(0, 0L, -1L)

            if (!forceRefresh) {
                val cached = getCachedFile(url, ContentType.PLAYLIST)
                if (cached != null) {
                    _downloadState.value = DownloadState.Completed(
                        cached.filePath,
                        cached.sizeBytes
                    )
                    return@withContext Result.Success(cached)
                }
            }

            if (!isNetworkAvailable()) {
                val msg = "No hay conexión a internet"
                _downloadState.value = DownloadState.Error(msg)
                return@withContext Result.Error(Exception(msg))
            }

            // Reads a single snapshot of the preferences with first() rather than collecting the
            // flow.
            val wifiOnly = userPreferences.preferencesFlow.first().wifiOnlyUpdates
            if (wifiOnly && !isWifiConnected()) {
                val msg = "Solo se permiten descargas por WiFi"
                _downloadState.value = DownloadState.Error(msg)
                return@withContext Result.Error(Exception(msg))
            }

            // Attempts are counted from 1, so MAX_RETRIES is the total number of attempts, not
            // extra retries.
            val result = downloadWithRetries(url, ContentType.PLAYLIST, authToken, 1)

            if (result is Result.Success) {
                userPreferences.setLastListUpdateTimestamp(System.currentTimeMillis())
                _downloadState.value = DownloadState.Completed(result.data.filePath, result.data.sizeBytes)
            } else if (result is Result.Error) {
                _downloadState.value = DownloadState.Error(
                    result.exception?.message ?: result.message,
                    result.exception
                )
            }

            result
        } catch (e: Exception) {
            val msg = e.message ?: "Error descargando playlist"
            _downloadState.value = DownloadState.Error(msg, e)
            Result.Error(e)
        }
    }

    /**
     * Same sequence as downloadPlaylist. It differs only in the content type, the unauthenticated
     * service call and the EPG timestamp it records on success.
     */
    suspend fun downloadEpg(
        url: String,
        forceRefresh: Boolean = false,
        authToken: String? = null
    ): Result<DownloadResult> = withContext(ioDispatcher) {
        try {
            _downloadState.value = DownloadState.Downloading(0, 0L, -1L)

            if (!forceRefresh) {
                val cached = getCachedFile(url, ContentType.EPG)
                if (cached != null) {
                    _downloadState.value = DownloadState.Completed(
                        cached.filePath,
                        cached.sizeBytes
                    )
                    return@withContext Result.Success(cached)
                }
            }

            if (!isNetworkAvailable()) {
                val msg = "No hay conexión a internet"
                _downloadState.value = DownloadState.Error(msg)
                return@withContext Result.Error(Exception(msg))
            }

            val wifiOnly = userPreferences.preferencesFlow.first().wifiOnlyUpdates
            if (wifiOnly && !isWifiConnected()) {
                val msg = "Solo se permiten descargas por WiFi"
                _downloadState.value = DownloadState.Error(msg)
                return@withContext Result.Error(Exception(msg))
            }

            val result = downloadWithRetries(url, ContentType.EPG, authToken, 1)

            if (result is Result.Success) {
                userPreferences.setLastEpgUpdateTimestamp(System.currentTimeMillis())
                _downloadState.value = DownloadState.Completed(result.data.filePath, result.data.sizeBytes)
            } else if (result is Result.Error) {
                _downloadState.value = DownloadState.Error(
                    result.exception?.message ?: result.message,
                    result.exception
                )
            }

            result
        } catch (e: Exception) {
            val msg = e.message ?: "Error descargando EPG"
            _downloadState.value = DownloadState.Error(msg, e)
            Result.Error(e)
        }
    }

    /**
     * Calls itself on each failure. Any exception from the request, a non-2xx status, a missing
     * body, file I/O or unpacking counts as a failed attempt. Trace: attempt 1 fails, wait 2000
     * ms; attempt 2 fails, wait 4000 ms; attempt 3 fails, and its exception is returned as
     * Result.Error.
     */
    private suspend fun downloadWithRetries(
        url: String,
        type: ContentType,
        authToken: String?,
        attempt: Int
    ): Result<DownloadResult> {
        return try {
            // With a token, both content types go through downloadPlaylistWithAuth, including EPG
            // requests.
            val response = if (authToken != null) {
                downloadService.downloadPlaylistWithAuth(url, "Bearer $authToken")
            } else {
                when (type) {
                    ContentType.PLAYLIST -> downloadService.downloadPlaylist(url)
                    ContentType.EPG -> downloadService.downloadEpg(url)
                }
            }

            // Throwing here sends the HTTP failure into the retry path below instead of returning
            // it directly.
            if (!response.isSuccessful) {
                throw Exception("HTTP ${response.code()}: ${response.message()}")
            }

            val body = response.body() ?: throw Exception("Respuesta vacía del servidor")
            // contentLength is -1 when the server sends no length, which turns percentage progress
            // off below.
            val totalBytes = body.contentLength()

            val contentEncoding = response.headers()["Content-Encoding"]
            // Gzip is detected from either the response header or the URL suffix, but zip only
            // from the suffix. The suffix tests use endsWith, so a query string after ".gz" or
            // ".zip" defeats them.
            val isGzip = contentEncoding?.contains("gzip", ignoreCase = true) == true ||
                    url.endsWith(".gz", ignoreCase = true) ||
                    url.endsWith(".gzip", ignoreCase = true)
            val isZip = url.endsWith(".zip", ignoreCase = true)

            val tempFile = downloadToTempFile(body, totalBytes, url, type)

            // The content, unpacked or not, is kept under the URL's cache path, where the cache
            // lookup finds it.
            val finalFile = File(getCachePath(url, type))
            // Gzip is checked first, so a URL matching both tests is unpacked as gzip. Whichever
            // file is chosen is moved onto the path that getCachedFile looks up.
            when {
                isGzip -> decompressGzip(tempFile, type)
                isZip -> decompressZip(tempFile, type)
                else -> tempFile
            }.renameTo(finalFile)

            // The hash covers the final, possibly decompressed, file rather than the bytes
            // received.
            val md5 = calculateMd5(finalFile)

            Result.Success(
                DownloadResult(
                    contentType = type,
                    filePath = finalFile.absolutePath,
                    originalUrl = url,
                    sizeBytes = finalFile.length(),
                    md5Hash = md5,
                    decompressed = isGzip || isZip
                )
            )
        } catch (e: Exception) {
            // Retries stop once attempt reaches MAX_RETRIES, and only the last exception is kept.
            if (attempt >= MAX_RETRIES) {
                Result.Error(e)
            } else {
                // Linear backoff: the wait is RETRY_DELAY_MS times the number of the attempt that
                // just failed.
                delay(RETRY_DELAY_MS * attempt)
                downloadWithRetries(url, type, authToken, attempt + 1)
            }
        }
    }

    private suspend fun downloadToTempFile(
        body: ResponseBody,
        totalBytes: Long,
        url: String,
        type: ContentType
    ): File {
        // createTempFile gives a unique name, so overlapping downloads do not write to the same
        // temp file.
        val tempFile = File.createTempFile("download_", ".tmp", cacheDir)
        body.byteStream().use { input ->
            FileOutputStream(tempFile).use { output ->
                val buffer = ByteArray(CHUNK_SIZE_FOR_PROGRESS)
                var totalRead = 0L
                var bytesRead: Int

                while (input.read(buffer).also { bytesRead = it } != -1) {
                    output.write(buffer, 0, bytesRead)
                    totalRead += bytesRead

                    // The multiply comes before the divide, in Long, so integer division does not
                    // truncate to zero. Example: 50,000 of 200,000 bytes gives 5,000,000 / 200,000
                    // = 25. Without a known length the value is -1.
                    val progress = if (totalBytes > 0)
                        ((totalRead * 100) / totalBytes).toInt()
                    else
                        -1

                    // A new state is published after every chunk of up to 4096 bytes.
                    _downloadState.value = DownloadState.Downloading(progress, totalRead, totalBytes)
                }
            }
        }
        return tempFile
    }

    /**
     * The output is always named type_millis.xml here; the caller then renames it to the cache
     * path.
     */
    private suspend fun decompressGzip(file: File, type: ContentType): File {
        _downloadState.value = DownloadState.Extracting(0)
        val outputFile = File(cacheDir, "${type.name.lowercase(Locale.ROOT)}_${System.currentTimeMillis()}.xml")

        val compressedSize = file.length()
        var decompressedBytes = 0L

        GZIPInputStream(file.inputStream()).use { gz ->
            FileOutputStream(outputFile).use { fos ->
                val buffer = ByteArray(BUFFER_SIZE)
                var bytesRead: Int

                while (gz.read(buffer).also { bytesRead = it } != -1) {
                    fos.write(buffer, 0, bytesRead)
                    decompressedBytes += bytesRead
                    // El tamaño descomprimido se estima en 5 veces el comprimido
                    val progress = ((decompressedBytes * 100) / (compressedSize * 5)).toInt().coerceIn(0, 99)
                    _downloadState.value = DownloadState.Extracting(progress)
                }
            }
        }

        // The compressed temp file is removed only after extraction has completed.
        file.delete()
        _downloadState.value = DownloadState.Extracting(100)
        return outputFile
    }

    /**
     * Extraction progress jumps from 0 to 100 with no steps in between. If the archive has no
     * entries, the use block exits early and no output file is written.
     */
    private suspend fun decompressZip(file: File, type: ContentType): File {
        _downloadState.value = DownloadState.Extracting(0)
        val outputFile = File(cacheDir, "${type.name.lowercase(Locale.ROOT)}_${System.currentTimeMillis()}.xml")

        ZipInputStream(file.inputStream()).use { zip ->
            // Solo se extrae la primera entrada del archivo
            zip.nextEntry ?: return@use
            FileOutputStream(outputFile).use { fos ->
                val buffer = ByteArray(BUFFER_SIZE)
                var bytesRead: Int
                // ZipInputStream.read returns -1 at the end of the current entry, so only that
                // entry's bytes are copied.
                while (zip.read(buffer).also { bytesRead = it } != -1) {
                    fos.write(buffer, 0, bytesRead)
                }
            }
            zip.closeEntry()
        }

        file.delete()
        _downloadState.value = DownloadState.Extracting(100)
        return outputFile
    }

    /**
     * Reads the whole file in 8192-byte blocks and returns 32 lowercase hex characters. The
     * formatter treats a negative byte as unsigned, so -1 becomes "ff" and 10 becomes "0a".
     */
    private fun calculateMd5(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { fis ->
            val buffer = ByteArray(BUFFER_SIZE)
            var count: Int
            while (fis.read(buffer).also { count = it } != -1) {
                digest.update(buffer, 0, count)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    /**
     * A file counts as fresh when its modification time is younger than the update interval.
     * Example: 24 hours is 86,400,000 ms, so a file 23 hours old is returned and one 25 hours old
     * is not. An interval of 0 never hits the cache. Every hit rehashes the whole file.
     */
    private suspend fun getCachedFile(url: String, type: ContentType): DownloadResult? {
        val interval = userPreferences.preferencesFlow.first().autoUpdateIntervalHours * 3600 * 1000L
        val cachePath = getCachePath(url, type)
        val file = File(cachePath)

        return if (file.exists()) {
            val age = System.currentTimeMillis() - file.lastModified()
            if (age < interval) {
                DownloadResult(
                    contentType = type,
                    filePath = cachePath,
                    originalUrl = url,
                    sizeBytes = file.length(),
                    md5Hash = calculateMd5(file),
                    downloadedAt = file.lastModified()
                )
            } else null
        } else null
    }

    /**
     * The name is the lowercase type, the URL's hashCode in hex, and an extension. A negative hash
     * keeps its minus sign (-255 gives "-ff"), and URLs with equal hashCode map to the same file.
     */
    private fun getCachePath(url: String, type: ContentType): String {
        val hash = url.hashCode().toString(16)
        val ext = when {
            // Matches use contains, so they can hit anywhere in the URL, including the query.
            // ".m3u8" must be tested before ".m3u", because every ".m3u8" URL also contains
            // ".m3u". "guide.xml.gz" gives "xml".
            url.contains(".xml", ignoreCase = true) -> "xml"
            url.contains(".m3u8", ignoreCase = true) -> "m3u8"
            url.contains(".m3u", ignoreCase = true) -> "m3u"
            else -> when (type) {
                ContentType.PLAYLIST -> "m3u"
                ContentType.EPG -> "xml"
            }
        }
        return File(cacheDir, "${type.name.lowercase(Locale.ROOT)}_$hash.$ext").absolutePath
    }

    private fun isNetworkAvailable(): Boolean {
        // Checks only that the active network declares internet capability, not that it has been
        // validated.
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    private fun isWifiConnected(): Boolean {
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        // Looks only at the active network's transport, so Wi-Fi available in the background does
        // not count.
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    suspend fun getContentAsString(result: DownloadResult): Result<String> = withContext(ioDispatcher) {
        try {
            // Loads the whole file into memory as one string, decoded as UTF-8 by Kotlin's
            // default.
            Result.Success(File(result.filePath).readText())
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    suspend fun getContentStream(result: DownloadResult): Result<InputStream> = withContext(ioDispatcher) {
        try {
            // The caller owns the returned stream and must close it.
            Result.Success(FileInputStream(File(result.filePath)))
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    suspend fun clearCache(): Result<Unit> = withContext(ioDispatcher) {
        try {
            // Deletes cached, temp and extracted files alike. Preference timestamps are left
            // unchanged, so needsRefresh is not affected.
            cacheDir.listFiles()?.forEach { it.delete() }
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    suspend fun getCacheSize(): Long = withContext(ioDispatcher) {
        // Returns 0 when listFiles returns null.
        cacheDir.listFiles()?.sumOf { it.length() } ?: 0L
    }

    /**
     * Decides from the preference timestamps, not from file ages on disk. Example: with a 6-hour
     * interval (21,600,000 ms) and a last update 7 hours ago, it returns true. The test is
     * strictly greater, so at exactly the interval it returns false.
     */
    suspend fun needsRefresh(type: ContentType): Boolean {
        val prefs = userPreferences.preferencesFlow.first()
        val lastUpdate = when (type) {
            ContentType.PLAYLIST -> prefs.lastListUpdateTimestamp
            ContentType.EPG -> prefs.lastEpgUpdateTimestamp
        }
        val interval = prefs.autoUpdateIntervalHours * 3600 * 1000L
        return (System.currentTimeMillis() - lastUpdate) > interval
    }

    fun resetState() {
        _downloadState.value = DownloadState.Idle
    }

    companion object {
        /**
         * BUFFER_SIZE serves unpacking and hashing; CHUNK_SIZE_FOR_PROGRESS sets how often
         * download progress is published.
         */
        private const val MAX_RETRIES = 3
        private const val RETRY_DELAY_MS = 2000L
        private const val BUFFER_SIZE = 8192
        private const val CHUNK_SIZE_FOR_PROGRESS = 4096
    }
}
