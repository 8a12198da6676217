/*
 * Stores the player's user settings in a Preferences DataStore and exposes them as suspending
 * setters and Flows. Each entry in Keys names one persisted value. Each setter wraps one
 * dataStore.edit call, which runs as an atomic read-modify-write and suspends until the change is
 * written. The read side derives from dataStore.data in three ways: directly with map, through
 * preferencesFlow's aggregated UserPreferencesData, or through dedicated wrapper flow classes. The
 * two batch methods group several changes into one transaction so that observers see them arrive
 * together.
 */
package com.elvobex.player.data.local.preferences

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.elvobex.player.domain.model.StorageLocation
import com.elvobex.player.data.backup.BackupMapper
import com.elvobex.player.domain.model.backup.BackupSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * Holds no state besides the Context and the store it yields, so every value read or written here
 * lives only in the DataStore and survives the instance.
 */
class UserPreferences(private val context: Context) {

    /**
     * Every setter and flow in the class goes through this one store. DataStore runs edits one
     * after another, each on the result of the one before, so setters called at the same time from
     * different coroutines do not overwrite each other's keys.
     */
    private val dataStore = context.dataStore

    // Preference keys
    object Keys {
        /**
         * These string names are what is persisted. Renaming one leaves any value stored under the
         * old name unread, so readers see the key as absent.
         */
        val VOLUME = floatPreferencesKey("volume")
        val PREFERRED_QUALITY = stringPreferencesKey("preferred_quality")
        val SPECIFIC_RESOLUTION = intPreferencesKey("specific_resolution")
        val BUFFER_SIZE_MS = intPreferencesKey("buffer_size_ms")
        val PREFERRED_AUDIO_LANGUAGE = stringPreferencesKey("preferred_audio_language")
        val PREFERRED_SUBTITLE_LANGUAGE = stringPreferencesKey("preferred_subtitle_language")
        val SUBTITLES_ENABLED = booleanPreferencesKey("subtitles_enabled")
        /**
         * Failover, decoder, subtitle and priority choices are stored as strings rather than their
         * enum types, so the write helpers and the readers behind preferencesFlow must agree on
         * the string form, or a stored value will not map back.
         */
        val FAILOVER_BEHAVIOR = stringPreferencesKey("failover_behavior")
        val FAILOVER_LEVEL = stringPreferencesKey("failover_level")
        val DECODER_PREFERENCE = stringPreferencesKey("decoder_preference")
        val ENABLE_FFMPEG_DECODER = booleanPreferencesKey("enable_ffmpeg_decoder")
        val PREFER_AUDIO_DESCRIPTIVE = booleanPreferencesKey("prefer_audio_descriptive")
        val SUBTITLE_SIZE = stringPreferencesKey("subtitle_size")
        val SUBTITLE_STYLE = stringPreferencesKey("subtitle_style")
        val STREAM_PRIORITY_MODE = stringPreferencesKey("stream_priority_mode")
        val MAX_CONSECUTIVE_STREAM_FAILURES = intPreferencesKey("max_consecutive_stream_failures")
        val ENABLE_STREAM_AUTO_RECOVERY = booleanPreferencesKey("enable_stream_auto_recovery")
        val AUTO_MARK_WATCHED_MODE = stringPreferencesKey("auto_mark_watched_mode")
        val AUTO_MARK_WATCHED_SECONDS_BEFORE_END = intPreferencesKey("auto_mark_watched_seconds_before_end")
        val AUTO_MARK_WATCHED_PERCENTAGE = intPreferencesKey("auto_mark_watched_percentage")
        val LAST_CHANNEL_ID = longPreferencesKey("last_channel_id")
        /**
         * Preferences DataStore has no set-of-Long key type, so recent channel ids are stored as
         * decimal strings in a string set. Because it is a set, each id is held at most once.
         * recentChannelIdsFlow applies no sort, so its list order is simply the set's iteration
         * order.
         */
        val RECENT_CHANNEL_IDS = stringSetPreferencesKey("recent_channel_ids")
        val MAX_RECENT_CHANNELS = intPreferencesKey("max_recent_channels")
        val AUTO_UPDATE_LISTS = booleanPreferencesKey("auto_update_lists")
        val AUTO_UPDATE_EPG = booleanPreferencesKey("auto_update_epg")
        val AUTO_UPDATE_INTERVAL_HOURS = intPreferencesKey("auto_update_interval_hours")
        val WIFI_ONLY_UPDATES = booleanPreferencesKey("wifi_only_updates")
        val LAST_LIST_UPDATE_TIMESTAMP = longPreferencesKey("last_list_update_timestamp")
        val LAST_EPG_UPDATE_TIMESTAMP = longPreferencesKey("last_epg_update_timestamp")
        val PREFERRED_LANGUAGE = stringPreferencesKey("preferred_language")
        val SHOW_CHANNEL_NUMBERS = booleanPreferencesKey("show_channel_numbers")
        val SHOW_PROGRAM_PROGRESS = booleanPreferencesKey("show_program_progress")
        val CONTROLS_AUTO_HIDE_SECONDS = intPreferencesKey("controls_auto_hide_seconds")
        val HIDE_CHANNELS_WITHOUT_STREAMS = booleanPreferencesKey("hide_channels_without_streams")
        val DEFAULT_RECORDING_STORAGE_PATH = stringPreferencesKey("default_recording_storage_path")
        val USE_EXTERNAL_STORAGE = booleanPreferencesKey("use_external_storage")
        val RECORDING_STORAGE_LOCATION = stringPreferencesKey("recording_storage_location")
        val RECORDING_START_BUFFER_MINUTES = intPreferencesKey("recording_start_buffer_minutes")
        val RECORDING_END_BUFFER_MINUTES = intPreferencesKey("recording_end_buffer_minutes")
        val RECORDING_SMB_CONFIG_ID = longPreferencesKey("recording_smb_config_id")
        val KEEP_WATCH_HISTORY = booleanPreferencesKey("keep_watch_history")
        val ANALYTICS_ENABLED = booleanPreferencesKey("analytics_enabled")
        val PERFORMANCE_MODE = booleanPreferencesKey("performance_mode")
        val DISABLE_ANIMATIONS = booleanPreferencesKey("disable_animations")
        val DISABLE_BLUR = booleanPreferencesKey("disable_blur")
        val DISABLE_SHADOWS = booleanPreferencesKey("disable_shadows")
        val DISABLE_MEDIA_INFO_REALTIME = booleanPreferencesKey("disable_media_info_realtime")
        val IS_FIRST_RUN = booleanPreferencesKey("is_first_run")
        val ONBOARDING_COMPLETED = booleanPreferencesKey("onboarding_completed")
    }

