/*
 * Runs a loopback-only NanoHTTPD server that lets a media player fetch local files or files on an
 * SMB share through plain http URLs. Callers get a URL from getLocalStreamUrl, getStreamUrl or
 * getStreamUrlFromNetworkPath. Each of these starts the server on first use and embeds currentPort
 * in the URL. SmbHttpServer.serve then dispatches on the request path and answers with a
 * fixed-length or chunked response. SMB bytes come from smbRepository.smbService, while a local
 * recording that is still being written is read through LiveFileInputStream, which polls the file
 * until its NFO status or an idle timeout ends it.
 */
package com.elvobex.player.data.smb

import android.util.Log
import com.elvobex.player.domain.model.SmbConfig
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.RandomAccessFile
import java.net.ServerSocket
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Local HTTP proxy server for streaming SMB files to media players
 */
class SmbProxyServer(private val smbRepository: SmbRepository) {

    /**
     * Non-null from a start call until stop; start and the URL builders test it to decide whether
     * a server must be started.
     */
    private var server: SmbHttpServer? = null
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Port written into every generated URL; start sets it from findAvailablePort, and stop leaves
     * it unchanged.
     */
    private var currentPort = DEFAULT_PORT

    /**
     * Observers see true after a successful start and false after a failed start or a stop.
     */
    private val _isRunning = MutableStateFlow(false)
    val isRunning: StateFlow<Boolean> = _isRunning.asStateFlow()

    companion object {
        private const val TAG = "SmbProxyServer"
        private const val DEFAULT_PORT = 8181
        private const val BUFFER_SIZE = 64 * 1024 // 64KB buffer
    }

