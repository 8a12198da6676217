/*
 * Wraps the smbj library in suspend functions that test, list, read, write, measure and delete
 * files on an SMB share. Every public method runs on Dispatchers.IO and, directly or through
 * openInputStream, opens its own client, connection, authenticated session and DiskShare from the
 * SmbConfig, so calls share no connection state. Paths are built by joining config.path with the
 * caller's relative path using backslashes. Methods that finish their work close share, session
 * and connection in a finally block. The two stream openers pass these handles to the stream they
 * return and close them only on failure, and errors come back as a Result or SmbConnectionResult
 * rather than being thrown.
 */
package com.elvobex.player.data.smb

import android.util.Log
import com.elvobex.player.domain.model.SmbConfig
import com.elvobex.player.domain.model.SmbConnectionResult
import com.hierynomus.msdtyp.AccessMask
import com.hierynomus.msfscc.FileAttributes
import com.hierynomus.msfscc.fileinformation.FileStandardInformation
import com.hierynomus.mssmb2.SMB2CreateDisposition
import com.hierynomus.mssmb2.SMB2CreateOptions
import com.hierynomus.mssmb2.SMB2Dialect
import com.hierynomus.mssmb2.SMB2ShareAccess
import com.hierynomus.smbj.SMBClient
import com.hierynomus.smbj.auth.AuthenticationContext
import com.hierynomus.smbj.share.DiskShare
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.EnumSet
import java.util.concurrent.TimeUnit

/**
 * Service for SMB file operations.
 * Provides connection testing and file streaming capabilities.
 */
class SmbService {
    
    companion object {
        private const val TAG = "SmbService"
        /**
         * The same 30 seconds is used for both the request timeout and the socket read timeout in
         * createSmbClient.
         */
        private const val DEFAULT_TIMEOUT_SECONDS = 30L
        private const val BUFFER_SIZE = 65536 // 64KB
    }
    
    /**
     * Test connection to SMB share.
     */
    suspend fun testConnection(config: SmbConfig): SmbConnectionResult = withContext(Dispatchers.IO) {
        // These handles are declared outside the try so the finally block can close whatever was
        // opened; a step that was never reached leaves its handle null, and closeQuietly skips
        // nulls.
        var connection: com.hierynomus.smbj.connection.Connection? = null
        var session: com.hierynomus.smbj.session.Session? = null
        var share: DiskShare? = null
        
        try {
            Log.d(TAG, "Testing connection to ${config.host}/${config.shareName}")
            
            val client = createSmbClient(config)
            // A new SMBClient is built for each call, so a change to the dialect in config applies
            // on the next call.
            connection = client.connect(config.host, config.port)
            
            val authContext = createAuthContext(config)
            session = connection.authenticate(authContext)
            
            // The cast throws ClassCastException if the share is not a disk share; the catch below
            // turns that into an Error result like any other failure.
            share = session.connectShare(config.shareName) as DiskShare
            
            // Listing the share root verifies read access
            share.list("")
            
            // Connection successful
            Log.d(TAG, "Connection successful to ${config.shareName}")
            SmbConnectionResult.Success(config.host, config.shareName, 0, 0)
            
        } catch (e: Exception) {
            // Error carries both a short mapped message for display and the original exception.
            Log.e(TAG, "Connection test failed", e)
            SmbConnectionResult.Error(getErrorMessage(e), e)
        } finally {
            // Handles are closed in reverse order of opening: share, then session, then
            // connection.
            closeQuietly(share)
            closeQuietly(session)
            closeQuietly(connection)
        }
    }
    
