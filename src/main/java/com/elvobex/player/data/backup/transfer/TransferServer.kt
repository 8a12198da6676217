/*
 * Runs a small HTTP server on the device so that a browser on the same network can download the
 * app's backup, upload a backup to import, and load a web page bundled in the app assets. start
 * creates a six-character session token, binds the first free port at or above the requested one,
 * finds the device's IPv4 address and publishes a Running state whose URL carries the token. A
 * coroutine stops the server after ten minutes. The inner ElvoBexServer handles each request on
 * NanoHTTPD's threads. Paths under /api/ need the current, unexpired token and are routed to
 * handlers that call BackupRepository synchronously, while every other path is served from the
 * assets without a token. The import handler also pushes its progress and result into the same
 * serverState flow that start and stop update.
 */
package com.elvobex.player.data.backup.transfer

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.util.Log
import com.elvobex.player.BuildConfig
import com.elvobex.player.data.backup.BackupRepository
import com.elvobex.player.domain.model.backup.BackupConfig
import com.elvobex.player.domain.model.backup.BackupResult
import com.elvobex.player.domain.model.backup.ImportResult
import fi.iki.elonen.NanoHTTPD
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject

/**
 * Transfer Server - Local HTTP server for import/export over the local network.
 *
 * Allows users to export/import their settings via web browser on the local network.
 * Server auto-stops after 10 minutes.
 */