    /** Every setting at once, each absent key read as its default. */
    val preferencesFlow: Flow<UserPreferencesData> = UserPreferencesDataFlow(dataStore.data)

    /** The current settings as the backup's settings section. */
    suspend fun exportSettings(): BackupSettings =
        with(BackupMapper) { preferencesFlow.first().toBackupSettings() }

    // Volume operations
    suspend fun setVolume(volume: Float) {
        // The helper receives the transaction's MutablePreferences. Its changes are written only
        // if the block returns without throwing, and changes made to that object after the block
        // ends are not persisted.
        dataStore.edit { setVolume(it, volume) }
    }

    /**
     * A cold flow: each collector starts its own collection of dataStore.data and passes
     * VolumeCollector the downstream collector. What is emitted for each snapshot is decided by
     * that class.
     */
    val volumeFlow: Flow<Float> = flow { dataStore.data.collect(VolumeCollector(this)) }

    suspend fun setPreferredQuality(quality: VideoQuality) {
        dataStore.edit { it.setPreferredQuality(quality) }
    }

    /**
     * Derived from preferencesFlow, so it uses the same default as the aggregated data when the
     * key is absent. map runs on every store change, including changes to unrelated keys, so the
     * same quality can be emitted several times in a row.
     */
    val preferredQualityFlow: Flow<VideoQuality> = preferencesFlow.map { it.preferredQuality }

    suspend fun setSpecificResolution(resolution: Int) {
        dataStore.edit { setSpecificResolution(it, resolution) }
    }

    // Failover operations
    suspend fun setFailoverBehavior(behavior: FailoverBehavior) {
        // The edit object is built for the value and then invoked on the transaction's
        // preferences. It has to run inside the edit block, because that is the only place where
        // its changes are committed.
        dataStore.edit { FailoverBehaviorEdit(behavior)(it) }
    }