    /**
     * List files in a directory on the SMB share.
     */
    suspend fun listFiles(
        config: SmbConfig,
        directoryPath: String = ""
    ): Result<List<SmbFileInfo>> = withContext(Dispatchers.IO) {
        var connection: com.hierynomus.smbj.connection.Connection? = null
        var session: com.hierynomus.smbj.session.Session? = null
        var share: DiskShare? = null
        
        try {
            connection = createSmbClient(config).connect(config.host, config.port)
            session = connection.authenticate(createAuthContext(config))
            share = session.connectShare(config.shareName) as DiskShare
            
            // With the default empty directoryPath and a config.path of "Music", this yields
            // "Music\" (see buildFullPath).
            val fullPath = buildFullPath(config.path, directoryPath)
            
            val dir = share.openDirectory(
                fullPath,
                EnumSet.of(AccessMask.GENERIC_READ),
                EnumSet.of(FileAttributes.FILE_ATTRIBUTE_DIRECTORY),
                EnumSet.of(SMB2ShareAccess.FILE_SHARE_READ),
                SMB2CreateDisposition.FILE_OPEN,
                EnumSet.noneOf(SMB2CreateOptions::class.java)
            )
            
            // "." and ".." are dropped so callers only see real entries.
            val files = dir.list().mapNotNull { fileInfo ->
                if (fileInfo.fileName == "." || fileInfo.fileName == "..") return@mapNotNull null
                
                // The directory flag is a bit in the attributes mask, so it is tested with a
                // bitwise and rather than equality.
                val isDirectory = (fileInfo.fileAttributes and FileAttributes.FILE_ATTRIBUTE_DIRECTORY.value) != 0L
                
                SmbFileInfo(
                    name = fileInfo.fileName,
                    size = fileInfo.endOfFile,
                    isDirectory = isDirectory,
                    lastModified = fileInfo.lastWriteTime.toEpochMillis()
                )
            }
            
            // The directory handle is closed before the finally block closes the share that owns
            // it.
            dir.close()
            Result.success(files)
            
        } catch (e: Exception) {
            Log.e(TAG, "Failed to list files", e)
            Result.failure(e)
        } finally {
            closeQuietly(share)
            closeQuietly(session)
            closeQuietly(connection)
        }
    }
    
    /**
     * Open an InputStream for reading a file.
     */
    suspend fun openInputStream(config: SmbConfig, filePath: String): Result<SmbInputStream> = withContext(Dispatchers.IO) {
        var connection: com.hierynomus.smbj.connection.Connection? = null
        var session: com.hierynomus.smbj.session.Session? = null
        var share: DiskShare? = null
        // Unlike listFiles there is no finally here: on success the file, share, session and
        // connection must stay open for the returned stream to read from.
        try {
            Log.d(TAG, "Opening input stream for $filePath on ${config.host}/${config.shareName}")
            
            val client = createSmbClient(config)
            connection = client.connect(config.host, config.port)
            
            val authContext = createAuthContext(config)
            session = connection.authenticate(authContext)
            
            share = session.connectShare(config.shareName) as DiskShare
            
            val fullPath = buildFullPath(config.path, filePath)
            
            val file = share.openFile(
                fullPath,
                EnumSet.of(AccessMask.GENERIC_READ),
                EnumSet.of(FileAttributes.FILE_ATTRIBUTE_NORMAL),
                EnumSet.of(SMB2ShareAccess.FILE_SHARE_READ),
                SMB2CreateDisposition.FILE_OPEN,
                EnumSet.noneOf(SMB2CreateOptions::class.java)
            )
            
            // Nothing in this method closes these handles once they are handed to SmbInputStream.
            Result.success(SmbInputStream(file, connection, session, share))
            
        } catch (e: Exception) {
            Log.e(TAG, "Failed to open input stream", e)
            // Cleanup happens only on the failure path, in the same reverse order used elsewhere.
            closeQuietly(share)
            closeQuietly(session)
            closeQuietly(connection)
            Result.failure(e)
        }
    }
    
    /**
     * Open an OutputStream for writing a file.
     * Creates the file if it doesn't exist, creates directories if needed.
     */
    suspend fun openOutputStream(config: SmbConfig, filePath: String): Result<SmbOutputStream> = withContext(Dispatchers.IO) {
        var connection: com.hierynomus.smbj.connection.Connection? = null
        var session: com.hierynomus.smbj.session.Session? = null
        var share: DiskShare? = null
        // Same hand-off as openInputStream: the handles stay open on success and are closed only
        // in the catch.
        try {
            Log.d(TAG, "Opening output stream for $filePath on ${config.host}/${config.shareName}")
            
            val client = createSmbClient(config)
            connection = client.connect(config.host, config.port)
            
            val authContext = createAuthContext(config)
            session = connection.authenticate(authContext)
            
            share = session.connectShare(config.shareName) as DiskShare
            
            val fullPath = buildFullPath(config.path, filePath)
            
            // Ensure parent directories exist
            val parentPath = fullPath.substringBeforeLast("\\", "")
            // substringBeforeLast returns "" when there is no backslash, so a file at the share
            // root such as "notes.txt" skips directory creation, while "Backup\data\notes.txt"
            // gives the parent "Backup\data".
            if (parentPath.isNotEmpty()) {
                Log.d(TAG, "Ensuring directory exists: $parentPath")
                ensureDirectoryExists(share, parentPath)
            }
            
            // FILE_OVERWRITE_IF creates the file if it is missing and truncates it if it exists,
            // so every open starts from an empty file.
            val file = share.openFile(
                fullPath,
                EnumSet.of(AccessMask.GENERIC_WRITE),
                EnumSet.of(FileAttributes.FILE_ATTRIBUTE_NORMAL),
                EnumSet.of(SMB2ShareAccess.FILE_SHARE_READ),
                SMB2CreateDisposition.FILE_OVERWRITE_IF,
                EnumSet.noneOf(SMB2CreateOptions::class.java)
            )
            
            Result.success(SmbOutputStream(file, connection, session, share))
            
        } catch (e: Exception) {
            Log.e(TAG, "Failed to open output stream", e)
            closeQuietly(share)
            closeQuietly(session)
            closeQuietly(connection)
            Result.failure(e)
        }
    }
    
