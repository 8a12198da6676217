package com.elvobex.player.service

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.StatFs
import android.os.storage.StorageManager
import android.os.storage.StorageVolume
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.elvobex.player.R
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.data.smb.SmbRepository
import com.elvobex.player.domain.model.RecordingMetadata
import com.elvobex.player.domain.model.SmbConfig
import com.elvobex.player.domain.model.StorageLocation
import com.google.gson.Gson
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

/**
 * Manager for recording file operations.
 * Handles storage location resolution, directory creation, network storage, and space checking.
 *
 * For NETWORK storage, recordings are written to a local temp file and copied to the SMB share,
 * or streamed through the OutputStream returned by getNetworkRecordingOutputStream().
 */
class RecordingManager(
    private val context: Context,
    private val userPreferences: UserPreferences,
    internal val smbRepository: SmbRepository
) {
    
    companion object {
        private const val TAG = "RecordingManager"
        const val RECORDINGS_DIR = "ElvoBex_Recordings"
        const val NETWORK_RECORDINGS_DIR = "elvobex" // Lowercase folder on network share
        /**
         * The threshold is compared in whole megabytes. See hasEnoughSpace.
         */
        const val MIN_FREE_SPACE_MB = 500L // Minimum 500MB free required
        private const val ERROR_CHANNEL_ID = "recording_channel"
        private const val ERROR_NOTIFICATION_ID = 1002
    }
    
    /**
     * Get the base recording directory for a given storage location
     */
    fun getRecordingDirectory(location: StorageLocation): File {
        val baseDir = when (location) {
            StorageLocation.INTERNAL -> context.filesDir
            StorageLocation.EXTERNAL -> getExternalStorageDirectory() ?: context.filesDir
            StorageLocation.USB -> getUsbStorageDirectory() ?: getExternalStorageDirectory() ?: context.filesDir
            StorageLocation.NETWORK -> {
                // Network recordings go through SMB; the local directory is only a placeholder
                Log.d(TAG, "NETWORK storage selected - network recordings handled via SMB streams")
                context.filesDir
            }
        }
        
        // External and USB storage use the same folder name as the network share
        val dirName = when (location) {
            // External and USB use the same lowercase folder name as the network share. Internal
            // and NETWORK use RECORDINGS_DIR under filesDir, so both resolve to the same local
            // folder.
            StorageLocation.EXTERNAL, StorageLocation.USB -> NETWORK_RECORDINGS_DIR
            else -> RECORDINGS_DIR
        }
        
        val recordingsDir = File(baseDir, dirName)
        
        // Create directory if it doesn't exist
        if (!recordingsDir.exists()) {
            recordingsDir.mkdirs()
        }
        
        return recordingsDir
    }
    
    /**
     * Get external storage directory (SD card)
     */
    private fun getExternalStorageDirectory(): File? {
        return try {
            val externalDirs = context.getExternalFilesDirs(null)
            // First directory is primary external, second is removable (SD card)
            externalDirs.getOrNull(1) ?: externalDirs.getOrNull(0)
        } catch (e: Exception) {
            null
        }
    }
    
    /**
     * Get USB storage directory (first removable, non-primary volume)
     */
    private fun getUsbStorageDirectory(): File? {
        return try {
            val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
            val volumes = storageManager.storageVolumes
            // The first removable, non-primary volume is taken. On devices with both an SD card
            // and a USB drive, the SD card may be the one matched.
            val usbVolume = volumes.firstOrNull { volume ->
                volume.isRemovable && !volume.isPrimary
            }
            usbVolume?.let { getVolumeDirectory(it) }
        } catch (e: Exception) {
            null
        }
    }
    
    private fun getVolumeDirectory(volume: StorageVolume): File? {
        return try {
            // Use reflection to get path
            val pathField = volume.javaClass.getMethod("getPath")
            val path = pathField.invoke(volume) as? String
            path?.let { File(it) }
        } catch (e: Exception) {
            null
        }
    }
    
    /**
     * Get the actual recording file path for a channel.
     * For NETWORK storage, returns a temporary local file path for recording.
     */
    suspend fun getRecordingFile(filename: String): File {
        val location = userPreferences.recordingStorageLocation.first()
        
        // For network storage, use temp directory
        if (location == StorageLocation.NETWORK) {
            // Network recordings are staged under the cache directory. The file name is the only
            // link getLocalTempPathForNetworkRecording uses to find them again.
            val tempDir = File(context.cacheDir, "recording_temp")
            if (!tempDir.exists()) tempDir.mkdirs()
            Log.d(TAG, "Using temp file for network recording: ${tempDir.absolutePath}/$filename")
            return File(tempDir, filename)
        }
        
        val recordingsDir = getRecordingDirectory(location)
        return File(recordingsDir, filename)
    }
    
    /**
     * Get the local temp file for a network recording path.
     * 
     * @param networkPath The recording path (may be a network path like \\host\share\file.ts)
     * @return Local temp file, or null if not found or empty
     */
    fun getLocalTempPathForNetworkRecording(networkPath: String): File? {
        // Extract just the filename from the network path
        val filename = networkPath.substringAfterLast("\\")
        if (filename.isEmpty()) {
            Log.w(TAG, "getLocalTempPathForNetworkRecording: Empty filename from path: $networkPath")
            return null
        }
        
        // This must stay the same directory that getRecordingFile uses for NETWORK recordings, or
        // temp files written there will not be found.
        val tempDir = File(context.cacheDir, "recording_temp")
        Log.d(TAG, "getLocalTempPathForNetworkRecording: Looking for '$filename' in ${tempDir.absolutePath}")
        
        // Debug: list what's in the temp directory
        if (tempDir.exists()) {
            val files = tempDir.listFiles()?.map { it.name } ?: emptyList()
            Log.d(TAG, "getLocalTempPathForNetworkRecording: Files in temp dir: $files")
        } else {
            Log.d(TAG, "getLocalTempPathForNetworkRecording: Temp dir does not exist")
        }
        
        val localFile = File(tempDir, filename)
        
        // A zero-length temp file counts as absent, so a recording that never received data gives
        // null.
        return if (localFile.exists() && localFile.length() > 0) {
            Log.d(TAG, "getLocalTempPathForNetworkRecording: Found file: ${localFile.absolutePath}, size: ${localFile.length()}")
            localFile
        } else {
            Log.d(TAG, "getLocalTempPathForNetworkRecording: No temp recording file found for: $networkPath")
            null
        }
    }
    
    /**
     * Check if we have enough free space for recording
     */
    suspend fun hasEnoughSpace(minFreeMb: Long = MIN_FREE_SPACE_MB): Boolean {
        val location = userPreferences.recordingStorageLocation.first()
        val recordingsDir = getRecordingDirectory(location)
        // Integer division floors to whole MB, so 524,287,999 free bytes gives 499 and fails the
        // default 500 MB check, while 524,288,000 gives exactly 500 and passes. If getFreeSpace
        // fails it reports 0, so any positive minimum fails.
        val freeSpaceMb = getFreeSpace(recordingsDir) / (1024 * 1024)
        return freeSpaceMb >= minFreeMb
    }
    
    /**
     * Get free space in bytes for a directory
     */
    private fun getFreeSpace(path: File): Long {
        return try {
            val stat = StatFs(path.absolutePath)
            val availableBlocks = stat.availableBlocksLong
            val blockSize = stat.blockSizeLong
            availableBlocks * blockSize
        } catch (e: Exception) {
            // Any StatFs failure reports 0 bytes, so an unreadable location looks full rather than
            // unlimited.
            0L
        }
    }
    
    /**
     * Get total space in bytes for a directory
     */
    private fun getTotalSpace(path: File): Long {
        return try {
            val stat = StatFs(path.absolutePath)
            val totalBlocks = stat.blockCountLong
            val blockSize = stat.blockSizeLong
            totalBlocks * blockSize
        } catch (e: Exception) {
            0L
        }
    }
    
    /**
     * Get information about available storage locations
     */
    suspend fun getAvailableStorageLocations(): List<StorageInfo> {
        val locations = mutableListOf<StorageInfo>()
        
        // Internal storage
        val internalDir = getRecordingDirectory(StorageLocation.INTERNAL)
        locations.add(StorageInfo(
            location = StorageLocation.INTERNAL,
            name = "Internal Storage",
            path = internalDir.absolutePath,
            totalSpace = getTotalSpace(internalDir),
            freeSpace = getFreeSpace(internalDir),
            isAvailable = true
        ))
        
        // External storage
        getExternalStorageDirectory()?.let { extDir ->
            locations.add(StorageInfo(
                location = StorageLocation.EXTERNAL,
                name = "External Storage",
                path = extDir.absolutePath,
                totalSpace = getTotalSpace(extDir),
                freeSpace = getFreeSpace(extDir),
                isAvailable = extDir.canWrite()
            ))
        }
        
        // USB storage
        getUsbStorageDirectory()?.let { usbDir ->
            locations.add(StorageInfo(
                location = StorageLocation.USB,
                name = "USB Storage",
                path = usbDir.absolutePath,
                totalSpace = getTotalSpace(usbDir),
                freeSpace = getFreeSpace(usbDir),
                isAvailable = usbDir.canWrite()
            ))
        }
        
        // Network storage (uses SMB config, always available if config exists)
        val smbConfigs = smbRepository.getAllConfigs()
        if (smbConfigs.isNotEmpty()) {
            // The config is picked as the default first, then the first enabled one, then the
            // first of any kind. The last step cannot throw because the list was checked to be
            // non-empty.
            val selectedConfig = smbRepository.getDefaultConfig()
                ?: smbConfigs.firstOrNull { it.isEnabled }
                ?: smbConfigs.first()
            
            locations.add(StorageInfo(
                location = StorageLocation.NETWORK,
                name = "Network Storage",
                path = "\\\\${selectedConfig.host}\\${selectedConfig.shareName}\\${NETWORK_RECORDINGS_DIR}",
                totalSpace = Long.MAX_VALUE,
                freeSpace = Long.MAX_VALUE,
                isAvailable = true,
                networkServerCount = smbConfigs.size
            ))
        }
        
        return locations
    }
    
    /**
     * Validate that a storage location is writable and ready
     */
    suspend fun validateStorageLocation(location: StorageLocation): String? {
        Log.d(TAG, "Validating storage location: $location")
        
        return when (location) {
            StorageLocation.INTERNAL -> {
                val dir = getRecordingDirectory(location)
                // The && short-circuits, so mkdirs is only retried when the directory is still
                // missing after getRecordingDirectory.
                if (!dir.exists() && !dir.mkdirs()) {
                    "No se puede crear la carpeta de grabaciones"
                } else if (!dir.canWrite()) {
                    "No hay permisos de escritura en almacenamiento interno"
                } else {
                    // Besides the permission checks, a file is actually written and removed as
                    // proof that the directory accepts writes.
                    validateWriteToDirectory(dir)
                }
            }
            
            StorageLocation.EXTERNAL -> {
                val extDir = getExternalStorageDirectory()
                when {
                    // This null check matters because getRecordingDirectory would otherwise fall
                    // back to internal storage, and validation would pass without an external
                    // volume.
                    extDir == null -> "Almacenamiento externo no disponible"
                    else -> {
                        val recordingsDir = getRecordingDirectory(location)
                        if (!recordingsDir.exists() && !recordingsDir.mkdirs()) {
                            "No se puede crear la carpeta elvobex"
                        } else if (!recordingsDir.canWrite()) {
                            "No hay permisos de escritura en almacenamiento externo"
                        } else {
                            validateWriteToDirectory(recordingsDir)
                        }
                    }
                }
            }
            
            StorageLocation.USB -> {
                val usbDir = getUsbStorageDirectory()
                when {
                    // Without this check getRecordingDirectory would fall back to external or
                    // internal storage, and a missing USB device would still validate.
                    usbDir == null -> "Dispositivo USB no detectado"
                    else -> {
                        val recordingsDir = getRecordingDirectory(location)
                        if (!recordingsDir.exists() && !recordingsDir.mkdirs()) {
                            "No se puede crear la carpeta elvobex en USB"
                        } else if (!recordingsDir.canWrite()) {
                            "No hay permisos de escritura en USB"
                        } else {
                            validateWriteToDirectory(recordingsDir)
                        }
                    }
                }
            }
            
            StorageLocation.NETWORK -> {
                validateNetworkStorage()
            }
        }
    }
    
    /**
     * Validate network/SMB storage - checks if share is accessible
     */
    private suspend fun validateNetworkStorage(): String? {
        // Find the configured or default SMB config
        val smbConfig = getAnySmbConfig()
        if (smbConfig == null) {
            return "No hay servidor SMB configurado. Configure uno primero."
        }
        
        // Test connection by trying to list files
        val result = smbRepository.smbService.let { smbService ->
            withContext(Dispatchers.IO) {
                // The share root is listed as a reachability test. A failure becomes its message,
                // or toString when there is none. Success yields null, meaning valid.
                smbService.listFiles(smbConfig, "").exceptionOrNull()?.let { it.message ?: it.toString() }
            }
        }
        
        return result
    }
    
    /**
     * Test if we can write to a directory by creating a test file
     */
    private fun validateWriteToDirectory(directory: File): String? {
        return try {
            // The timestamp keeps the name from clashing with an existing file, and the dot prefix
            // hides it from normal listings.
            val testFile = File(directory, ".elvobex_write_test_${System.currentTimeMillis()}")
            testFile.writeText("test")
            if (testFile.exists()) {
                testFile.delete()
                Log.d(TAG, "Write validation passed for: ${directory.absolutePath}")
                null // Success
            } else {
                "Error al crear archivo de prueba"
            }
        } catch (e: Exception) {
            Log.e(TAG, "Write validation failed", e)
            "Error de escritura: ${e.message}"
        }
    }
    
    // ========== SMB/Network Storage Methods ==========
    
    /**
     * Get the SMB config selected for recordings, or the default config
     */
    suspend fun getAnySmbConfig(): SmbConfig? {
        val configId = userPreferences.recordingSmbConfigId.first()
        // An id of 0 or less means none has been chosen. An id whose config no longer exists falls
        // through to the default config as well.
        if (configId > 0) {
            val config = smbRepository.getConfigById(configId)
            if (config != null) return config
        }
        
        // Get default config
        return smbRepository.getDefaultConfig()
    }
    
    /**
     * Get target SMB config for network recordings based on preferences
     */
    suspend fun getNetworkRecordingSmbConfig(): SmbConfig? {
        val location = userPreferences.recordingStorageLocation.first()
        // This returns null unless the chosen location is NETWORK. getAnySmbConfig ignores the
        // location, so copyRecordingToNetwork can still copy when another location is selected.
        if (location != StorageLocation.NETWORK) return null
        
        val configId = userPreferences.recordingSmbConfigId.first()
        if (configId > 0) {
            val config = smbRepository.getConfigById(configId)
            if (config != null) return config
        }
        
        // Fall back to the default config
        return smbRepository.getDefaultConfig()
    }
    
    /**
     * Check if current storage location is network storage
     */
    suspend fun isNetworkStorageLocation(): Boolean {
        return userPreferences.recordingStorageLocation.first() == StorageLocation.NETWORK
    }

    /** Minutes a recording goes on past its end time (setting "end buffer"). */
    suspend fun getRecordingEndBufferMinutes(): Int = userPreferences.recordingEndBufferMinutes.first()
    
    /**
     * Copy a local recording file to network storage via SMB
     * 
     * @param localFile The local recording file to copy
     * @param deleteOriginal If true, delete the local file after successful copy
     * @return Result indicating success or failure
     */
    suspend fun copyRecordingToNetwork(
        localFile: File,
        deleteOriginal: Boolean = true
    ): Result<Unit> {
        // Use any available SMB config for network recordings
        val config = getAnySmbConfig()
        if (config == null) {
            Log.e(TAG, "No SMB config available for copying to network - no SMB servers configured")
            return Result.failure(Exception("No hay servidores SMB configurados. Configura un servidor de red en Ajustes > Grabaciones."))
        }
        
        // This is a backslash-separated name under the shared folder, for example elvobex\news.ts.
        val remoteName = "${NETWORK_RECORDINGS_DIR}\\${localFile.name}"
        Log.d(TAG, "Copying ${localFile.absolutePath} to network: ${config.host}/${config.shareName}/$remoteName")
        Log.d(TAG, "SMB Config: host=${config.host}, share=${config.shareName}, user=${config.username}")
        
        return withContext(Dispatchers.IO) {
            try {
                // Use outputStream.use {} to ensure flush and close happen properly
                val outputStream: OutputStream = smbRepository.smbService.openOutputStream(config, remoteName).getOrThrow()
                    ?: return@withContext Result.failure(IOException("No se pudo abrir conexión SMB"))
                val inputStream: InputStream = localFile.inputStream()
                
                // Both streams are closed by nested use: input first, then output, even when
                // copyTo throws. copyTo returns the byte count as a Long.
                val bytesCopied = outputStream.use { os ->
                    inputStream.use { it.copyTo(os) }
                }
                
                Log.i(TAG, "Copied $bytesCopied bytes to network: $remoteName")
                
                // Delete original if requested
                if (deleteOriginal && localFile.exists()) {
                    localFile.delete()
                    Log.d(TAG, "Deleted local file: ${localFile.absolutePath}")
                }
                
                Result.success(Unit)
            } catch (e: Exception) {
                Log.e(TAG, "Failed to copy to network: ${e.message}", e)
                Result.failure(e)
            }
        }
    }
    
    /**
     * Copy a recording file and its metadata (NFO) to network storage
     * Also copies thumbnail if it exists
     */
    suspend fun copyRecordingWithMetadataToNetwork(
        localFile: File,
        deleteOriginal: Boolean = true
    ): Result<Unit> {
        // Copy main recording file without deleting yet
        copyRecordingToNetwork(localFile, deleteOriginal = false)
            .onFailure { return Result.failure(it) }
        
        // Copy NFO metadata file
        val nfoFile = File(localFile.absolutePath.replace(Regex("\\.ts$"), ".nfo"))
        if (nfoFile.exists()) {
            copyRecordingToNetwork(nfoFile, deleteOriginal = false)
                .onFailure { 
                    Log.w(TAG, "Failed to copy NFO file to network: ${it.message}")
                }
        }
        
        // Copy thumbnail if exists
        val thumbFile = File(localFile.absolutePath.replace(Regex("\\.ts$"), ".jpg"))
        if (thumbFile.exists()) {
            copyRecordingToNetwork(thumbFile, deleteOriginal = false)
                .onFailure { 
                    Log.w(TAG, "Failed to copy thumbnail to network: ${it.message}")
                }
        }
        
        // If deleteOriginal is true, delete local files after copying
        if (deleteOriginal) {
            localFile.delete()
            nfoFile.delete()
            thumbFile.delete()
            Log.d(TAG, "Deleted local files after network copy")
        }
        
        Log.i(TAG, "Successfully copied recording with metadata to network")
        return Result.success(Unit)
    }
    
    /**
     * Get the network recording path for a filename
     * The path is constructed using the SMB config for network recordings
     */
    suspend fun getNetworkRecordingPath(filename: String): String? {
        val config = getNetworkRecordingSmbConfig() ?: return null
        // The path is normalised to backslashes with no edge separators. For example " /rec/tv/ "
        // becomes "rec\tv", giving \\host\share\rec\tv\easiptv\file.ts. An empty or blank path
        // adds no segment.
        val normalizedPath = config.path.trim().replace("/", "\\").trim('\\')
        return if (normalizedPath.isEmpty()) {
            "\\\\${config.host}\\${config.shareName}\\$NETWORK_RECORDINGS_DIR\\$filename"
        } else {
            "\\\\${config.host}\\${config.shareName}\\$normalizedPath\\$NETWORK_RECORDINGS_DIR\\$filename"
        }
    }
    
    /**
     * Get an OutputStream for writing a recording directly to SMB network storage.
     * Returns null unless recordingStorageLocation == NETWORK and an SMB config is available.
     * 
     * The caller is responsible for closing the returned OutputStream.
     * 
     * @param filename The recording filename
     * @return OutputStream for streaming data to SMB share, or null if unavailable
     */
    suspend fun getNetworkRecordingOutputStream(filename: String): OutputStream? {
        // This is null when the location is not NETWORK or no config resolves. The caller must
        // close any stream returned.
        val config = getNetworkRecordingSmbConfig()
        if (config == null) {
            Log.e(TAG, "No SMB config available for network recordings")
            return null
        }
        
        val remoteName = "${NETWORK_RECORDINGS_DIR}\\$filename"
        Log.d(TAG, "Opening network output stream: ${config.host}/${config.shareName}/$remoteName")
        
        return withContext(Dispatchers.IO) {
            getNetworkRecordingOutputStream(config, remoteName)
        }
    }
    
    /**
     * Scan all local storage locations for external recordings (NFO + TS files).
     * 
     * @return List of ExternalRecordingInfo containing valid recording pairs
     */
    fun scanForExternalRecordings(): List<ExternalRecordingInfo> {
        val recordings = mutableListOf<ExternalRecordingInfo>()
        val gson = Gson()
        
        // Scan all storage locations
        StorageLocation.entries.forEach { loc ->
            try {
                val dir = getRecordingDirectory(loc)
                if (!dir.exists()) return@forEach
                
                // Find .nfo files (metadata files)
                val nfoFiles = dir.listFiles { file ->
                    file.isFile && file.extension == "nfo"
                }?.toList() ?: emptyList()
                
                nfoFiles.forEach { nfoFile ->
                    try {
                        // Find corresponding .ts file (same name, .ts extension)
                        val tsFileName = nfoFile.nameWithoutExtension + ".ts"
                        val tsFile = File(dir, tsFileName)
                        
                        // A pair is only listed when the .ts exists with non-zero size. An NFO
                        // with no video is ignored.
                        if (!tsFile.exists() || tsFile.length() <= 0) return@forEach // File missing or empty
                        
                        val nfoContent = nfoFile.readText()
                        
                        // Try JSON parsing first (new format), then XML (old format)
                        val metadata: RecordingMetadata? = try {
                            gson.fromJson(nfoContent, RecordingMetadata::class.java)
                        } catch (e: Exception) {
                            parseOldXmlNfo(nfoContent, tsFile, nfoFile)
                        }
                        
                        if (metadata != null) {
                            // Update with actual file info
                            val updatedMetadata = metadata.copy(
                                filePath = tsFile.absolutePath,
                                fileSize = tsFile.length()
                            )
                            
                            recordings.add(ExternalRecordingInfo(
                                metadata = updatedMetadata,
                                nfoFile = nfoFile,
                                tsFile = tsFile,
                                storageLocation = loc
                            ))
                        }
                    } catch (e: Exception) {
                        Log.w(TAG, "Failed to parse NFO file: ${nfoFile.absolutePath}", e)
                    }
                }
            } catch (e: Exception) {
                Log.w(TAG, "Failed to scan storage location: $loc", e)
            }
        }
        
        // NETWORK shares INTERNAL's folder, and USB falls back to EXTERNAL's: a file is listed once,
        // under the first location that holds it.
        return recordings.distinctBy { it.tsFile.absolutePath }
    }
    
    /**
     * Parse old XML NFO format for backward compatibility
     */
    private fun parseOldXmlNfo(
        nfoContent: String,
        tsFile: File,
        nfoFile: File
    ): RecordingMetadata? {
        return try {
            // Extract values from old XML format using regex
            val channelIdPattern = """<id>(\d+)</id>""".toRegex()
            // The title and channel name are only recognised inside CDATA. A plain-text value
            // falls back to the default below.
            val channelNamePattern = """<channelName><!\[CDATA\[(.+?)]]></channelName>""".toRegex()
            val programTitlePattern = """<programTitle><!\[CDATA\[(.+?)]]></programTitle>""".toRegex()
            val startTimePattern = """<startTime>(.+?)</startTime>""".toRegex()
            val endTimePattern = """<endTime>(.+?)</endTime>""".toRegex()
            val statusPattern = """<status>(.+?)</status>""".toRegex()
            
            // The defaults for missing tags are channel 0, "Unknown Channel", the file name stem
            // as title, the current time as start, COMPLETED as status and a null end time.
            val channelId = channelIdPattern.find(nfoContent)?.groupValues?.get(1)?.toLongOrNull() ?: 0L
            val channelName = channelNamePattern.find(nfoContent)?.groupValues?.get(1) ?: "Unknown Channel"
            val programTitle = programTitlePattern.find(nfoContent)?.groupValues?.get(1) ?: nfoFile.nameWithoutExtension
            val startTime = startTimePattern.find(nfoContent)?.groupValues?.get(1) ?: ZonedDateTime.now().format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
            val endTime = endTimePattern.find(nfoContent)?.groupValues?.get(1)
            val status = statusPattern.find(nfoContent)?.groupValues?.get(1) ?: "COMPLETED"
            
            RecordingMetadata(
                channelId = channelId,
                fileName = tsFile.name,
                filePath = tsFile.absolutePath,
                fileSize = tsFile.length(),
                status = status,
                channelName = channelName,
                programTitle = programTitle,
                startTime = startTime,
                endTime = endTime,
                createdAt = startTime
            )
        } catch (e: Exception) {
            Log.w(TAG, "Failed to parse old XML NFO", e)
            null
        }
    }
    
    /**
     * Tell the user that a recording failed, on the recordings notification channel.
     */
    fun showRecordingErrorNotification(channelName: String?, streamUrl: String?, message: String) {
        Log.w(TAG, "Recording failed for $channelName ($streamUrl): $message")
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) return
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        manager.createNotificationChannel(
            NotificationChannel(ERROR_CHANNEL_ID, context.getString(R.string.recording_notification_channel), NotificationManager.IMPORTANCE_LOW)
        )
        val notification = NotificationCompat.Builder(context, ERROR_CHANNEL_ID)
            .setContentTitle(context.getString(R.string.recording_error_title))
            .setContentText(message)
            .setSubText(channelName)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setAutoCancel(true)
            .build()
        manager.notify(ERROR_NOTIFICATION_ID, notification)
    }

    /**
     * Delete a recording file
     */
    fun deleteRecordingFile(filePath: String): Boolean {
        return try {
            val tsFile = File(filePath)
            // Only the given path is deleted. The sidecar .nfo and .jpg files are left in place. A
            // missing file returns false.
            tsFile.delete()
        } catch (e: Exception) {
            false
        }
    }
    
    /**
     * Get all recording files from all storage locations (.ts, .mp4, .mkv)
     */
    fun getAllRecordingFiles(): List<File> {
        val files = mutableListOf<File>()
        StorageLocation.entries.forEach { loc ->
            try {
                val dir = getRecordingDirectory(loc)
                if (dir.exists()) {
                    dir.listFiles { file ->
                        file.isFile && (file.extension == "ts" || file.extension == "mp4" || file.extension == "mkv")
                    }?.let { files.addAll(it.toList()) }
                }
            } catch (e: Exception) {
                // Ignore
            }
        }
        return files.distinctBy { it.absolutePath }
    }
    
    /**
     * Scan for recordings on SMB network storage.
     * Lists all .nfo files in the elvobex folder and verifies corresponding .ts files exist.
     * Downloads and parses NFO JSON files to extract metadata.
     */
    suspend fun scanForNetworkRecordings(): List<ExternalRecordingInfo> {
        val recordings = mutableListOf<ExternalRecordingInfo>()
        val gson = Gson()
        
        // Get all SMB configs to scan
        val configs = smbRepository.getAllConfigs()
        if (configs.isEmpty()) {
            Log.d(TAG, "No SMB configs to scan for recordings")
            return emptyList()
        }
        
        val smbService = smbRepository.smbService
        
        // Scan each config
        for (config in configs) {
            try {
                Log.d(TAG, "Scanning SMB share for recordings: ${config.host}/${config.shareName}")
                
                // List files in elvobex directory
                val listResult = smbService.listFiles(config, NETWORK_RECORDINGS_DIR)
                // A share that cannot be listed is skipped. The other configs are still scanned.
                if (listResult.isFailure) {
                    Log.w(TAG, "Failed to list files in ${config.host}/${config.shareName}/$NETWORK_RECORDINGS_DIR")
                    continue
                }
                
                val files = listResult.getOrThrow()
                
                // Find all .nfo files
                val nfoFiles = files.filter { !it.isDirectory && it.name.endsWith(".nfo") }
                
                for (nfoFile in nfoFiles) {
                    try {
                        // Find corresponding .ts file
                        val tsFileName = nfoFile.name.removeSuffix(".nfo") + ".ts"
                        // The .ts file must be in the same listing, not be a directory, and have a
                        // size above zero.
                        val tsFile = files.find { it.name == tsFileName && !it.isDirectory && it.size > 0 }
                        
                        if (tsFile == null) {
                            Log.d(TAG, "No .ts file found for NFO: ${nfoFile.name}")
                            continue
                        }
                        
                        // Download and parse NFO content
                        val nfoContentResult = smbService.readFileText(config, "$NETWORK_RECORDINGS_DIR/${nfoFile.name}")
                        if (nfoContentResult.isFailure) {
                            Log.w(TAG, "Failed to read NFO file: ${nfoFile.name}")
                            continue
                        }
                        
                        val nfoContent = nfoContentResult.getOrNull() ?: continue
                        
                        // Parse NFO JSON content
                        val metadata: RecordingMetadata? = try {
                            gson.fromJson(nfoContent, RecordingMetadata::class.java)
                        } catch (e: Exception) {
                            Log.w(TAG, "Failed to parse NFO JSON, skipping: ${nfoFile.name}")
                            null
                        }
                        
                        // Unlike the local scan, there is no XML fallback here. An NFO that is not
                        // JSON is skipped.
                        if (metadata == null) continue
                        
                        // Update with actual file paths (network paths)
                        val networkPath = "\\\\${config.host}\\${config.shareName}\\$NETWORK_RECORDINGS_DIR\\${tsFile.name}"
                        val updatedMetadata = metadata.copy(
                            filePath = networkPath,
                            fileSize = tsFile.size
                        )
                        
                        // Create virtual file references (these are network paths)
                        val virtualNfoFile = File(networkPath.replace(Regex("\\.ts$"), ".nfo"))
                        val virtualTsFile = File(networkPath)
                        
                        recordings.add(ExternalRecordingInfo(
                            metadata = updatedMetadata,
                            nfoFile = virtualNfoFile,
                            tsFile = virtualTsFile,
                            storageLocation = StorageLocation.NETWORK
                        ))
                        
                        Log.d(TAG, "Found network recording: ${tsFile.name}")
                        
                    } catch (e: Exception) {
                        Log.w(TAG, "Error processing NFO file: ${nfoFile.name}", e)
                    }
                }
            } catch (e: Exception) {
                Log.w(TAG, "Error scanning SMB share: ${config.host}/${config.shareName}", e)
            }
        }
        
        Log.i(TAG, "Found ${recordings.size} recordings on network storage")
        return recordings
    }
}