    suspend fun setFailoverLevel(level: FailoverLevel) {
        dataStore.edit { FailoverLevelEdit(level)(it) }
    }

    // Decoder operations
    suspend fun setDecoderPreference(decoder: DecoderPreference) {
        dataStore.edit { it.setDecoderPreference(decoder) }
    }

    suspend fun setEnableFFmpegDecoder(enable: Boolean) {
        dataStore.edit { it.setEnableFFmpegDecoder(enable) }
    }

    suspend fun setPreferAudioDescriptive(enable: Boolean) {
        dataStore.edit { it.setPreferAudioDescriptive(enable) }
    }

    // Update multiple playback settings at once
    suspend fun updatePlaybackSettings(
        volume: Float? = null,
        quality: VideoQuality? = null,
        bufferSizeMs: Int? = null,
        audioLang: String? = null,
        subtitleLang: String? = null,
        subtitles: Boolean? = null,
        failover: FailoverBehavior? = null,
        decoder: DecoderPreference? = null
    ) {
        // All eight arguments go into a single edit, so they are stored atomically. Observers see
        // one new snapshot instead of up to eight, and if the block throws, none of them is
        // written. applyPlaybackSettings decides what a null argument does to its key.
        dataStore.edit {
            applyPlaybackSettings(it, volume, quality, bufferSizeMs, audioLang, subtitleLang, subtitles, failover, decoder)
        }
    }

    // Subtitle operations
    suspend fun setSubtitleSize(size: SubtitleSize) {
        dataStore.edit { setSubtitleSize(it, size) }
    }

    suspend fun setSubtitleStyle(style: SubtitleStyle) {
        dataStore.edit { setSubtitleStyle(it, style) }
    }

    // Stream priority
    suspend fun setStreamPriorityMode(mode: StreamPriorityMode) {
        dataStore.edit { setStreamPriorityMode(it, mode) }
    }

    suspend fun setMaxConsecutiveStreamFailures(max: Int) {
        dataStore.edit { MaxConsecutiveStreamFailuresEdit(max)(it) }
    }

    suspend fun setEnableStreamAutoRecovery(enable: Boolean) {
        dataStore.edit { it.setEnableStreamAutoRecovery(enable) }
    }

    /** Also puts the channel on the recent list. */
    suspend fun setLastChannel(channelId: Long) {
        dataStore.edit { LastChannelEdit(channelId)(it) }
    }

    // Add channel to recent history
    suspend fun addRecentChannel(channelId: Long) {
        // Adding and removing each run as their own read-modify-write. Two quick calls from
        // different coroutines therefore both take effect, and neither loses the other's id.
        dataStore.edit { addRecentChannelEdit(it, channelId) }
    }

    suspend fun removeRecentChannel(channelId: Long) {
        dataStore.edit { removeRecentChannelEdit(it, channelId) }
    }

    suspend fun clearRecentChannels() {
        dataStore.edit { clearRecentChannelsEdit(it) }
    }

    // Recent channels data
    val lastChannelIdFlow: Flow<Long?> = dataStore.data.map { it[Keys.LAST_CHANNEL_ID] }

    /**
     * Tokens that do not parse as Long are skipped rather than failing the flow.
     */
    val recentChannelIdsFlow: Flow<List<Long>> = dataStore.data.map { preferences ->
        preferences[Keys.RECENT_CHANNEL_IDS]?.mapNotNull { it.toLongOrNull() } ?: emptyList()
    }

    suspend fun setMaxRecentChannels(max: Int) {
        dataStore.edit { MaxRecentChannelsEdit(max)(it) }
    }

    // Language
    suspend fun setPreferredAudioLanguage(language: String) {
        dataStore.edit { it.setPreferredAudioLanguage(language) }
    }

    suspend fun setPreferredSubtitleLanguage(language: String) {
        dataStore.edit { it.setPreferredSubtitleLanguage(language) }
    }

    suspend fun setSubtitlesEnabled(enabled: Boolean) {
        dataStore.edit { setSubtitlesEnabled(it, enabled) }
    }

    suspend fun setPreferredLanguage(language: String) {
        dataStore.edit { it.setPreferredLanguage(language) }
    }

    /** "" while no language has been chosen. */
    val preferredLanguageFlow: Flow<String> = PreferredLanguageFlow(dataStore.data)