class TransferServer(
    private val context: Context,
    private val backupRepository: BackupRepository
) {
    companion object {
        private const val TAG = "TransferServer"
        private const val DEFAULT_PORT = 8080
        /**
         * Serves two purposes: it is the token lifetime that isValidToken checks on every API
         * request, and it is the delay of the auto-stop job. Ten minutes is 600000 ms.
         */
        private const val SESSION_TIMEOUT_MINUTES = 10L
        /**
         * Six characters drawn from the 31-symbol alphabet below give 31^6, about 887 million,
         * possible tokens.
         */
        private const val TOKEN_LENGTH = 6
        private const val TOKEN_CHARS = "ABCDEFGHJKMNPQRSTUVWXYZ23456789" // Avoid confusing chars (0,O,1,I)

        // Assets path for web UI
        const val WEB_ROOT = "web/transfer"

        // API endpoints
        const val ENDPOINT_STATUS = "/api/status"
        /**
         * handleApiRequest matches this path exactly. GET exports, POST imports, and any other
         * method gets 405. With a trailing slash the path falls through to 404.
         */
        const val ENDPOINT_CONFIG = "/api/config"
        /**
         * Answers every HTTP method, because handleApiRequest does not check the method for this
         * path.
         */
        const val ENDPOINT_PREVIEW = "/api/config/preview"
    }

    /**
     * This flow is written from several threads: the caller's thread in start and stop, NanoHTTPD
     * request threads during an import, and the IO scope on timeout. While an upload is processed
     * it holds Importing and then ImportComplete instead of Running.
     */
    private val _serverState = MutableStateFlow<TransferServerState>(TransferServerState.Stopped)
    val serverState: StateFlow<TransferServerState> = _serverState.asStateFlow()

    /**
     * Non-null from a successful start until stop. start uses it as its already-running guard,
     * whereas isRunning asks NanoHTTPD whether the listener is alive.
     */
    private var server: ElvoBexServer? = null
    /**
     * Compared exactly against each API request's token. It is null after stop, so every API call
     * is rejected until the next start.
     */
    private var sessionToken: String? = null
    /**
     * Start of the token's validity window. Both start and regenerateToken reset it, so a new
     * token gets a fresh ten minutes.
     */
    private var sessionStartTime: Long = 0
    /**
     * Last Running snapshot, kept apart from the flow. The flow moves on to Importing or
     * ImportComplete, but the import handlers, getServerUrl and regenerateToken still need the
     * URL, address, port and token.
     */
    private var runningState: TransferServerState.Running? = null
    private var timeoutJob: Job? = null
    /**
     * A SupervisorJob keeps a failing child from cancelling the scope. The scope lives until
     * destroy.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Starts the transfer server.
     * @param port The port to listen on (default 8080)
     * @return The server URL or null if failed to start
     */
    fun start(port: Int = DEFAULT_PORT): String? {
        // A second start keeps the existing server and token and returns the current URL. The port
        // argument is ignored in that case.
        if (server != null) {
            Log.w(TAG, "Server already running")
            return getServerUrl()
        }

        return try {
            // The token is set before the server accepts connections, so the very first API
            // request can be validated against it.
            sessionToken = generateToken()
            sessionStartTime = System.currentTimeMillis()

            // Find an available port
            val actualPort = findAvailablePort(port)
            // If findAvailablePort found no free port, this still uses the requested port. The
            // start call below then throws and the catch publishes the Error state.
            server = ElvoBexServer(actualPort)
            // The second argument, false, makes the listener thread non-daemon. The read timeout
            // is NanoHTTPD's default constant.
            server?.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false)

            val ipAddress = getLocalIpAddress()
            val url = "http://$ipAddress:$actualPort?token=$sessionToken"
            // The !! cannot fail, because the token was assigned a few lines above on this same
            // thread.
            runningState = TransferServerState.Running(
                url = url,
                ipAddress = ipAddress,
                port = actualPort,
                token = sessionToken!!
            ).also { _serverState.value = it }

            Log.i(TAG, "Transfer server started at $url")

            // Schedule auto-stop after timeout
            scheduleTimeout()

            url
        } catch (e: Exception) {
            Log.e(TAG, "Failed to start server", e)
            // Clearing server lets a later start try again. The generated token stays set, but no
            // listener exists to check it.
            server = null
            _serverState.value = TransferServerState.Error(e.message ?: "Unknown error")
            null
        }
    }

    /**
     * Stops the transfer server.
     */
    fun stop() {
        // Every step tolerates a null server, so calling this when nothing runs only republishes
        // Stopped. The timeout job is left alone; when it fires, isRunning is false and it does
        // nothing.
        server?.stop()
        server = null
        sessionToken = null
        runningState = null
        _serverState.value = TransferServerState.Stopped
        Log.i(TAG, "Transfer server stopped")
    }

    /**
     * Check if server is running.
     */
    fun isRunning(): Boolean = server?.isAlive == true

    /**
     * Get current server URL or null if not running.
     */
    fun getServerUrl(): String? {
        // While an import is shown, the flow holds Importing or ImportComplete, so the URL comes
        // from runningState instead. After stop both sources give null.
        return when (val state = _serverState.value) {
            is TransferServerState.Running -> state.url
            else -> runningState?.url
        }
    }

    /**
     * Regenerate session token (invalidates old links).
     */
    fun regenerateToken(): String? {
        // Returns null without touching the token when the NanoHTTPD listener is not alive.
        if (!isRunning()) return null

        // The old token stops matching at once and the validity window restarts. The auto-stop job
        // keeps the schedule set by start.
        sessionToken = generateToken()
        sessionStartTime = System.currentTimeMillis()

        val currentState = runningState
        // Only a Running snapshot carries the address and port needed to rebuild the URL. Without
        // one, the new token is still in force but null is returned.
        if (currentState is TransferServerState.Running) {
            val newUrl = "http://${currentState.ipAddress}:${currentState.port}?token=$sessionToken"
            // Publishing the copy also replaces any Importing or ImportComplete value in the flow
            // with Running.
            runningState = currentState.copy(
                url = newUrl,
                token = sessionToken!!
            ).also { _serverState.value = it }
            return newUrl
        }
        return null
    }

    /**
     * Probes ten consecutive ports, startPort through startPort + 9. Example: with 8080 busy and
     * 8081 free, it returns 8081.
     */
    private fun findAvailablePort(startPort: Int): Int {
        for (port in startPort until startPort + 10) {
            try {
                // use closes the probe socket before returning, so NanoHTTPD can bind the same
                // port right afterwards.
                java.net.ServerSocket(port).use { return port }
            } catch (e: Exception) {
                // Port in use, try next
            }
        }
        // When all ten ports are taken, the requested port is returned anyway, and binding it
        // later fails inside start's try block.
        return startPort
    }

    /**
     * Asks WifiManager first, then scans the network interfaces, and falls back to loopback if
     * neither gives an address or anything throws.
     */
    private fun getLocalIpAddress(): String {
        var ipAddress = "127.0.0.1"
        try {
            // Method 1: Try WifiManager
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            if (wifiManager != null) {
                val wifiInfo = wifiManager.connectionInfo
                // An ipAddress of 0 means Wi-Fi reports no IPv4 address, so the interface scan is
                // tried instead.
                if (wifiInfo != null && wifiInfo.ipAddress != 0) {
                    val ip = wifiInfo.ipAddress
                    ipAddress = formatIpAddress(ip)
                    return ipAddress
                }
            }

            // Method 2: Fallback to NetworkInterface (Scan interfaces)
            val interfaces = java.net.NetworkInterface.getNetworkInterfaces()
            if (interfaces != null) {
                // Returns the first non-loopback IPv4 address in the order the system lists
                // interfaces, skipping IPv6 addresses.
                for (intf in java.util.Collections.list(interfaces)) {
                    val addrs = intf.inetAddresses
                    if (addrs != null) {
                        for (addr in java.util.Collections.list(addrs)) {
                            if (!addr.isLoopbackAddress) {
                                val sAddr = addr.hostAddress
                                // Check if it's IPv4
                                if (addr is java.net.Inet4Address) {
                                    return sAddr ?: "127.0.0.1"
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to get IP address", e)
        }
        // A loopback address produces a URL that works only on the device itself.
        return "127.0.0.1"
    }

    /**
     * The int holds the first octet in its lowest byte. Example: 0x1401A8C0 reads as C0, A8, 01,
     * 14 from low to high and gives 192.168.1.20.
     */
    private fun formatIpAddress(ip: Int): String {
        return "${ip and 0xff}.${ip shr 8 and 0xff}.${ip shr 16 and 0xff}.${ip shr 24 and 0xff}"
    }

    private fun generateToken(): String {
        // Creates a new SecureRandom on each call. Every character is drawn uniformly from
        // TOKEN_CHARS, so repeats are possible.
        val random = SecureRandom()
        return (1..TOKEN_LENGTH)
            .map { TOKEN_CHARS[random.nextInt(TOKEN_CHARS.length)] }
            .joinToString("")
    }

    /**
     * Rejects a request when no session exists or the request has no token, then applies the time
     * limit, and only then compares the token.
     */
    private fun isValidToken(token: String?): Boolean {
        if (sessionToken == null || token == null) return false

        // Check timeout
        val elapsed = System.currentTimeMillis() - sessionStartTime
        // Example: a request arriving 10 min 1 ms after sessionStartTime has elapsed 600001 ms,
        // which is above 600000 ms, so it is rejected even if the token matches.
        if (elapsed > TimeUnit.MINUTES.toMillis(SESSION_TIMEOUT_MINUTES)) {
            Log.w(TAG, "Session expired")
            return false
        }

        // The comparison is case-sensitive, so k7m2qx does not match K7M2QX.
        return token == sessionToken
    }

    private fun scheduleTimeout() {
        // Cancelling the previous job guarantees at most one pending auto-stop per start.
        timeoutJob?.cancel()
        timeoutJob = scope.launch {
            delay(TimeUnit.MINUTES.toMillis(SESSION_TIMEOUT_MINUTES))
            // stop then runs on an IO thread, not on the thread that called start.
            if (isRunning()) {
                Log.i(TAG, "Session timeout, stopping server")
                stop()
            }
        }
    }

    /**
     * stop first, then cancel the scope, which also cancels a pending timeout job.
     */
    fun destroy() {
        stop()
        scope.cancel()
    }

    /**
     * Internal NanoHTTPD server implementation.
     */
    inner class ElvoBexServer(port: Int) : NanoHTTPD(port) {

        /**
         * Called by NanoHTTPD on a separate thread per request. Every response path adds the same
         * CORS headers so that browser scripts can read the results.
         */
        override fun serve(session: IHTTPSession): Response {
            val uri = session.uri
            val method = session.method

            Log.d(TAG, "Request: $method $uri")

            // CORS headers for local network access
            val corsHeaders = mapOf(
                "Access-Control-Allow-Origin" to "*",
                "Access-Control-Allow-Methods" to "GET, POST, OPTIONS",
                "Access-Control-Allow-Headers" to "Content-Type, X-Auth-Token"
            )

            // Handle OPTIONS (CORS preflight)
            if (method == Method.OPTIONS) {
                // The preflight is answered before the token check, because browsers send OPTIONS
                // without the custom auth header.
                return newFixedLengthResponse(Response.Status.OK, "text/plain", "").apply {
                    corsHeaders.forEach { (k, v) -> addHeader(k, v) }
                }
            }

            // Check authentication for API requests
            if (uri.startsWith("/api/")) {
                // Extract token from query parameter or header
                val tokenParam = session.parms["token"]
                // NanoHTTPD stores header names in lower case, so X-Auth-Token is looked up as
                // x-auth-token.
                val tokenHeader = session.headers["x-auth-token"]
                // The token parameter wins over the header. For the multipart import, the body is
                // parsed only later in handleImportConfig, so the token must come from the query
                // string or the header.
                val token = tokenParam ?: tokenHeader

                // A missing, wrong or expired token gives 401. CORS headers are added so the page
                // can show the error.
                if (!isValidToken(token)) {
                    return unauthorized().apply {
                        corsHeaders.forEach { (k, v) -> addHeader(k, v) }
                    }
                }

                // Route API requests
                return handleApiRequest(session).apply {
                    corsHeaders.forEach { (k, v) -> addHeader(k, v) }
                }
            }

            // Serve static assets
            val response = when (uri) {
                "/", "" -> serveAsset("index.html")
                else -> serveAsset(uri.trimStart('/'))
            }

            // Static files need no token. Any path outside /api/ is mapped into the asset folder,
            // and both / and the empty path map to index.html.
            return response.apply {
                corsHeaders.forEach { (k, v) -> addHeader(k, v) }
            }
        }

        /**
         * Routing compares the whole URI exactly, so query strings do not matter but extra path
         * segments lead to 404.
         */
        private fun handleApiRequest(session: IHTTPSession): Response {
            return when (session.uri) {
                ENDPOINT_STATUS -> handleStatus()
                ENDPOINT_PREVIEW -> handlePreview()
                ENDPOINT_CONFIG -> when (session.method) {
                    Method.GET -> handleExportConfig()
                    Method.POST -> handleImportConfig(session)
                    else -> methodNotAllowed()
                }
                else -> notFound()
            }
        }

        private fun handleStatus(): Response {
            // The values are interpolated straight into the JSON text, and formatVersion is
            // emitted as a JSON string.
            val json = """
                {
                    "status": "ok",
                    "appVersion": "${BuildConfig.VERSION_NAME}",
                    "formatVersion": "${BackupConfig.CURRENT_VERSION}",
                    "deviceName": "${Build.MODEL}"
                }
            """.trimIndent()
            return newFixedLengthResponse(Response.Status.OK, "application/json", json)
        }

        private fun handleExportConfig(): Response {
            return try {
                val outputStream = ByteArrayOutputStream()
                // runBlocking holds this request thread until the export finishes. The whole
                // backup is buffered in memory so its exact length can be sent.
                val result = runBlocking {
                    backupRepository.exportBackup(outputStream, "backup.elvobex")
                }

                when (result) {
                    is BackupResult.Success -> {
                        val data = outputStream.toByteArray()
                        newFixedLengthResponse(
                            Response.Status.OK,
                            "application/octet-stream",
                            ByteArrayInputStream(data),
                            data.size.toLong()
                        ).apply {
                            // The download name comes from generateBackupFileName, not from the
                            // name passed to exportBackup.
                            addHeader(
                                "Content-Disposition",
                                "attachment; filename=\"${backupRepository.generateBackupFileName()}\""
                            )
                        }
                    }
                    is BackupResult.Error -> {
                        errorResponse(result.message)
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Export failed", e)
                errorResponse(e.message ?: "Export failed")
            }
        }

        private fun handleImportConfig(session: IHTTPSession): Response {
            return try {
                // Parse multipart form data
                val files = mutableMapOf<String, String>()
                // parseBody writes each uploaded part to a temp file and fills the map with field
                // name to temp path.
                session.parseBody(files)

                Log.d(TAG, "Received files map: $files")
                Log.d(TAG, "Content-Type: ${session.headers["content-type"]}")

                // Get the uploaded file
                val tempFilePath = files["file"] ?: files["content"] ?: files.filterKeys { it != "postData" }.values.firstOrNull()
                // A missing upload is answered with 400 before any state is changed.
                if (tempFilePath.isNullOrBlank()) {
                    Log.e(TAG, "No file uploaded. Files map keys: ${files.keys}")
                    return badRequest("No se recibió ningún archivo")
                }

                Log.d(TAG, "Temp file path: $tempFilePath")

                val tempFile = File(tempFilePath)
                if (!tempFile.exists()) {
                    Log.e(TAG, "Temp file does not exist: $tempFilePath")
                    return badRequest("Archivo subido no encontrado")
                }

                Log.d(TAG, "Temp file size: ${tempFile.length()} bytes")

                // Update state to show progress
                val currentState = runningState
                // Progress is published only when a Running snapshot exists. The size shown is
                // whole KB, so 1500 bytes shows as 1 KB.
                if (currentState is TransferServerState.Running) {
                    _serverState.value = TransferServerState.Importing(
                        url = currentState.url,
                        ipAddress = currentState.ipAddress,
                        port = currentState.port,
                        token = currentState.token,
                        progress = "Recibiendo archivo (${tempFile.length() / 1024} KB)..."
                    )
                }

                // Import using repository
                val result = runBlocking {
                    // Update status
                    if (currentState is TransferServerState.Running) {
                        // The second progress step is published inside the blocking block, just
                        // before the stream is read.
                        _serverState.value = TransferServerState.Importing(
                            url = currentState.url,
                            ipAddress = currentState.ipAddress,
                            port = currentState.port,
                            token = currentState.token,
                            progress = "Importando configuración..."
                        )
                    }

                    // use closes the input stream before the temp file is deleted below.
                    tempFile.inputStream().use { input ->
                        backupRepository.importBackupFromStream(input)
                    }
                }

                // Clean up temp file
                tempFile.delete()

                // Success maps to 200 with counts, Error to 500 and ValidationError to 400. Each
                // outcome also publishes ImportComplete when a Running snapshot exists.
                when (result) {
                    is ImportResult.Success -> {
                        Log.i(TAG, "Import successful: ${result.counts.totalItems} items")
                        // Update state to complete
                        if (currentState is TransferServerState.Running) {
                            _serverState.value = TransferServerState.ImportComplete(
                                url = currentState.url,
                                success = true,
                                message = "Importación completada",
                                itemCount = result.counts.totalItems
                            )
                        }
                        // itemsImported is the repository's totalItems. The details list four of
                        // the counts.
                        val detailsJson = """
                            {
                                "status": "success",
                                "itemsImported": ${result.counts.totalItems},
                                "details": {
                                    "playlists": ${result.counts.playlists},
                                    "epgSources": ${result.counts.epgSources},
                                    "channels": ${result.counts.channels},
                                    "streams": ${result.counts.streams}
                                }
                            }
                        """.trimIndent()
                        newFixedLengthResponse(Response.Status.OK, "application/json", detailsJson)
                    }
                    is ImportResult.Error -> {
                        Log.e(TAG, "Import error: ${result.message}")
                        if (currentState is TransferServerState.Running) {
                            _serverState.value = TransferServerState.ImportComplete(
                                url = currentState.url,
                                success = false,
                                message = result.message
                            )
                        }
                        errorResponse(result.message)
                    }
                    is ImportResult.ValidationError -> {
                        Log.w(TAG, "Validation error: ${result.message}")
                        if (currentState is TransferServerState.Running) {
                            _serverState.value = TransferServerState.ImportComplete(
                                url = currentState.url,
                                success = false,
                                message = result.message
                            )
                        }
                        badRequest(result.message)
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Import failed with exception", e)
                // The checks run in order, so a message mentioning both GZIP and JSON gets the
                // invalid-backup text. Any other message is appended after the generic prefix.
                val errorMsg = when {
                    e.message?.contains("GZIP", ignoreCase = true) == true ->
                        "El archivo no es un backup válido de ElvoBex"
                    e.message?.contains("JSON", ignoreCase = true) == true ->
                        "El archivo de backup está corrupto"
                    else -> "Error al importar: ${e.message}"
                }
                // Update state to show error
                val currentState = runningState ?: _serverState.value
                // The flow is consulted only when runningState is null. If neither value is
                // Running or Importing, no state is published and only the 500 response reports
                // the failure.
                if (currentState is TransferServerState.Running || currentState is TransferServerState.Importing) {
                    val url = when (currentState) {
                        is TransferServerState.Running -> currentState.url
                        is TransferServerState.Importing -> currentState.url
                        else -> ""
                    }
                    _serverState.value = TransferServerState.ImportComplete(
                        url = url,
                        success = false,
                        message = errorMsg
                    )
                }
                errorResponse(errorMsg)
            }
        }

        private fun handlePreview(): Response {
            return try {
                // Create a dummy export to get item counts
                val outputStream = ByteArrayOutputStream()
                // Runs a full export into memory only to read its item counts; the exported bytes
                // are discarded.
                val result = runBlocking {
                    backupRepository.exportBackup(outputStream, "preview")
                }

                when (result) {
                    is BackupResult.Success -> {
                        val json = """
                            {
                                "appVersion": "${BuildConfig.VERSION_NAME}",
                                "itemCounts": {
                                    "playlists": ${result.itemCounts.playlists},
                                    "epgSources": ${result.itemCounts.epgSources},
                                    "channels": ${result.itemCounts.channels},
                                    "streams": ${result.itemCounts.streams},
                                    "categories": ${result.itemCounts.categories},
                                    "favoriteCategories": ${result.itemCounts.favoriteCategories}
                                }
                            }
                        """.trimIndent()
                        newFixedLengthResponse(Response.Status.OK, "application/json", json)
                    }
                    is BackupResult.Error -> {
                        errorResponse(result.message)
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Preview failed", e)
                errorResponse(e.message ?: "Preview failed")
            }
        }

        private fun serveAsset(path: String): Response {
            return try {
                // Example: the URI /css/app.css becomes the asset path web/transfer/css/app.css.
                val assetPath = "${WEB_ROOT}/$path"
                val inputStream = context.assets.open(assetPath)
                val mimeType = getMimeType(path)

                // A chunked response is used because the asset's length is not known up front.
                newChunkedResponse(Response.Status.OK, mimeType, inputStream)
            } catch (e: Exception) {
                Log.d(TAG, "Asset not found: $path")
                // Any failure to open the asset, not only a missing file, becomes a 404.
                notFound()
            }
        }

        /**
         * The suffix match is case-sensitive, so page.HTML is sent as application/octet-stream.
         */
        private fun getMimeType(path: String): String {
            return when {
                path.endsWith(".html") -> "text/html"
                path.endsWith(".css") -> "text/css"
                path.endsWith(".js") -> "application/javascript"
                path.endsWith(".json") -> "application/json"
                path.endsWith(".svg") -> "image/svg+xml"
                path.endsWith(".png") -> "image/png"
                path.endsWith(".ico") -> "image/x-icon"
                else -> "application/octet-stream"
            }
        }

        /**
         * Fixed JSON bodies; the error handlers below carry variable messages instead.
         */
        private fun notFound(): Response {
            return newFixedLengthResponse(
                Response.Status.NOT_FOUND,
                "application/json",
                """{"error": "Not found"}"""
            )
        }

        private fun unauthorized(): Response {
            return newFixedLengthResponse(
                Response.Status.UNAUTHORIZED,
                "application/json",
                """{"error": "Invalid or expired token"}"""
            )
        }

        /**
         * JSONObject.quote escapes the message, so the text a"b becomes "a\"b" and the body stays
         * valid JSON.
         */
        private fun badRequest(message: String): Response {
            return newFixedLengthResponse(
                Response.Status.BAD_REQUEST,
                "application/json",
                """{"error": ${JSONObject.quote(message)}}"""
            )
        }

        private fun methodNotAllowed(): Response {
            return newFixedLengthResponse(
                Response.Status.METHOD_NOT_ALLOWED,
                "application/json",
                """{"error": "Method not allowed"}"""
            )
        }

        /**
         * Uses the same escaped body as badRequest but with status 500, for export, preview and
         * import failures.
         */
        private fun errorResponse(message: String): Response {
            return newFixedLengthResponse(
                Response.Status.INTERNAL_ERROR,
                "application/json",
                """{"error": ${JSONObject.quote(message)}}"""
            )
        }
    }
}
