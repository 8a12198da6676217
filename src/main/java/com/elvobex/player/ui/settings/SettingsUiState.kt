/*
 * Holds everything the settings screen shows as one immutable value: playlists and EPG sources,
 * dialog visibility, import and backup progress, playback and recording preferences, and SMB
 * configurations. Every property has a default, so SettingsUiState() with no arguments is a
 * complete starting state. Being a data class, it gets a generated copy, so an update builds a new
 * instance that changes only the named properties and leaves the rest as they were. Its generated
 * equals compares each property in turn, and the lists compare element by element.
 */
package com.elvobex.player.ui.settings

import android.graphics.Bitmap
import com.elvobex.player.data.backup.transfer.TransferServerState
import com.elvobex.player.data.local.preferences.AutoMarkWatchedMode
import com.elvobex.player.data.local.preferences.DecoderPreference
import com.elvobex.player.data.local.preferences.FailoverBehavior
import com.elvobex.player.data.local.preferences.FailoverLevel
import com.elvobex.player.data.local.preferences.StreamPriorityMode
import com.elvobex.player.data.local.preferences.SubtitleSize
import com.elvobex.player.data.local.preferences.SubtitleStyle
import com.elvobex.player.data.local.preferences.VideoQuality
import com.elvobex.player.domain.model.EpgSource
import com.elvobex.player.domain.model.Playlist
import com.elvobex.player.domain.model.SmbConfig
import com.elvobex.player.domain.model.SmbConnectionResult
import com.elvobex.player.domain.model.StorageLocation
import com.elvobex.player.domain.model.backup.BackupPreview
import com.elvobex.player.service.StorageInfo

/**
 * Flags and their matching objects are separate properties, such as showDeletePlaylistConfirm and
 * playlistToDelete, or showSmbConfigDialog and editingSmbConfig. Nothing here keeps them in step,
 * so whatever sets or clears one must handle the other too. Progress and count values are plain
 * Ints with no range check. The time fields carry their unit in the name: bufferSizeMs defaults to
 * 30000, which is 30 seconds. The recording buffers default to 2 minutes before and 5 after, so a
 * recording adds 7 minutes in total. Watched marking defaults to 120 seconds before the end, or 95
 * percent.
 */
data class SettingsUiState(
    // General
    val isLoading: Boolean = false,
    val playlists: List<Playlist> = emptyList(),
    val epgSources: List<EpgSource> = emptyList(),
    val totalChannels: Int = 0,
    val totalPrograms: Int = 0,
    val error: SettingsError? = null,
    // Dialogs
    val showAddPlaylistDialog: Boolean = false,
    val showAddXtreamDialog: Boolean = false,
    val showAddEpgDialog: Boolean = false,
    val editingPlaylist: Playlist? = null,
    val editingEpgSource: EpgSource? = null,
    // Import progress
    val isImporting: Boolean = false,
    val importProgress: Int = 0,
    val importMessage: String? = null,
    val isImportingXtream: Boolean = false,
    val xtreamImportProgress: Int = 0,
    val xtreamImportMessage: String? = null,
    val xtreamImportLiveCount: Int = 0,
    val xtreamImportVodCount: Int = 0,
    val xtreamImportSeriesCount: Int = 0,
    val isImportingEpg: Boolean = false,
    val epgImportProgress: Int = 0,
    val epgImportMessage: String? = null,
    // Association search
    val isFindingAssociations: Boolean = false,
    val associationProgress: Int = 0,
    val associationTotal: Int = 0,
    val associationMessage: String? = null,
    val associationsFound: Int = 0,
    // Delete confirmations
    val showDeletePlaylistConfirm: Boolean = false,
    val showDeleteEpgConfirm: Boolean = false,
    val showClearDatabaseConfirm: Boolean = false,
    val playlistToDelete: Playlist? = null,
    val epgSourceToDelete: EpgSource? = null,
    // Decoder settings
    val decoderPreference: DecoderPreference = DecoderPreference.AUTO,
    val enableFFmpegDecoder: Boolean = true,
    val preferAudioDescriptive: Boolean = false,
    // Subtitle appearance
    val subtitleSize: SubtitleSize = SubtitleSize.MEDIUM,
    val subtitleStyle: SubtitleStyle = SubtitleStyle.DEFAULT,
    // Stream priority
    val streamPriorityMode: StreamPriorityMode = StreamPriorityMode.BALANCED,
    val videoQuality: VideoQuality = VideoQuality.AUTO,
    // Buffer settings
    val bufferSizeMs: Int = 30000,
    // Failover settings
    val failoverBehavior: FailoverBehavior = FailoverBehavior.AUTOMATIC,
    val failoverLevel: FailoverLevel = FailoverLevel.NORMAL,
    // Stream recovery settings
    val enableStreamAutoRecovery: Boolean = true,
    // Language preferences
    val preferredAudioLanguage: String = "spa",
    val preferredSubtitleLanguage: String = "",
    val preferredAppLanguage: String = "",
    // Content filtering
    val hideChannelsWithoutStreams: Boolean = false,
    // Performance mode settings
    val performanceMode: Boolean = false,
    val shouldSuggestPerformanceMode: Boolean = false,
    val devicePerformanceScore: Int = 100,
    // Auto mark as watched settings
    val autoMarkWatchedMode: AutoMarkWatchedMode = AutoMarkWatchedMode.SECONDS,
    val autoMarkWatchedSecondsBeforeEnd: Int = 120,
    val autoMarkWatchedPercentage: Int = 95,
    // Recording settings
    val recordingStorageLocation: StorageLocation = StorageLocation.INTERNAL,
    val recordingStartBufferMinutes: Int = 2,
    val recordingEndBufferMinutes: Int = 5,
    val availableStorageLocations: List<StorageInfo> = emptyList(),
    // Backup & Restore
    val isExportingBackup: Boolean = false,
    val isImportingBackup: Boolean = false,
    val backupProgress: Int = 0,
    val backupMessage: String? = null,
    val showBackupConfirmDialog: Boolean = false,
    val showQrCodeDialog: Boolean = false,
    val pendingBackupPreview: BackupPreview? = null,
    val wifiTransferUrl: String? = null,
    val qrCodeBitmap: Bitmap? = null,
    val transferServerState: TransferServerState = TransferServerState.Stopped,
    // SMB configurations
    val smbConfigs: List<SmbConfig> = emptyList(),
    val showSmbConfigDialog: Boolean = false,
    val editingSmbConfig: SmbConfig? = null,
    val smbConnectionResult: SmbConnectionResult? = null,
    val isTestingSmbConnection: Boolean = false
)
