package com.elvobex.player.data.local.preferences

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.elvobex.player.domain.model.StorageLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Each setter runs its own DataStore edit. Every flow re-emits whenever any preference in the
 * store changes, not only its own key.
 */
class UserPreferences(private val context: Context) {

    private val dataStore = context.dataStore

    // Preference keys
    object Keys {
        /**
         * These string names are the persisted keys. Renaming one makes previously saved values
         * unreadable, and they silently fall back to defaults.
         */
        val VOLUME = floatPreferencesKey("volume")
        val PREFERRED_QUALITY = stringPreferencesKey("preferred_quality")
        /**
         * The value is parsed back with toIntOrNull, so a non-numeric string reads as null, the
         * same as no resolution set.
         */
        val SPECIFIC_RESOLUTION = stringPreferencesKey("specific_resolution") // Store as string
        val BUFFER_SIZE_MS = intPreferencesKey("buffer_size_ms")
        val PREFERRED_AUDIO_LANGUAGE = stringPreferencesKey("preferred_audio_language")
        val PREFERRED_SUBTITLE_LANGUAGE = stringPreferencesKey("preferred_subtitle_language")
        val SUBTITLES_ENABLED = booleanPreferencesKey("subtitles_enabled")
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
        val RECENT_CHANNEL_IDS = stringPreferencesKey("recent_channel_ids")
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

