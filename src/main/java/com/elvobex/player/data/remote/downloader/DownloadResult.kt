package com.elvobex.player.data.remote.downloader

/**
 * A downloaded (and, when it was compressed, unpacked) file in the download cache.
 */
data class DownloadResult(
    val contentType: ContentType,
    val filePath: String,
    val originalUrl: String,
    val sizeBytes: Long,
    val md5Hash: String,
    val decompressed: Boolean = false,
    val downloadedAt: Long = System.currentTimeMillis()
)