    /**
     * Start the proxy server with automatic port selection
     */
    fun start(port: Int = DEFAULT_PORT): Boolean {
        // A repeated call returns true without rebinding and ignores the requested port, so URLs
        // keep using the existing currentPort.
        if (server != null) {
            Log.d(TAG, "Server already running on port $currentPort")
            return true
        }

        return try {
            // Try to find an available port starting from the requested one
            currentPort = findAvailablePort(port)
            server = SmbHttpServer(currentPort)
            // The second argument false asks NanoHTTPD for a non-daemon listener thread; the read
            // timeout is NanoHTTPD's own default.
            server?.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false)
            _isRunning.value = true
            Log.i(TAG, "SMB proxy server started on port $currentPort")
            true
        } catch (e: Exception) {
            Log.e(TAG, "Failed to start SMB proxy server", e)
            _isRunning.value = false
            false
        }
    }

    /**
     * Find an available port starting from the given port
     */
    private fun findAvailablePort(startPort: Int): Int {
        var port = startPort
        // Probes at most ten consecutive ports by briefly binding a ServerSocket; e.g. from 8181
        // with 8181 and 8182 busy, it returns 8183.
        repeat(10) {
            try {
                val socket = ServerSocket(port)
                socket.close()
                return port
            } catch (e: Exception) {
                port++
            }
        }
        // Reached only when all ten probes threw, so start then binds startPort itself.
        return startPort // Fallback to original port
    }

    /**
     * Stop the proxy server
     */
    fun stop() {
        // Calling this when nothing was started only resets the flag and logs.
        server?.stop()
        server = null
        _isRunning.value = false
        Log.i(TAG, "SMB proxy server stopped")
    }

    /**
     * Get the local URL for streaming a file from a local path
     */
    fun getLocalStreamUrl(filePath: String, isRecording: Boolean = false, isTempFile: Boolean = false): String? {
        // Starts on DEFAULT_PORT if needed; null is returned only when that start fails.
        if (server == null) {
            Log.w(TAG, "Proxy server not running, starting it...")
            if (!start()) return null
        }

        // Encode local file path
        val encodedPath = URLEncoder.encode(filePath, "UTF-8")

        // follow is true only for a recording that is not a temp file; e.g. isRecording=true,
        // isTempFile=false gives follow=true, which selects LiveFileInputStream in
        // handleLocalFileRequest.
        return "http://127.0.0.1:$currentPort/local?path=$encodedPath&follow=${isRecording && !isTempFile}"
    }

    /**
     * Get the local URL for streaming a file from SMB
     */
    fun getStreamUrl(config: SmbConfig, filePath: String): String? {
        if (server == null) {
            Log.w(TAG, "SMB proxy server not running, starting it...")
            if (!start()) return null
        }

        // Each value is URL-encoded so an '&' or '=' in a path or password cannot split the query;
        // host and port are inserted as they are.
        val encodedPath = URLEncoder.encode(filePath, "UTF-8")
        val encodedUser = URLEncoder.encode(config.username, "UTF-8")
        val encodedPass = URLEncoder.encode(config.password, "UTF-8")
        val encodedDomain = URLEncoder.encode(config.domain, "UTF-8")

        // Parameter names here must match the keys read in handleStreamRequest.
        return "http://127.0.0.1:$currentPort/stream?" +
            "host=${config.host}&" +
            "port=${config.port}&" +
            "share=${URLEncoder.encode(config.shareName, "UTF-8")}&" +
            "path=$encodedPath&" +
            "user=$encodedUser&" +
            "pass=$encodedPass&" +
            "domain=$encodedDomain"
    }

    /**
     * Get the local URL for streaming from a network path (UNC)
     */
    fun getStreamUrlFromNetworkPath(networkPath: String, smbConfig: SmbConfig): String? {
        // Parse UNC path: \\host\share\path\to\file.txt
        if (!networkPath.startsWith("\\\\")) {
            Log.w(TAG, "Not a valid UNC path: $networkPath")
            return null
        }

        val pathWithoutPrefix = networkPath.removePrefix("\\\\")
        // limit = 3 keeps later backslashes in the file part; e.g. \\nas\media\tv\show.ts gives
        // host "nas", share "media" and path "tv\show.ts".
        val parts = pathWithoutPrefix.split("\\", limit = 3)
        // A bare \\host or \\host\share yields fewer than three parts and is rejected.
        if (parts.size < 3) {
            Log.w(TAG, "Invalid UNC path format: $networkPath")
            return null
        }

        val host = parts[0]
        val shareName = parts[1]
        val filePath = parts[2]

        // Create config with the parsed host/share
        val config = smbConfig.copy(
            host = host,
            shareName = shareName,
            path = "" // Reset root path since the path is taken from the share
        )

        // Port, credentials and domain come unchanged from the passed smbConfig; only host, share
        // and root path are replaced.
        return getStreamUrl(config, filePath)
    }

    inner class SmbHttpServer(port: Int) : NanoHTTPD("127.0.0.1", port) {

        override fun serve(session: IHTTPSession): Response {
            val uri = session.uri
            // parms holds one decoded value per query name, so the URL-encoded values built above
            // arrive as plain strings.
            val params = session.parms

            Log.d(TAG, "Request: ${session.method} $uri")

            // Matches the exact path only, so any other path, including one with a trailing slash,
            // gets 404; /health answers 200 "OK" as a liveness probe.
            return when (uri) {
                "/local" -> handleLocalFileRequest(params)
                "/stream" -> handleStreamRequest(params)
                "/health" -> newFixedLengthResponse("OK")
                else -> newFixedLengthResponse(
                    Response.Status.NOT_FOUND,
                    MIME_PLAINTEXT,
                    "Not Found"
                )
            }
        }

        private fun handleLocalFileRequest(params: Map<String, String>): Response {
            val filePath = params["path"]
            // Parse follow flag with default false
            val followGrowth = params["follow"]?.toBoolean() ?: false

            if (filePath == null) {
                Log.w(TAG, "Missing path parameter for local file request")
                return newFixedLengthResponse(
                    Response.Status.BAD_REQUEST,
                    MIME_PLAINTEXT,
                    "Missing required parameter: path"
                )
            }

            val file = File(filePath)
            if (!file.exists()) {
                Log.w(TAG, "Local file not found: $filePath")
                return newFixedLengthResponse(
                    Response.Status.NOT_FOUND,
                    MIME_PLAINTEXT,
                    "File not found: $filePath"
                )
            }

            Log.d(TAG, "Streaming local file: $filePath (follow=$followGrowth)")

            // Determine MIME type
            val mimeType = when {
                filePath.endsWith(".ts", ignoreCase = true) -> "video/mp2t"
                filePath.endsWith(".mp4", ignoreCase = true) -> "video/mp4"
                filePath.endsWith(".mkv", ignoreCase = true) -> "video/x-matroska"
                filePath.endsWith(".avi", ignoreCase = true) -> "video/x-msvideo"
                filePath.endsWith(".jpg", ignoreCase = true) ||
                filePath.endsWith(".jpeg", ignoreCase = true) -> "image/jpeg"
                filePath.endsWith(".png", ignoreCase = true) -> "image/png"
                filePath.endsWith(".nfo", ignoreCase = true) ||
                filePath.endsWith(".json", ignoreCase = true) -> "application/json"
                else -> "application/octet-stream"
            }

            return try {
                // For live streaming, use chunked response that keeps reading as file grows
                if (followGrowth) {
                    // Chunked because the final length is unknown while the file grows, so no
                    // Content-Length is sent and the stream decides when the body ends.
                    val inputStream = LiveFileInputStream(file, filePath)
                    Log.d(TAG, "Using LIVE streaming mode for growing file: $filePath")
                    newChunkedResponse(Response.Status.OK, mimeType, inputStream)
                } else {
                    val inputStream = FileInputStream(file)
                    // The length is taken once here; bytes appended after this point are not part
                    // of the response.
                    val fileSize = file.length()
                    Log.d(TAG, "Streaming completed file: size=$fileSize")
                    newFixedLengthResponse(Response.Status.OK, mimeType, inputStream, fileSize)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error streaming local file", e)
                newFixedLengthResponse(
                    Response.Status.INTERNAL_ERROR,
                    MIME_PLAINTEXT,
                    "Streaming error: ${e.message}"
                )
            }
        }

        private fun handleStreamRequest(params: Map<String, String>): Response {
            val host = params["host"]
            // Falls back to 445 when the port is missing or not numeric.
            val portParam = params["port"]?.toIntOrNull() ?: 445
            val shareName = params["share"]
            val encodedPath = params["path"]
            val username = params["user"] ?: ""
            val password = params["pass"] ?: ""
            val domain = params["domain"] ?: ""

            // Only host, share and path are required; missing user, pass and domain have already
            // become empty strings.
            if (host == null || shareName == null || encodedPath == null) {
                Log.w(TAG, "Missing parameters: host=$host, share=$shareName, path=$encodedPath")
                return newFixedLengthResponse(
                    Response.Status.BAD_REQUEST,
                    MIME_PLAINTEXT,
                    "Missing required parameters"
                )
            }

            Log.d(TAG, "Streaming SMB file: //$host/$shareName/$encodedPath")

            // Create SMB config from params
            val config = SmbConfig(
                0L,
                "proxy",
                host,
                portParam,
                shareName,
                "",
                domain,
                username,
                password,
                true,
                false
            )

            return try {
                // Get input stream from SMB
                val inputStreamResult = runBlocking {
                    smbRepository.smbService.openInputStream(config, encodedPath)
                }

                // The lambda's return leaves handleStreamRequest itself, answering 500 without
                // looking up the size.
                val inputStream = inputStreamResult.getOrElse { e ->
                    Log.e(TAG, "Failed to open SMB stream: ${e.message}")
                    return newFixedLengthResponse(
                        Response.Status.INTERNAL_ERROR,
                        MIME_PLAINTEXT,
                        "Failed to open file: ${e.message}"
                    )
                }

                // Get file size for Content-Length header
                val fileSizeResult = runBlocking {
                    smbRepository.smbService.getFileSize(config, encodedPath)
                }
                // A failed size lookup becomes -1, which sends the request to the chunked branch
                // below.
                val fileSize = fileSizeResult.getOrDefault(-1L)

                // Determine MIME type (video or image)
                val mimeType = when {
                    // Same extension table as for local files, applied to the SMB path.
                    encodedPath.endsWith(".ts", ignoreCase = true) -> "video/mp2t"
                    encodedPath.endsWith(".mp4", ignoreCase = true) -> "video/mp4"
                    encodedPath.endsWith(".mkv", ignoreCase = true) -> "video/x-matroska"
                    encodedPath.endsWith(".avi", ignoreCase = true) -> "video/x-msvideo"
                    encodedPath.endsWith(".jpg", ignoreCase = true) ||
                    encodedPath.endsWith(".jpeg", ignoreCase = true) -> "image/jpeg"
                    encodedPath.endsWith(".png", ignoreCase = true) -> "image/png"
                    encodedPath.endsWith(".nfo", ignoreCase = true) ||
                    encodedPath.endsWith(".json", ignoreCase = true) -> "application/json"
                    else -> "application/octet-stream"
                }

                Log.d(TAG, "Streaming file: size=$fileSize, mime=$mimeType")

                // A size of 0 also takes the chunked branch, as does the -1 from a failed lookup.
                if (fileSize > 0) {
                    // Known size - use fixed length response
                    newFixedLengthResponse(Response.Status.OK, mimeType, inputStream, fileSize)
                } else {
                    // Unknown size - use chunked response
                    newChunkedResponse(Response.Status.OK, mimeType, inputStream)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error streaming SMB file", e)
                newFixedLengthResponse(
                    Response.Status.INTERNAL_ERROR,
                    MIME_PLAINTEXT,
                    "Streaming error: ${e.message}"
                )
            }
        }
    }

    /**
     * InputStream for live streaming files that are still being written.
     *
     * Key features:
     * - Uses FileChannel for reading while the file is being written
     * - Reads from known position by absolute offset (not stream position)
     * - Blocks waiting for new data instead of returning EOF
     * - Detects completion via the recording status in the NFO file or an idle timeout
     */
    class LiveFileInputStream(
        private val file: File,
        private val filePath: String,
        private val pollIntervalMs: Long = 200,
        private val maxIdleTimeMs: Long = 30000 // Max 30 seconds of no data = assume done
    ) : InputStream() {

        /**
         * Opened in the constructor, so a file that cannot be opened throws inside
         * handleLocalFileRequest's try and yields a 500.
         */
        private val fileChannel: FileChannel = RandomAccessFile(file, "r").channel
        /**
         * Absolute offset of the next byte to deliver; it advances only by the count actually
         * read.
         */
        private var position: Long = 0
        /**
         * Once set by close, every read returns -1 at once.
         */
        private var closed = false
        /**
         * Starts at construction, so the idle timeout also ends a file that never grows at all.
         */
        private var lastDataTime: Long = System.currentTimeMillis()

        /**
         * Delegates to the bulk read; masking with 0xFF turns byte 0xFF into 255 so it is not
         * mistaken for the -1 end marker.
         */
        override fun read(): Int {
            val buf = ByteArray(1)
            val n = read(buf, 0, 1)
            return if (n == -1) -1 else buf[0].toInt() and 0xFF
        }

        override fun read(b: ByteArray, off: Int, len: Int): Int {
            if (closed) return -1

            while (true) {
                // Length is read again on every pass so that growth between polls is seen.
                val currentSize = file.length()
                val available = currentSize - position

                if (available > 0) {
                    // Example: len 8192, length 5000, position 3000 gives toRead 2000; the result
                    // never exceeds len, so the Int conversion keeps its value.
                    val toRead = minOf(available, len.toLong()).toInt()

                    // Always read from our known position by absolute offset
                    // This is safe against file shrinking because read() returns 0 or -1 at EOF
                    val buffer = ByteBuffer.wrap(b, off, toRead)
                    val read = try {
                        fileChannel.read(buffer, position)
                    } catch (e: Exception) {
                        Log.e(TAG, "Error reading from file channel", e)
                        return -1
                    }

                    // A read of 0 or -1 does not advance position; the loop then checks status and
                    // idle time before polling again.
                    if (read > 0) {
                        position += read
                        lastDataTime = System.currentTimeMillis()
                        return read
                    }
                    // If read <= 0, fall through to wait for more data
                }

                // Check if recording is still active (NFO status)
                if (!isRecordingActive()) {
                    Log.d(TAG, "LiveFileInputStream: Recording completed, returning EOF")
                    return -1
                }

                // Check idle timeout (safety net)
                val idleTime = System.currentTimeMillis() - lastDataTime
                // With the defaults, about 150 polls of 200 ms with no new data end the stream,
                // even while the NFO still says RECORDING.
                if (idleTime > maxIdleTimeMs) {
                    Log.d(TAG, "LiveFileInputStream: Idle timeout (${idleTime} ms), returning EOF")
                    return -1
                }

                // Wait for more data
                try {
                    // The sleep blocks the NanoHTTPD thread that is sending this response; an
                    // interrupt ends the body as EOF.
                    Thread.sleep(pollIntervalMs)
                } catch (e: InterruptedException) {
                    return -1
                }
            }
        }

        private fun isRecordingActive(): Boolean {
            // Check NFO file for recording status
            val nfoPath = filePath.replace(Regex("\\.ts$"), ".nfo")
            val nfoFile = File(nfoPath)

            if (nfoFile.exists()) {
                try {
                    // The NFO is read again on each pass that waits for data, so a status change
                    // is seen within one poll interval.
                    val content = nfoFile.readText()
                    // Look for "status":"RECORDING" in JSON
                    val isRecording = content.contains("\"status\":\"RECORDING\"") ||
                                      content.contains("\"status\": \"RECORDING\"")
                    if (!isRecording) {
                        Log.d(TAG, "LiveFileInputStream: NFO indicates recording completed")
                    }
                    return isRecording
                } catch (e: Exception) {
                    Log.w(TAG, "LiveFileInputStream: Error reading NFO file", e)
                }
            }

            // If no readable NFO, assume still recording
            Log.d(TAG, "LiveFileInputStream: NFO not found, assuming recording still active")
            // A missing or unreadable NFO keeps the stream open, leaving the idle timeout as the
            // only way it ends.
            return true
        }

        override fun available(): Int {
            // Bytes on disk beyond position right now; it is clamped to 0 if the file became
            // shorter than position.
            val remaining = (file.length() - position).toInt()
            return if (remaining < 0) 0 else remaining
        }

        override fun close() {
            // Set before closing the channel so that later reads return -1 without touching the
            // closed channel.
            closed = true
            try {
                fileChannel.close()
            } catch (e: Exception) {
                // Ignore close errors
            }
        }
    }
}