    // Flow for all preferences
    val preferencesFlow: Flow<PreferencesData> = dataStore.data.map { preferences ->
        PreferencesData(
            volume = preferences[Keys.VOLUME] ?: AppConstants.Defaults.VOLUME,
            preferredQuality = VideoQuality.fromName(
                preferences[Keys.PREFERRED_QUALITY] ?: AppConstants.Defaults.PREFERRED_QUALITY
            ),
            specificResolution = preferences[Keys.SPECIFIC_RESOLUTION]?.toIntOrNull(),
            bufferSizeMs = preferences[Keys.BUFFER_SIZE_MS] ?: AppConstants.Defaults.BUFFER_SIZE_MS,
            preferredAudioLanguage = preferences[Keys.PREFERRED_AUDIO_LANGUAGE]
                ?: AppConstants.Defaults.PREFERRED_AUDIO_LANGUAGE,
            preferredSubtitleLanguage = preferences[Keys.PREFERRED_SUBTITLE_LANGUAGE]
                ?: AppConstants.Defaults.PREFERRED_SUBTITLE_LANGUAGE,
            subtitlesEnabled = preferences[Keys.SUBTITLES_ENABLED],
            failoverBehavior = preferences[Keys.FAILOVER_BEHAVIOR]?.let {
                // Enums are stored by their constant name, and valueOf throws
                // IllegalArgumentException for a name with no matching constant. That exception is
                // thrown inside this map, so renaming or removing a constant makes the whole flow
                // fail for anyone who saved the old name.
                FailoverBehavior.valueOf(it)
            } ?: FailoverBehavior.AUTO_SUCCESSOR,
            failoverLevel = preferences[Keys.FAILOVER_LEVEL]?.let {
                FailoverLevel.valueOf(it)
            } ?: FailoverLevel.ENABLED,
            decoderPreference = preferences[Keys.DECODER_PREFERENCE]?.let {
                DecoderPreference.valueOf(it)
            } ?: DecoderPreference.AUTO,
            enableFfmpegDecoder = preferences[Keys.ENABLE_FFMPEG_DECODER] ?: false,
            preferAudioDescriptive = preferences[Keys.PREFER_AUDIO_DESCRIPTIVE] ?: false,
            subtitleSize = preferences[Keys.SUBTITLE_SIZE]?.let {
                SubtitleSize.valueOf(it)
            } ?: SubtitleSize.NORMAL,
            subtitleStyle = preferences[Keys.SUBTITLE_STYLE]?.let {
                SubtitleStyle.valueOf(it)
            } ?: SubtitleStyle.OUTLINE,
            streamPriorityMode = preferences[Keys.STREAM_PRIORITY_MODE]?.let {
                StreamPriorityMode.valueOf(it)
            } ?: StreamPriorityMode.TACTICAL_SCAN,
            maxConsecutiveStreamFailures = preferences[Keys.MAX_CONSECUTIVE_STREAM_FAILURES]
                ?: AppConstants.Defaults.MAX_CONSECUTIVE_STREAM_FAILURES,
            enableStreamAutoRecovery = preferences[Keys.ENABLE_STREAM_AUTO_RECOVERY]
                ?: AppConstants.Defaults.ENABLE_STREAM_AUTO_RECOVERY,
            lastChannelId = preferences[Keys.LAST_CHANNEL_ID],
            recentChannelIds = preferences[Keys.RECENT_CHANNEL_IDS]
                ?.split(",")
                ?.mapNotNull { it.toLongOrNull() }
                ?.take(AppConstants.Defaults.MAX_RECENT_CHANNELS.coerceAtLeast(50)) // keep at least 50 globally
                ?: emptyList(),
            autoMarkWatchedMode = preferences[Keys.AUTO_MARK_WATCHED_MODE]?.let {
                // Falls back to DISABLED only when the key is absent; a stored name with no
                // matching constant throws.
                AutoMarkWatchedMode.valueOf(it)
            } ?: AutoMarkWatchedMode.DISABLED,
            autoMarkWatchedSecondsBeforeEnd = preferences[Keys.AUTO_MARK_WATCHED_SECONDS_BEFORE_END]
                ?: AppConstants.Defaults.AUTO_MARK_WATCHED_SECONDS_BEFORE_END,
            autoMarkWatchedPercentage = preferences[Keys.AUTO_MARK_WATCHED_PERCENTAGE]
                ?: AppConstants.Defaults.AUTO_MARK_WATCHED_PERCENTAGE,
            recordingStorageLocation = preferences[Keys.RECORDING_STORAGE_LOCATION]?.let {
                StorageLocation.valueOf(it)
            } ?: StorageLocation.LOCAL,
            recordingStartBufferMinutes = preferences[Keys.RECORDING_START_BUFFER_MINUTES]
                ?: AppConstants.Defaults.RECORDING_START_BUFFER_MINUTES,
            recordingEndBufferMinutes = preferences[Keys.RECORDING_END_BUFFER_MINUTES]
                ?: AppConstants.Defaults.RECORDING_END_BUFFER_MINUTES,
            recordingSmbConfigId = preferences[Keys.RECORDING_SMB_CONFIG_ID],
            isFirstRun = preferences[Keys.IS_FIRST_RUN] ?: true,
            onboardingCompleted = preferences[Keys.ONBOARDING_COMPLETED] ?: false,
            autoUpdateLists = preferences[Keys.AUTO_UPDATE_LISTS] ?: AppConstants.Defaults.AUTO_UPDATE_LISTS,
            autoUpdateEpg = preferences[Keys.AUTO_UPDATE_EPG] ?: AppConstants.Defaults.AUTO_UPDATE_EPG,
            autoUpdateIntervalHours = preferences[Keys.AUTO_UPDATE_INTERVAL_HOURS] ?: AppConstants.Defaults.AUTO_UPDATE_INTERVAL_HOURS,
            wifiOnlyUpdates = preferences[Keys.WIFI_ONLY_UPDATES] ?: AppConstants.Defaults.WIFI_ONLY_UPDATES,
            lastListUpdateTimestamp = preferences[Keys.LAST_LIST_UPDATE_TIMESTAMP] ?: 0L,
            lastEpgUpdateTimestamp = preferences[Keys.LAST_EPG_UPDATE_TIMESTAMP] ?: 0L,
            performanceMode = preferences[Keys.PERFORMANCE_MODE] ?: false,
            disableAnimations = preferences[Keys.DISABLE_ANIMATIONS] ?: false,
            disableBlur = preferences[Keys.DISABLE_BLUR] ?: false,
            disableShadows = preferences[Keys.DISABLE_SHADOWS] ?: false,
            disableMediaInfoRealtime = preferences[Keys.DISABLE_MEDIA_INFO_REALTIME] ?: false
        )
    }