    /**
     * Read a file as text.
     * Caller should parse the content and release the string immediately.
     */
    suspend fun readFileText(config: SmbConfig, filePath: String): Result<String> = withContext(Dispatchers.IO) {
        // The read goes through openInputStream, so it opens its own connection and does not reuse
        // any earlier one.
        try {
            val inputStreamResult = openInputStream(config, filePath)
            
            if (inputStreamResult.isFailure) {
                // A failed Result always carries an exception, so the non-null assertion holds
                // whenever isFailure is true.
                return@withContext Result.failure(inputStreamResult.exceptionOrNull()!!)
            }
            val smbInputStream = inputStreamResult.getOrNull()
                ?: return@withContext Result.failure(Exception("Failed to open input stream"))
            
            // Read content
            val content = smbInputStream.use { stream ->
                stream.bufferedReader().use { it.readText() }
            }
            // The whole file is held in memory as one string; bufferedReader with no argument
            // decodes the bytes as UTF-8.
            Result.success(content)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to read file text", e)
            Result.failure(e)
        }
    }
    
    /**
     * Get file size from SMB share.
     */
    suspend fun getFileSize(config: SmbConfig, filePath: String): Result<Long> = withContext(Dispatchers.IO) {
        var connection: com.hierynomus.smbj.connection.Connection? = null
        var session: com.hierynomus.smbj.session.Session? = null
        var share: DiskShare? = null
        
        try {
            connection = createSmbClient(config).connect(config.host, config.port)
            session = connection.authenticate(createAuthContext(config))
            share = session.connectShare(config.shareName) as DiskShare
            
            val fullPath = buildFullPath(config.path, filePath)
            
            // endOfFile in the standard information is the file's length in bytes.
            val info = share.getFileInformation(fullPath, FileStandardInformation::class.java)
            Result.success(info.endOfFile)
            
        } catch (e: Exception) {
            Log.e(TAG, "Failed to get file size", e)
            Result.failure(e)
        } finally {
            closeQuietly(share)
            closeQuietly(session)
            closeQuietly(connection)
        }
    }
    
    /**
     * Delete a file from the SMB share.
     */
    suspend fun deleteFile(config: SmbConfig, filePath: String): Result<Unit> = withContext(Dispatchers.IO) {
        var connection: com.hierynomus.smbj.connection.Connection? = null
        var session: com.hierynomus.smbj.session.Session? = null
        var share: DiskShare? = null
        
        try {
            connection = createSmbClient(config).connect(config.host, config.port)
            session = connection.authenticate(createAuthContext(config))
            share = session.connectShare(config.shareName) as DiskShare
            
            val fullPath = buildFullPath(config.path, filePath)
            
            // The path is resolved the same way as for reads and writes, so callers pass the same
            // relative path they used to open the file.
            share.rm(fullPath)
            Log.d(TAG, "Deleted file: $fullPath")
            Result.success(Unit)
            
        } catch (e: Exception) {
            Log.e(TAG, "Failed to delete file", e)
            Result.failure(e)
        } finally {
            closeQuietly(share)
            closeQuietly(session)
            closeQuietly(connection)
        }
    }
    
    private fun createSmbClient(config: SmbConfig): SMBClient {
        // No per-config timeout is read; every client gets DEFAULT_TIMEOUT_SECONDS.
        val timeout = DEFAULT_TIMEOUT_SECONDS
        
        val smbConfig = com.hierynomus.smbj.SmbConfig.builder()
            .withTimeout(timeout, TimeUnit.SECONDS)
            .withSoTimeout(timeout, TimeUnit.SECONDS)
            .apply {
                // A null dialectValue leaves the builder untouched, so the library negotiates the
                // dialect itself.
                config.smbVersion.dialectValue?.let { dialectValue ->
                    try {
                        // valueOf throws for a name that is not an SMB2Dialect constant; the catch
                        // logs a warning and leaves the builder unchanged, so the call still goes
                        // ahead with automatic negotiation instead of failing.
                        withDialects(SMB2Dialect.valueOf(dialectValue))
                    } catch (e: Exception) {
                        Log.w(TAG, "Unknown SMB dialect: $dialectValue, using auto-negotiation")
                    }
                }
            }
            .build()
        
        return SMBClient(smbConfig)
    }
    
