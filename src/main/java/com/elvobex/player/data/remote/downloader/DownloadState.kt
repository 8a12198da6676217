package com.elvobex.player.data.remote.downloader

/** Etat d'un téléchargement + extraction. */
sealed class DownloadState {
    data object Idle : DownloadState()

    /** Téléchargement en cours : progression + octets. */
    data class Downloading(val progress: Int, val bytesDownloaded: Long, val totalBytes: Long) : DownloadState()

    /** Extraction en cours : progression. */
    data class Extracting(val progress: Int) : DownloadState()

    /**
     * Holds the resulting file path and its size in bytes.
     */
    data class Completed(val filePath: String, val sizeBytes: Long) : DownloadState()

    /**
     * The exception is optional and defaults to null.
     */
    data class Error(val message: String, val exception: Throwable? = null) : DownloadState()
}
