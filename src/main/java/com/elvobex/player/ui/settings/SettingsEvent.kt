/*
 * Defines the closed set of settings-screen events as one sealed hierarchy, where each subclass is
 * either a data class carrying the values a handler needs or a data object for an action with no
 * payload. Because the hierarchy is sealed, a `when` over SettingsEvent can be exhaustive without
 * an else branch, so adding a subclass makes such expressions fail to compile until it is handled.
 * Data classes give value equality, so two events with the same fields compare equal.
 */
package com.elvobex.player.ui.settings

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

/**
 * User events
 */
sealed class SettingsEvent {

    /**
     * Setter events carry only the new choice, e.g. SetVideoQuality(q) == SetVideoQuality(q) for
     * the same q, since data class equality compares the wrapped value.
     */
    data class SetVideoQuality(val quality: VideoQuality) : SettingsEvent()

    data class SetSubtitleStyle(val style: SubtitleStyle) : SettingsEvent()

    data class SetSubtitleSize(val size: SubtitleSize) : SettingsEvent()

    /**
     * The value is a raw Int with no range checked here, so zero or negative values pass through
     * unchanged.
     */
    data class SetBufferSize(val bufferSizeMs: Int) : SettingsEvent()

    data class SetDecoderPreference(val preference: DecoderPreference) : SettingsEvent()

    data class SetFailoverLevel(val level: FailoverLevel) : SettingsEvent()

    data class SetFailoverBehavior(val behavior: FailoverBehavior) : SettingsEvent()

    /**
     * Language arguments are plain Strings, and the event enforces no format or emptiness rule on
     * them.
     */
    data class SetPreferredAppLanguage(val language: String) : SettingsEvent()

    data class SetPreferredAudioLanguage(val language: String) : SettingsEvent()

    data class SetPreferredSubtitleLanguage(val language: String) : SettingsEvent()

    data class SetPreferAudioDescriptive(val prefer: Boolean) : SettingsEvent()

    /**
     * Toggle and playlist action events carry the whole EpgSource or Playlist object rather than
     * an id, so their equality and toString rely on that object's own implementations.
     */
    data class ToggleEpgSourceEnabled(val source: EpgSource) : SettingsEvent()

    data class TogglePlaylistEnabled(val playlist: Playlist) : SettingsEvent()

    data class RefreshPlaylistClicked(val playlist: Playlist) : SettingsEvent()

    data class EditPlaylistClicked(val playlist: Playlist) : SettingsEvent()

    data class DeletePlaylistClicked(val playlist: Playlist) : SettingsEvent()

    /**
     * maxConcurrentStreams defaults to 2, so SavePlaylist("News", url, true, 24) yields
     * maxConcurrentStreams = 2, and callers must pass it explicitly to use another limit.
     */
    data class SavePlaylist(
        val name: String,
        val url: String,
        val autoUpdate: Boolean,
        val updateIntervalHours: Int,
        val maxConcurrentStreams: Int = 2
    ) : SettingsEvent()

    /**
     * Unless passed, importEpg is true and maxConcurrentStreams is 2. autoUpdate and importEpg are
     * both Boolean, so named arguments keep them from being mixed up in positional calls.
     */
    data class SaveXtreamPlaylist(
        val name: String,
        val serverUrl: String,
        val username: String,
        val password: String,
        val autoUpdate: Boolean,
        val updateIntervalHours: Int,
        val importEpg: Boolean = true,
        val maxConcurrentStreams: Int = 2
    ) : SettingsEvent()

    data class SaveEpgSource(
        val name: String,
        val url: String,
        val autoUpdate: Boolean,
        val updateIntervalHours: Int
    ) : SettingsEvent()

    /**
     * Data objects are singletons with a readable toString, so each has exactly one instance and
     * can be matched in `when` without `is`.
     */
    data object AddPlaylistClicked : SettingsEvent()

    data object AddXtreamPlaylistClicked : SettingsEvent()

    data object AddEpgSourceClicked : SettingsEvent()

    data object FindAssociationsClicked : SettingsEvent()

    data object ClearDatabaseClicked : SettingsEvent()

    data object DismissDialog : SettingsEvent()