    // Volume operations
    suspend fun setVolume(volume: Float) {
        dataStore.edit { it[Keys.VOLUME] = volume }
    }

    /**
     * This default must stay the same as the one in preferencesFlow, or the two flows report
     * different volumes when the key is unset.
     */
    val volumeFlow: Flow<Float> = dataStore.data.map { it[Keys.VOLUME] ?: AppConstants.Defaults.VOLUME }

    suspend fun setPreferredQuality(quality: VideoQuality) {
        // Stored by constant name; preferredQualityFlow and preferencesFlow read it back through
        // VideoQuality.fromName.
        dataStore.edit { it[Keys.PREFERRED_QUALITY] = quality.name }
    }

    val preferredQualityFlow: Flow<VideoQuality> = dataStore.data.map {
        VideoQuality.fromName(it[Keys.PREFERRED_QUALITY] ?: AppConstants.Defaults.PREFERRED_QUALITY)
    }

    // Specific resolution operations
    suspend fun setSpecificResolution(resolution: Int) {
        // The value is written as a decimal string because SPECIFIC_RESOLUTION is a string key;
        // 1080 is stored as "1080".
        dataStore.edit { it[Keys.SPECIFIC_RESOLUTION] = resolution.toString() }
    }

    // Failover operations
    suspend fun setFailoverBehavior(behavior: FailoverBehavior) {
        dataStore.edit { it[Keys.FAILOVER_BEHAVIOR] = behavior.name }
    }

    /**
     * Read with valueOf in preferencesFlow, falling back to ENABLED when absent.
     */
    suspend fun setFailoverLevel(level: FailoverLevel) {
        dataStore.edit { it[Keys.FAILOVER_LEVEL] = level.name }
    }

    // Decoder operations
    suspend fun setDecoderPreference(decoder: DecoderPreference) {
        dataStore.edit { it[Keys.DECODER_PREFERENCE] = decoder.name }
    }

    suspend fun setEnableFFmpegDecoder(enable: Boolean) {
        dataStore.edit { it[Keys.ENABLE_FFMPEG_DECODER] = enable }
    }

    suspend fun setPreferAudioDescriptive(enable: Boolean) {
        dataStore.edit { it[Keys.PREFER_AUDIO_DESCRIPTIVE] = enable }
    }

    // Update multiple playback settings at once
    suspend fun updatePlaybackSettings(
        volume: Float? = null,
        quality: VideoQuality? = null,
        specificResolution: Int? = null,
        audioLang: String? = null,
        subtitleLang: String? = null,
        subtitles: Boolean? = null,
        failover: FailoverBehavior? = null,
        decoder: DecoderPreference? = null
    ) {
        // All non-null arguments are written in one edit, so they are committed together. A null
        // argument leaves that stored value untouched, which means this method cannot clear a
        // setting.
        dataStore.edit { prefs ->
            volume?.let { prefs[Keys.VOLUME] = it }
            quality?.let { prefs[Keys.PREFERRED_QUALITY] = it.name }
            specificResolution?.let { prefs[Keys.SPECIFIC_RESOLUTION] = it.toString() }
            audioLang?.let { prefs[Keys.PREFERRED_AUDIO_LANGUAGE] = it }
            subtitleLang?.let { prefs[Keys.PREFERRED_SUBTITLE_LANGUAGE] = it }
            subtitles?.let { prefs[Keys.SUBTITLES_ENABLED] = it }
            failover?.let { prefs[Keys.FAILOVER_BEHAVIOR] = it.name }
            decoder?.let { prefs[Keys.DECODER_PREFERENCE] = it.name }
        }
    }

    // Subtitle operations
    suspend fun setSubtitleSize(size: SubtitleSize) {
        dataStore.edit { it[Keys.SUBTITLE_SIZE] = size.name }
    }

    suspend fun setSubtitleStyle(style: SubtitleStyle) {
        dataStore.edit { it[Keys.SUBTITLE_STYLE] = style.name }
    }

    // Stream priority
    suspend fun setStreamPriorityMode(mode: StreamPriorityMode) {
        dataStore.edit { it[Keys.STREAM_PRIORITY_MODE] = mode.name }
    }

