/*
 * Holds everything one backup carries: a format version, export date, app version, an optional
 * checksum, the settings, and one list per kind of backed-up record. The trailing lists default to
 * empty, so callers can leave them out.
 */
package com.elvobex.player.domain.model.backup

data class BackupConfig(
    val version: String = CURRENT_VERSION,
    val exportDate: String,
    val appVersion: String,
    val checksum: String? = null,
    val settings: BackupSettings,
    val playlists: List<BackupPlaylist>,
    val epgSources: List<BackupEpgSource>,
    val channels: List<BackupChannel>,
    val streams: List<BackupStream>,
    val categories: List<BackupCategory>,
    val favoriteCategories: List<BackupFavoriteCategory>,
    val channelFavoriteMappings: List<BackupChannelFavoriteMapping>,
    val channelStreamMappings: List<BackupChannelStreamMapping> = emptyList(),
    val scheduledRecordings: List<BackupScheduledRecording> = emptyList(),
    val movies: List<BackupMovie> = emptyList(),
    val series: List<BackupSeries> = emptyList(),
    val episodes: List<BackupEpisode> = emptyList(),
    val smbConfigs: List<BackupSmbConfig> = emptyList()
) {
    companion object {
        /**
         * Default for version, so every config built without one gets this value.
         */
        const val CURRENT_VERSION = "1.2"
        /**
         * File-name suffix and MIME type for backup files.
         */
        const val FILE_EXTENSION = ".elvobex"
        const val MIME_TYPE = "application/x-elvobex"
    }
}