    data object DismissDeleteConfirm : SettingsEvent()

    // EPG source events
    data class RefreshEpgSourceClicked(val source: EpgSource) : SettingsEvent()

    data class EditEpgSourceClicked(val source: EpgSource) : SettingsEvent()

    data class DeleteEpgSourceClicked(val source: EpgSource) : SettingsEvent()

    /**
     * Confirm events carry no payload, so their target is not in the event itself. The item named
     * by the preceding DeletePlaylistClicked or DeleteEpgSourceClicked has to be held elsewhere
     * between the two events.
     */
    data object ConfirmDeletePlaylist : SettingsEvent()

    data object ConfirmDeleteEpgSource : SettingsEvent()

    data object RefreshAllSources : SettingsEvent()

    data object ConfirmClearDatabase : SettingsEvent()

    data object DismissError : SettingsEvent()

    /**
     * Uses the fully qualified android.net.Uri because it is not imported, and the Uri is carried
     * exactly as given.
     */
    data class ExportBackupToUri(val uri: android.net.Uri) : SettingsEvent()

    data class ImportBackupFromUri(val uri: android.net.Uri) : SettingsEvent()

    // Backup import/export dialog events
    data object ConfirmImportBackup : SettingsEvent()

    data object DismissBackupDialog : SettingsEvent()

    // Recording settings events
    data class SetRecordingStorageLocation(val location: com.elvobex.player.domain.model.StorageLocation) : SettingsEvent()

    /**
     * Buffer values are whole minutes as an Int, and no bounds are applied here.
     */
    data class SetRecordingStartBuffer(val minutes: Int) : SettingsEvent()

    data class SetRecordingEndBuffer(val minutes: Int) : SettingsEvent()

    // Playback settings events
    data class SetAutoMarkWatchedMode(val mode: AutoMarkWatchedMode) : SettingsEvent()
    /**
     * Both threshold events hold bare Ints, so a value such as 150 passed as a percentage is not
     * clamped to 0..100 by the event.
     */
    data class SetAutoMarkWatchedSecondsBeforeEnd(val seconds: Int) : SettingsEvent()
    data class SetAutoMarkWatchedPercentage(val percentage: Int) : SettingsEvent()

    // Hide channels without streams event
    data class SetHideChannelsWithoutStreams(val hide: Boolean) : SettingsEvent()

    // Performance settings events
    data class SetEnableFFmpegDecoder(val enabled: Boolean) : SettingsEvent()
    data class SetEnableStreamAutoRecovery(val enabled: Boolean) : SettingsEvent()

    // Stream priority settings
    data class SetStreamPriorityMode(val mode: StreamPriorityMode) : SettingsEvent()

    // Performance mode setting
    data class SetPerformanceMode(val enabled: Boolean) : SettingsEvent()

    // Network Share (Samba) events
    data object AddSmbConfigClicked : SettingsEvent()
    data class EditSmbConfigClicked(val config: com.elvobex.player.domain.model.SmbConfig) : SettingsEvent()
    data class DeleteSmbConfigClicked(val config: com.elvobex.player.domain.model.SmbConfig) : SettingsEvent()
    /**
     * Has the same connection fields as SaveSmbConfig minus id and name. username, password and
     * domain are nullable, so a test can be sent without credentials.
     */
    data class TestSmbConnection(
        val host: String,
        val port: Int,
        val shareName: String,
        val path: String,
        val username: String?,
        val password: String?,
        val domain: String?
    ) : SettingsEvent()
    /**
     * id is nullable here, while SetSmbAsDefault takes a non-null configId, so a save can be sent
     * without an id.
     */
    data class SaveSmbConfig(
        val id: Long?,
        val name: String,
        val host: String,
        val port: Int,
        val shareName: String,
        val path: String,
        val username: String?,
        val password: String?,
        val domain: String?
    ) : SettingsEvent()
    data class SetSmbAsDefault(val configId: Long) : SettingsEvent()
    data object DismissSmbDialog : SettingsEvent()

    // WiFi Transfer events
    data object StartWifiTransfer : SettingsEvent()
    data object StopWifiTransfer : SettingsEvent()
    data object DismissQrCodeDialog : SettingsEvent()
}