    private fun createAuthContext(config: SmbConfig): AuthenticationContext {
        return if (config.hasCredentials) {
            // An empty domain is passed as null rather than as an empty string.
            AuthenticationContext(
                config.username,
                config.password.toCharArray(),
                config.domain.ifEmpty { null }
            )
        } else {
            // Without credentials the session is opened as guest, so the share must allow guest
            // access.
            AuthenticationContext.guest()
        }
    }
    
    /**
     * Normalises both parts to backslash separators and joins them with exactly one backslash; for
     * example "Music/" and "/album/a.mp3" give "Music\album\a.mp3", and an empty base returns the
     * relative part alone.
     */
    private fun buildFullPath(basePath: String, relativePath: String): String {
        val base = basePath.replace("/", "\\").trimEnd('\\')
        val relative = relativePath.replace("/", "\\").trimStart('\\')
        
        return if (base.isEmpty()) {
            relative
        } else {
            "$base\\$relative"
        }
    }
    
    /**
     * Ensure each level of the directory path exists on the SMB share.
     */
    private fun ensureDirectoryExists(share: DiskShare, directoryPath: String) {
        // Empty segments from doubled or leading backslashes are dropped, so "A\\B" is handled
        // like "A\B".
        val parts = directoryPath.split("\\").filter { it.isNotEmpty() }
        var currentPath = ""
        
        for (part in parts) {
            // Each level is built up from the share root; for "Music\A\B" the loop checks "Music",
            // then "Music\A", then "Music\A\B", so parents are always created before their
            // children.
            currentPath = if (currentPath.isEmpty()) part else "$currentPath\\$part"
            
            // An exception at one level is ignored and the loop moves on to the next level.
            try {
                // Check if exists
                if (!share.folderExists(currentPath)) {
                    share.mkdir(currentPath)
                    Log.d(TAG, "Created directory: $currentPath")
                }
            } catch (e: Exception) {
                // Directory might already exist or we don't have permission
                // Continue anyway
            }
        }
    }
    
    /**
     * Checks run top to bottom and the first match wins, so an SMB status text in the message is
     * reported before any network-level cause. The "timeout" match is case-sensitive, and the
     * exception-type checks only apply to the top-level exception, not its cause.
     */
    private fun getErrorMessage(e: Exception): String {
        val message = e.message ?: ""
        return when {
            message.contains("STATUS_LOGON_FAILURE") -> "Credenciales incorrectas"
            message.contains("STATUS_BAD_NETWORK_NAME") -> "Recurso compartido no encontrado"
            message.contains("STATUS_ACCESS_DENIED") -> "Acceso denegado"
            message.contains("UnknownHostException") || e is java.net.UnknownHostException -> "Servidor no encontrado"
            message.contains("ConnectException") || e is java.net.ConnectException -> "No se puede conectar al servidor"
            message.contains("timeout") || e is java.net.SocketTimeoutException -> "Tiempo de espera agotado"
            else -> e.message ?: "Error desconocido"
        }
    }
    
    /**
     * All closeQuietly overloads ignore any exception thrown by close, so cleanup of later handles
     * in a finally or catch block still runs.
     */
    private fun closeQuietly(closeable: java.io.Closeable?) {
        try {
            closeable?.close()
        } catch (_: Exception) {}
    }
    
    private fun closeQuietly(closeable: AutoCloseable?) {
        try {
            closeable?.close()
        } catch (_: Exception) {}
    }
    
    /**
     * Kotlin picks the most specific overload, so DiskShare, Session and Connection arguments
     * resolve to these typed versions.
     */
    private fun closeQuietly(share: DiskShare?) {
        try {
            share?.close()
        } catch (_: Exception) {}
    }
    
    private fun closeQuietly(session: com.hierynomus.smbj.session.Session?) {
        try {
            session?.close()
        } catch (_: Exception) {}
    }
    
    private fun closeQuietly(connection: com.hierynomus.smbj.connection.Connection?) {
        try {
            connection?.close()
        } catch (_: Exception) {}
    }
}
