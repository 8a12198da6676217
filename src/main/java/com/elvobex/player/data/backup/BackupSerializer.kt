/*
 * Converts a BackupConfig to and from a GZIP-compressed JSON stream and checks backups before they
 * are restored. validateBytes looks only at the first two bytes. validate and readPreview each
 * decompress and parse the whole stream, so each call needs a stream of its own. Compatibility
 * means the same major version, the text before the first dot, and the checksum is recomputed from
 * the parsed config and compared with the stored one.
 */
package com.elvobex.player.data.backup

import com.elvobex.player.domain.model.backup.BackupConfig
import com.elvobex.player.domain.model.backup.BackupItemCounts
import com.elvobex.player.domain.model.backup.BackupPreview
import com.google.gson.Gson
import java.io.InputStream
import java.io.OutputStream
import java.security.MessageDigest
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * Reads and writes the .elvobex backup format: a [BackupConfig] as Gson JSON, GZIP-compressed.
 * The checksum is the SHA-256 of the config's JSON with its checksum field null.
 */
class BackupSerializer {

    private val gson = Gson()

    /** Writes the config; the caller's stream is finished but not closed. */
    fun serializeToStream(config: BackupConfig, outputStream: OutputStream) {
        val gzip = GZIPOutputStream(outputStream)
        gzip.write(gson.toJson(config).toByteArray(Charsets.UTF_8))
        // finish writes the GZIP trailer, while closing the GZIPOutputStream would also close the
        // caller's stream.
        gzip.finish()
        gzip.flush()
    }

    fun deserializeFromStream(inputStream: InputStream): BackupConfig {
        val json = GZIPInputStream(inputStream).reader(Charsets.UTF_8).readText()
        // Gson returns null for empty input, and that null is turned into an exception here.
        return gson.fromJson(json, BackupConfig::class.java)
            ?: throw IllegalArgumentException("JSON vacío")
    }

    fun calculateChecksum(config: BackupConfig): String {
        // The checksum is cleared before hashing so the stored value never feeds into its own
        // hash; the 32-byte digest is written as 64 lowercase hex characters, two per byte.
        val json = gson.toJson(config.copy(checksum = null))
        return MessageDigest.getInstance("SHA-256")
            .digest(json.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
    }

    /** Checks that the bytes are a GZIP stream, before anything is parsed. */
    fun validateBytes(bytes: ByteArray): Pair<Boolean, String?> {
        if (bytes.size < 2 || bytes[0] != 0x1f.toByte() || bytes[1] != 0x8b.toByte()) {
            return false to "El archivo no es un backup válido de ElvoBex"
        }
        return true to null
    }

    /** Parses the backup and checks its version, its required sections and its checksum. */
    fun validate(inputStream: InputStream): Pair<Boolean, String?> {
        // Any parse failure, bad GZIP or bad JSON, becomes the same corrupt-file message.
        val config = try {
            deserializeFromStream(inputStream)
        } catch (e: Exception) {
            return false to "El archivo de backup está corrupto"
        }
        // Gson fills fields by reflection and can leave a non-null Kotlin property null when the
        // JSON lacks it, so these checks can still fail despite the declared types.
        @Suppress("SENSELESS_COMPARISON")
        if (config.version == null || !isCompatible(config.version)) {
            return false to "Versión de backup no soportada: ${config.version}"
        }
        @Suppress("SENSELESS_COMPARISON")
        if (config.settings == null || config.playlists == null) {
            return false to "El archivo de backup está incompleto"
        }
        // A backup with no checksum skips this check and still passes.
        if (config.checksum != null && config.checksum != calculateChecksum(config)) {
            return false to "El checksum del backup no coincide"
        }
        return true to null
    }

    fun readPreview(inputStream: InputStream): BackupPreview {
        // Unlike validate, a corrupt stream throws here instead of returning a message.
        val config = deserializeFromStream(inputStream)
        val compatible = isCompatible(config.version)
        val warnings = mutableListOf<String>()
        if (!compatible) {
            warnings.add("Versión de backup no soportada: ${config.version}")
        } else if (config.version != BackupConfig.CURRENT_VERSION) {
            warnings.add("Backup de la versión ${config.version}; la actual es ${BackupConfig.CURRENT_VERSION}")
        }
        return BackupPreview(
            version = config.version,
            exportDate = config.exportDate,
            appVersion = config.appVersion,
            itemCounts = countItems(config),
            isCompatible = compatible,
            compatibilityWarnings = warnings
        )
    }

    /**
     * Only the text before the first dot is compared: "2.5" matches "2.0" and "3.0" does not. A
     * version without a dot, such as "2", is compared whole, and null never matches.
     */
    private fun isCompatible(version: String?): Boolean =
        version?.substringBefore('.') == BackupConfig.CURRENT_VERSION.substringBefore('.')

    /** Section sizes; a section absent from an older backup counts as zero. */
    @Suppress("USELESS_ELVIS")
    private fun countItems(config: BackupConfig): BackupItemCounts = BackupItemCounts(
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
}