    suspend fun setMaxConsecutiveStreamFailures(max: Int) {
        dataStore.edit { it[Keys.MAX_CONSECUTIVE_STREAM_FAILURES] = max }
    }

    suspend fun setEnableStreamAutoRecovery(enable: Boolean) {
        dataStore.edit { it[Keys.ENABLE_STREAM_AUTO_RECOVERY] = enable }
    }

    // Last channel operations
    suspend fun setLastChannel(channelId: Long) {
        dataStore.edit { it[Keys.LAST_CHANNEL_ID] = channelId }
    }

    // Add channel to recent history
    suspend fun addRecentChannel(channelId: Long) {
        // The read, reorder and write run inside one edit, so two concurrent calls cannot drop
        // each other's entry. The id is removed and re-inserted at index 0, which keeps ids unique
        // and most recent first: "5,3,9" plus 3 gives "3,5,9".
        dataStore.edit { prefs ->
            val current = prefs[Keys.RECENT_CHANNEL_IDS]
                ?.split(",")
                ?.mapNotNull { it.toLongOrNull() }
                ?.toMutableList() ?: mutableListOf()

            // Remove if already exists (to move to front)
            current.remove(channelId)

            // Add to front
            current.add(0, channelId)

            // Keep at least 50 recent channels
            val maxToStore = AppConstants.Defaults.MAX_RECENT_CHANNELS.coerceAtLeast(50)
            // The cap is the AppConstants default raised to at least 50, not the value saved by
            // setMaxRecentChannels. With 50 stored ids, adding a new one drops the oldest.
            val trimmed = current.take(maxToStore)

            // Ids are joined with commas with no spaces, matching the split(",") and toLongOrNull
            // parsing used by every reader.
            prefs[Keys.RECENT_CHANNEL_IDS] = trimmed.joinToString(",")
        }
    }

    // Recent channels data
    val lastChannelIdFlow: Flow<Long?> = dataStore.data.map { it[Keys.LAST_CHANNEL_ID] }

    /**
     * This flow does not cap the list, while preferencesFlow applies the same at-least-50 limit.
     * Tokens that do not parse as Long are skipped rather than failing the flow.
     */
    val recentChannelIdsFlow: Flow<List<Long>> = dataStore.data.map { preferences ->
        preferences[Keys.RECENT_CHANNEL_IDS]
            ?.split(",")
            ?.mapNotNull { it.toLongOrNull() }
            ?: emptyList()
    }

    suspend fun removeRecentChannel(channelId: Long) {
        dataStore.edit { prefs ->
            val current = prefs[Keys.RECENT_CHANNEL_IDS]
                ?.split(",")
                ?.mapNotNull { it.toLongOrNull() }
                ?.toMutableList() ?: mutableListOf()

            // Only the first match is removed. addRecentChannel keeps ids unique, so at most one
            // entry is present.
            current.remove(channelId)

            // An empty list removes the key instead of storing an empty string, so readers fall
            // back to emptyList through the null path.
            if (current.isEmpty()) {
                prefs.remove(Keys.RECENT_CHANNEL_IDS)
            } else {
                prefs[Keys.RECENT_CHANNEL_IDS] = current.joinToString(",")
            }
        }
    }

    suspend fun clearRecentChannels() {
        dataStore.edit { prefs ->
            prefs.remove(Keys.RECENT_CHANNEL_IDS)
        }
    }

    // Max recent channels
    suspend fun setMaxRecentChannels(max: Int) {
        // preferencesFlow and addRecentChannel do not read this key; they take their cap from
        // AppConstants.
        dataStore.edit { it[Keys.MAX_RECENT_CHANNELS] = max }
    }

    // Language
    suspend fun setPreferredAudioLanguage(language: String) {
        dataStore.edit { it[Keys.PREFERRED_AUDIO_LANGUAGE] = language }
    }

    suspend fun setPreferredSubtitleLanguage(language: String) {
        dataStore.edit { it[Keys.PREFERRED_SUBTITLE_LANGUAGE] = language }
    }