    // UI Preferences
    suspend fun setShowChannelNumbers(enabled: Boolean) {
        dataStore.edit { setShowChannelNumbers(it, enabled) }
    }

    suspend fun setShowProgramProgress(enabled: Boolean) {
        dataStore.edit { setShowProgramProgress(it, enabled) }
    }

    suspend fun setControlsAutoHideSeconds(seconds: Int) {
        dataStore.edit { it.setControlsAutoHideSeconds(seconds) }
    }

    suspend fun setHideChannelsWithoutStreams(enabled: Boolean) {
        dataStore.edit { HideChannelsWithoutStreamsEdit(enabled)(it) }
    }

    // Recording storage location
    suspend fun setDefaultRecordingStoragePath(path: String?) {
        // DataStore cannot hold null, so a null path is stored as an empty string.
        dataStore.edit { it.setDefaultRecordingStoragePath(path ?: "") }
    }

    suspend fun setRecordingStorageLocation(location: StorageLocation) {
        dataStore.edit { it.setRecordingStorageLocation(location) }
    }

    /**
     * Like the other wrapper flows built on dataStore.data, StorageLocationFlow decides which
     * location is reported while nothing has been stored.
     */
    val recordingStorageLocation: Flow<StorageLocation> = StorageLocationFlow(dataStore.data)

    suspend fun setRecordingStartBufferMinutes(minutes: Int) {
        dataStore.edit { it.setRecordingStartBufferMinutes(minutes) }
    }

    val recordingStartBufferMinutes: Flow<Int> = RecordingStartBufferMinutesFlow(dataStore.data)

    suspend fun setRecordingEndBufferMinutes(minutes: Int) {
        dataStore.edit { it.setRecordingEndBufferMinutes(minutes) }
    }

    val recordingEndBufferMinutes: Flow<Int> = RecordingEndBufferMinutesFlow(dataStore.data)

    suspend fun setRecordingSmbConfigId(id: Long) {
        dataStore.edit { it.setRecordingSmbConfigId(id) }
    }

    /** 0 while no configuration has been selected. */
    val recordingSmbConfigId: Flow<Long> = RecordingSmbConfigIdFlow(dataStore.data)

    /** Clears every setting, so each reads back as its default. */
    suspend fun resetToDefaults() {
        // The whole reset happens in one edit, so no observer ever sees a partly cleared store.
        dataStore.edit { resetToDefaultsEdit(it) }
    }

    // First run
    suspend fun setFirstRunCompleted() {
        // Takes no value, so this method cannot put the first-run flag back. isFirstRunFlow
        // reports true again only when the key is removed or stored as true.
        dataStore.edit { FirstRunCompletedEdit()(it) }
    }

    suspend fun setOnboardingCompleted(completed: Boolean) {
        dataStore.edit { it.setOnboardingCompleted(completed) }
    }

    /**
     * Absence reads as true, so a fresh store counts as a first run without any write. For
     * example: no key gives true, a stored false gives false, and a stored true gives true.
     */
    val isFirstRunFlow: Flow<Boolean> = dataStore.data.map { it[Keys.IS_FIRST_RUN] ?: true }

    // Watch History Settings
    suspend fun setKeepWatchHistory(keep: Boolean) {
        dataStore.edit { KeepWatchHistoryEdit(keep)(it) }
    }

    // Analytics
    suspend fun setAnalyticsEnabled(enabled: Boolean) {
        dataStore.edit { setAnalyticsEnabledEdit(it, enabled) }
    }

    suspend fun setBufferSize(sizeMs: Int) {
        dataStore.edit { it.setBufferSize(sizeMs) }
    }

    suspend fun setUseExternalStorage(enabled: Boolean) {
        dataStore.edit { setUseExternalStorage(it, enabled) }
    }

    // Auto-Update Settings
    suspend fun setAutoUpdateLists(enabled: Boolean) {
        dataStore.edit { it.setAutoUpdateLists(enabled) }
    }

    /**
     * Same source, default handling and repeated emissions as preferredQualityFlow.
     */
    val autoUpdateListsFlow: Flow<Boolean> = preferencesFlow.map { it.autoUpdateLists }

    suspend fun setAutoUpdateEpg(enabled: Boolean) {
        dataStore.edit { setAutoUpdateEpgEdit(it, enabled) }
    }