    suspend fun setSubtitlesEnabled(enabled: Boolean) {
        dataStore.edit { it[Keys.SUBTITLES_ENABLED] = enabled }
    }

    suspend fun setPreferredLanguage(language: String) {
        dataStore.edit { it[Keys.PREFERRED_LANGUAGE] = language }
    }

    /**
     * No default is applied; null means no language has been chosen.
     */
    val preferredLanguageFlow: Flow<String?> = dataStore.data.map { it[Keys.PREFERRED_LANGUAGE] }

    // UI Preferences
    suspend fun setShowChannelNumbers(enabled: Boolean) {
        dataStore.edit { it[Keys.SHOW_CHANNEL_NUMBERS] = enabled }
    }

    suspend fun setShowProgramProgress(enabled: Boolean) {
        dataStore.edit { it[Keys.SHOW_PROGRAM_PROGRESS] = enabled }
    }

    suspend fun setControlsAutoHideSeconds(seconds: Int) {
        // The value is clamped before storing: 1 is saved as 2 and 30 as 15.
        dataStore.edit { it[Keys.CONTROLS_AUTO_HIDE_SECONDS] = seconds.coerceIn(2, 15) }
    }

    suspend fun setHideChannelsWithoutStreams(enabled: Boolean) {
        dataStore.edit { it[Keys.HIDE_CHANNELS_WITHOUT_STREAMS] = enabled }
    }

    // Recording storage location
    suspend fun setDefaultRecordingStoragePath(path: String?) {
        // DataStore cannot hold null, so a null path is stored as an empty string. The key stays
        // present, and only resetToDefaults removes it.
        dataStore.edit { it[Keys.DEFAULT_RECORDING_STORAGE_PATH] = path ?: "" }
    }

    suspend fun setRecordingStorageLocation(location: StorageLocation) {
        dataStore.edit { it[Keys.RECORDING_STORAGE_LOCATION] = location.name }
    }

    /**
     * Like preferencesFlow, this throws from valueOf if the stored name matches no StorageLocation
     * constant, and falls back to LOCAL only when the key is absent.
     */
    val recordingStorageLocation: Flow<StorageLocation> = dataStore.data.map { preferences ->
        preferences[Keys.RECORDING_STORAGE_LOCATION]?.let {
            StorageLocation.valueOf(it)
        } ?: StorageLocation.LOCAL
    }

    suspend fun setRecordingStartBufferMinutes(minutes: Int) {
        dataStore.edit { it[Keys.RECORDING_START_BUFFER_MINUTES] = minutes }
    }

    val recordingStartBufferMinutes: Flow<Int> = dataStore.data.map {
        it[Keys.RECORDING_START_BUFFER_MINUTES] ?: AppConstants.Defaults.RECORDING_START_BUFFER_MINUTES
    }

    suspend fun setRecordingEndBufferMinutes(minutes: Int) {
        dataStore.edit { it[Keys.RECORDING_END_BUFFER_MINUTES] = minutes }
    }

    val recordingEndBufferMinutes: Flow<Int> = dataStore.data.map {
        it[Keys.RECORDING_END_BUFFER_MINUTES] ?: AppConstants.Defaults.RECORDING_END_BUFFER_MINUTES
    }

    suspend fun setRecordingSmbConfigId(id: Long) {
        dataStore.edit { it[Keys.RECORDING_SMB_CONFIG_ID] = id }
    }

    /**
     * Null means no configuration has been selected.
     */
    val recordingSmbConfigId: Flow<Long?> = dataStore.data.map { it[Keys.RECORDING_SMB_CONFIG_ID] }