    /**
     * Also built on preferencesFlow, so an edit to any other key re-emits the current EPG flag as
     * well.
     */
    val autoUpdateEpgFlow: Flow<Boolean> = preferencesFlow.map { it.autoUpdateEpg }

    suspend fun setAutoUpdateInterval(hours: Int) {
        dataStore.edit { setAutoUpdateIntervalEdit(it, hours) }
    }

    suspend fun setWifiOnlyUpdates(enabled: Boolean) {
        dataStore.edit { setWifiOnlyUpdates(it, enabled) }
    }

    suspend fun setLastListUpdateTimestamp(timestamp: Long) {
        // The list and EPG timestamps are written by their own edits, apart from the auto-update
        // batch, so recording an update time does not rewrite the user's auto-update choices.
        dataStore.edit { LastListUpdateTimestampEdit(timestamp)(it) }
    }

    suspend fun setLastEpgUpdateTimestamp(timestamp: Long) {
        dataStore.edit { LastEpgUpdateTimestampEdit(timestamp)(it) }
    }

    // Batch update for auto-update settings
    suspend fun updateAutoUpdateSettings(
        autoUpdateLists: Boolean? = null,
        autoUpdateEpg: Boolean? = null,
        intervalHours: Int? = null,
        wifiOnlyUpdates: Boolean? = null
    ) {
        // One transaction covers up to four auto-update settings. The write is all-or-nothing in
        // the same way as updatePlaybackSettings, so interval and Wi-Fi restriction can never be
        // observed out of step within a single call.
        dataStore.edit { applyAutoUpdateSettings(it, autoUpdateLists, autoUpdateEpg, intervalHours, wifiOnlyUpdates) }
    }

    // Performance Settings
    /** Turning performance mode on also turns every visual effect off. */
    suspend fun setPerformanceMode(enabled: Boolean) {
        dataStore.edit { it.setPerformanceMode(enabled) }
    }

    /**
     * Each visual-effect setting has its own flow wrapping dataStore.data. A screen can therefore
     * observe one effect without collecting the whole UserPreferencesData.
     */
    val performanceModeFlow: Flow<Boolean> = PerformanceModeFlow(dataStore.data)

    suspend fun setDisableAnimations(disabled: Boolean) {
        dataStore.edit { it.setDisableAnimations(disabled) }
    }

    val disableAnimationsFlow: Flow<Boolean> = DisableAnimationsFlow(dataStore.data)

    suspend fun setDisableBlur(disabled: Boolean) {
        dataStore.edit { it.setDisableBlur(disabled) }
    }

    val disableBlurFlow: Flow<Boolean> = DisableBlurFlow(dataStore.data)

    suspend fun setDisableShadows(disabled: Boolean) {
        dataStore.edit { it.setDisableShadows(disabled) }
    }

    val disableShadowsFlow: Flow<Boolean> = DisableShadowsFlow(dataStore.data)

    suspend fun setDisableMediaInfoRealtime(disabled: Boolean) {
        dataStore.edit { it.setDisableMediaInfoRealtime(disabled) }
    }

    val disableMediaInfoRealtimeFlow: Flow<Boolean> = DisableMediaInfoRealtimeFlow(dataStore.data)

    // Auto-Mark Watched Settings
    suspend fun setAutoMarkWatchedMode(mode: AutoMarkWatchedMode) {
        // Mode, seconds-before-end and percentage are written by separate edits. A caller that
        // changes the mode and its threshold one after the other produces two snapshots, and in
        // between, observers see the new mode with the old threshold.
        dataStore.edit { setAutoMarkWatchedModeEdit(it, mode) }
    }

    suspend fun setAutoMarkWatchedSecondsBeforeEnd(seconds: Int) {
        // Stored unchanged as given. The only check on the value is whatever
        // setAutoMarkWatchedSecondsBeforeEndEdit itself applies.
        dataStore.edit { setAutoMarkWatchedSecondsBeforeEndEdit(it, seconds) }
    }

    suspend fun setAutoMarkWatchedPercentage(percentage: Int) {
        // Stored as an Int key of its own, so a percentage and a seconds value are kept at the
        // same time, whichever mode is selected.
        dataStore.edit { setAutoMarkWatchedPercentageEdit(it, percentage) }
    }
}