    // Reset to defaults
    suspend fun resetToDefaults() {
        // Only the keys listed here are cleared; each then reads back as its default. Keys not
        // listed keep their stored values, for example the recent and last channel ids, first run
        // and onboarding flags, failover level, auto-update settings and timestamps, performance
        // flags, auto-mark-watched settings and controls auto-hide seconds.
        dataStore.edit { prefs ->
            prefs.remove(Keys.VOLUME)
            prefs.remove(Keys.PREFERRED_QUALITY)
            prefs.remove(Keys.SPECIFIC_RESOLUTION)
            prefs.remove(Keys.BUFFER_SIZE_MS)
            prefs.remove(Keys.PREFERRED_AUDIO_LANGUAGE)
            prefs.remove(Keys.PREFERRED_SUBTITLE_LANGUAGE)
            prefs.remove(Keys.SUBTITLES_ENABLED)
            prefs.remove(Keys.FAILOVER_BEHAVIOR)
            prefs.remove(Keys.DECODER_PREFERENCE)
            prefs.remove(Keys.ENABLE_FFMPEG_DECODER)
            prefs.remove(Keys.SUBTITLE_SIZE)
            prefs.remove(Keys.SUBTITLE_STYLE)
            prefs.remove(Keys.STREAM_PRIORITY_MODE)
            prefs.remove(Keys.MAX_CONSECUTIVE_STREAM_FAILURES)
            prefs.remove(Keys.ENABLE_STREAM_AUTO_RECOVERY)
            prefs.remove(Keys.MAX_RECENT_CHANNELS)
            prefs.remove(Keys.PREFERRED_LANGUAGE)
            prefs.remove(Keys.SHOW_CHANNEL_NUMBERS)
            prefs.remove(Keys.SHOW_PROGRAM_PROGRESS)
            prefs.remove(Keys.HIDE_CHANNELS_WITHOUT_STREAMS)
            prefs.remove(Keys.DEFAULT_RECORDING_STORAGE_PATH)
            prefs.remove(Keys.RECORDING_STORAGE_LOCATION)
            prefs.remove(Keys.RECORDING_START_BUFFER_MINUTES)
            prefs.remove(Keys.RECORDING_END_BUFFER_MINUTES)
            prefs.remove(Keys.RECORDING_SMB_CONFIG_ID)
            prefs.remove(Keys.KEEP_WATCH_HISTORY)
            prefs.remove(Keys.ANALYTICS_ENABLED)
        }
    }

    // First run
    suspend fun setFirstRunCompleted() {
        // No method writes true back. resetToDefaults also leaves this key, so first run stays
        // completed after a reset.
        dataStore.edit { it[Keys.IS_FIRST_RUN] = false }
    }

    suspend fun setOnboardingCompleted(completed: Boolean) {
        dataStore.edit { it[Keys.ONBOARDING_COMPLETED] = completed }
    }

    /**
     * An absent key counts as a first run, so a fresh install or cleared data emits true.
     */
    val isFirstRunFlow: Flow<Boolean> = dataStore.data.map { it[Keys.IS_FIRST_RUN] ?: true }

    // Watch History Settings
    suspend fun setKeepWatchHistory(keep: Boolean) {
        dataStore.edit { it[Keys.KEEP_WATCH_HISTORY] = keep }
    }

    // Analytics
    suspend fun setAnalyticsEnabled(enabled: Boolean) {
        dataStore.edit { it[Keys.ANALYTICS_ENABLED] = enabled }
    }

    suspend fun setBufferSize(sizeMs: Int) {
        dataStore.edit { it[Keys.BUFFER_SIZE_MS] = sizeMs }
    }

    suspend fun setUseExternalStorage(enabled: Boolean) {
        dataStore.edit { it[Keys.USE_EXTERNAL_STORAGE] = enabled }
    }

    // Auto-Update Settings
    suspend fun setAutoUpdateLists(enabled: Boolean) {
        dataStore.edit { it[Keys.AUTO_UPDATE_LISTS] = enabled }
    }

    val autoUpdateListsFlow: Flow<Boolean> = dataStore.data.map {
        it[Keys.AUTO_UPDATE_LISTS] ?: AppConstants.Defaults.AUTO_UPDATE_LISTS
    }

    suspend fun setAutoUpdateEpg(enabled: Boolean) {
        dataStore.edit { it[Keys.AUTO_UPDATE_EPG] = enabled }
    }

    val autoUpdateEpgFlow: Flow<Boolean> = dataStore.data.map {
        it[Keys.AUTO_UPDATE_EPG] ?: AppConstants.Defaults.AUTO_UPDATE_EPG
    }

    suspend fun setAutoUpdateInterval(hours: Int) {
        dataStore.edit { it[Keys.AUTO_UPDATE_INTERVAL_HOURS] = hours }
    }

    suspend fun setWifiOnlyUpdates(enabled: Boolean) {
        dataStore.edit { it[Keys.WIFI_ONLY_UPDATES] = enabled }
    }

    /**
     * preferencesFlow reads an absent timestamp as 0L, so a list update that never ran looks older
     * than any real one.
     */
    suspend fun setLastListUpdateTimestamp(timestamp: Long) {
        dataStore.edit { it[Keys.LAST_LIST_UPDATE_TIMESTAMP] = timestamp }
    }

    suspend fun setLastEpgUpdateTimestamp(timestamp: Long) {
        dataStore.edit { it[Keys.LAST_EPG_UPDATE_TIMESTAMP] = timestamp }
    }

    // Batch update for auto-update settings
    suspend fun updateAutoUpdateSettings(
        autoUpdateLists: Boolean? = null,
        autoUpdateEpg: Boolean? = null,
        intervalHours: Int? = null,
        wifiOnlyUpdates: Boolean? = null
    ) {
        // Same contract as updatePlaybackSettings: one atomic edit, and null means leave
        // unchanged.
        dataStore.edit { prefs ->
            autoUpdateLists?.let { prefs[Keys.AUTO_UPDATE_LISTS] = it }
            autoUpdateEpg?.let { prefs[Keys.AUTO_UPDATE_EPG] = it }
            intervalHours?.let { prefs[Keys.AUTO_UPDATE_INTERVAL_HOURS] = it }
            wifiOnlyUpdates?.let { prefs[Keys.WIFI_ONLY_UPDATES] = it }
        }
    }

    // Performance Settings
    suspend fun setPerformanceMode(enabled: Boolean) {
        dataStore.edit { it[Keys.PERFORMANCE_MODE] = enabled }
    }

    val performanceModeFlow: Flow<Boolean> = dataStore.data.map { it[Keys.PERFORMANCE_MODE] ?: false }

    suspend fun setDisableAnimations(disabled: Boolean) {
        dataStore.edit { it[Keys.DISABLE_ANIMATIONS] = disabled }
    }

    val disableAnimationsFlow: Flow<Boolean> = dataStore.data.map { it[Keys.DISABLE_ANIMATIONS] ?: false }

    suspend fun setDisableBlur(disabled: Boolean) {
        dataStore.edit { it[Keys.DISABLE_BLUR] = disabled }
    }

    val disableBlurFlow: Flow<Boolean> = dataStore.data.map { it[Keys.DISABLE_BLUR] ?: false }

    suspend fun setDisableShadows(disabled: Boolean) {
        dataStore.edit { it[Keys.DISABLE_SHADOWS] = disabled }
    }

    val disableShadowsFlow: Flow<Boolean> = dataStore.data.map { it[Keys.DISABLE_SHADOWS] ?: false }

    suspend fun setDisableMediaInfoRealtime(disabled: Boolean) {
        dataStore.edit { it[Keys.DISABLE_MEDIA_INFO_REALTIME] = disabled }
    }

    val disableMediaInfoRealtimeFlow: Flow<Boolean> = dataStore.data.map {
        it[Keys.DISABLE_MEDIA_INFO_REALTIME] ?: false
    }

    // Auto-Mark Watched Settings
    suspend fun setAutoMarkWatchedMode(mode: AutoMarkWatchedMode) {
        dataStore.edit { it[Keys.AUTO_MARK_WATCHED_MODE] = mode.name }
    }

    suspend fun setAutoMarkWatchedSecondsBeforeEnd(seconds: Int) {
        dataStore.edit { it[Keys.AUTO_MARK_WATCHED_SECONDS_BEFORE_END] = seconds }
    }

    suspend fun setAutoMarkWatchedPercentage(percentage: Int) {
        dataStore.edit { it[Keys.AUTO_MARK_WATCHED_PERCENTAGE] = percentage }
    }
}
