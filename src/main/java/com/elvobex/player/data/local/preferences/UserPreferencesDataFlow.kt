/*
 * Turns each snapshot emitted by a preferences upstream into one fully populated
 * UserPreferencesData, filling every absent key with a fixed default so collectors never see a
 * missing setting. Enum-valued settings are stored as constant names and parsed back with valueOf,
 * while numbers, strings, booleans and the recent-channel set are read directly. The class holds
 * no state beyond the upstream, so each collect starts its own independent collection and emits
 * one value per upstream emission, in the same order.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.Preferences
import com.elvobex.player.data.local.preferences.UserPreferences.Keys
import com.elvobex.player.domain.model.StorageLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

/**
 * Because it implements Flow directly, any operator can be chained onto an instance, and no work
 * happens until collect is called.
 */
class UserPreferencesDataFlow(private val upstream: Flow<Preferences>) : Flow<UserPreferencesData> {
    /**
     * Runs in the collector's coroutine, and cancellation or an exception from the upstream or
     * from the mapping ends this call and reaches the caller.
     */
    override suspend fun collect(collector: FlowCollector<UserPreferencesData>) {
        // Every field is rebuilt from scratch for each snapshot, so a key removed from the store
        // reverts to its default on the next emission rather than keeping the previous value.
        upstream.map { prefs ->
            UserPreferencesData(
                volume = prefs[Keys.VOLUME] ?: 1.0f,
                preferredQuality = prefs[Keys.PREFERRED_QUALITY]?.let { VideoQuality.valueOf(it) } ?: VideoQuality.AUTO,
                specificResolution = prefs[Keys.SPECIFIC_RESOLUTION] ?: 1080,
                bufferSizeMs = prefs[Keys.BUFFER_SIZE_MS] ?: 30000,
                preferredAudioLanguage = prefs[Keys.PREFERRED_AUDIO_LANGUAGE] ?: "spa",
                preferredSubtitleLanguage = prefs[Keys.PREFERRED_SUBTITLE_LANGUAGE] ?: "",
                subtitlesEnabled = prefs[Keys.SUBTITLES_ENABLED] ?: false,
                failoverBehavior = prefs[Keys.FAILOVER_BEHAVIOR]?.let { 
                    // valueOf needs the exact constant name, and a stored name matching no
                    // FailoverBehavior constant throws IllegalArgumentException, which ends
                    // collection.
                    FailoverBehavior.valueOf(it) 
                } ?: FailoverBehavior.AUTOMATIC,
                failoverLevel = prefs[Keys.FAILOVER_LEVEL]?.let {
                    // Unlike the neighbouring enum reads, any parse failure here becomes null, so
                    // an unknown stored name falls back to NORMAL and the flow keeps emitting.
                    try { FailoverLevel.valueOf(it) } catch (e: Exception) { null }
                } ?: FailoverLevel.NORMAL,
                decoderPreference = prefs[Keys.DECODER_PREFERENCE]?.let {
                    // Same parsing rule as the other enums: only an absent key yields the AUTO
                    // default, while a present but unknown name throws.
                    DecoderPreference.valueOf(it)
                } ?: DecoderPreference.AUTO,
                enableFFmpegDecoder = prefs[Keys.ENABLE_FFMPEG_DECODER] ?: true,
                preferAudioDescriptive = prefs[Keys.PREFER_AUDIO_DESCRIPTIVE] ?: false,
                subtitleSize = prefs[Keys.SUBTITLE_SIZE]?.let {
                    SubtitleSize.valueOf(it)
                } ?: SubtitleSize.MEDIUM,
                subtitleStyle = prefs[Keys.SUBTITLE_STYLE]?.let {
                    SubtitleStyle.valueOf(it)
                } ?: SubtitleStyle.DEFAULT,
                streamPriorityMode = prefs[Keys.STREAM_PRIORITY_MODE]?.let {
                    StreamPriorityMode.valueOf(it)
                } ?: StreamPriorityMode.BALANCED,
                maxConsecutiveStreamFailures = prefs[Keys.MAX_CONSECUTIVE_STREAM_FAILURES] ?: 5,
                enableStreamAutoRecovery = prefs[Keys.ENABLE_STREAM_AUTO_RECOVERY] ?: true,
                autoMarkWatchedMode = prefs[Keys.AUTO_MARK_WATCHED_MODE]?.let {
                    // The mode and the two threshold values below default independently, so a
                    // store holding only the mode still yields 120 seconds and 95 percent.
                    AutoMarkWatchedMode.valueOf(it)
                } ?: AutoMarkWatchedMode.SECONDS,
                autoMarkWatchedSecondsBeforeEnd = prefs[Keys.AUTO_MARK_WATCHED_SECONDS_BEFORE_END] ?: 120,
                autoMarkWatchedPercentage = prefs[Keys.AUTO_MARK_WATCHED_PERCENTAGE] ?: 95,
                lastChannelId = prefs[Keys.LAST_CHANNEL_ID] ?: -1L,
                recentChannelIds = prefs[Keys.RECENT_CHANNEL_IDS] ?: emptySet(),
                maxRecentChannels = prefs[Keys.MAX_RECENT_CHANNELS] ?: 20,
                autoUpdateLists = prefs[Keys.AUTO_UPDATE_LISTS] ?: true,
                autoUpdateEpg = prefs[Keys.AUTO_UPDATE_EPG] ?: true,
                autoUpdateIntervalHours = prefs[Keys.AUTO_UPDATE_INTERVAL_HOURS] ?: 24,
                wifiOnlyUpdates = prefs[Keys.WIFI_ONLY_UPDATES] ?: true,
                lastListUpdateTimestamp = prefs[Keys.LAST_LIST_UPDATE_TIMESTAMP] ?: 0L,
                lastEpgUpdateTimestamp = prefs[Keys.LAST_EPG_UPDATE_TIMESTAMP] ?: 0L,
                preferredLanguage = prefs[Keys.PREFERRED_LANGUAGE] ?: "",
                showChannelNumbers = prefs[Keys.SHOW_CHANNEL_NUMBERS] ?: true,
                showProgramProgress = prefs[Keys.SHOW_PROGRAM_PROGRESS] ?: true,
                controlsAutoHideSeconds = prefs[Keys.CONTROLS_AUTO_HIDE_SECONDS] ?: 5,
                hideChannelsWithoutStreams = prefs[Keys.HIDE_CHANNELS_WITHOUT_STREAMS] ?: false,
                // Recording preferences
                defaultRecordingStoragePath = prefs[Keys.DEFAULT_RECORDING_STORAGE_PATH] ?: "",
                useExternalStorage = prefs[Keys.USE_EXTERNAL_STORAGE] ?: false,
                recordingStorageLocation = prefs[Keys.RECORDING_STORAGE_LOCATION]?.let {
                    // Parsed the same way as in StorageLocationFlow, so both flows report INTERNAL
                    // when the key is missing.
                    StorageLocation.valueOf(it)
                } ?: StorageLocation.INTERNAL,
                recordingStartBufferMinutes = prefs[Keys.RECORDING_START_BUFFER_MINUTES] ?: 2,
                recordingEndBufferMinutes = prefs[Keys.RECORDING_END_BUFFER_MINUTES] ?: 5,
                recordingSmbConfigId = prefs[Keys.RECORDING_SMB_CONFIG_ID] ?: 0L,
                // Privacy
                keepWatchHistory = prefs[Keys.KEEP_WATCH_HISTORY] ?: true,
                analyticsEnabled = prefs[Keys.ANALYTICS_ENABLED] ?: false,
                // Performance
                performanceMode = prefs[Keys.PERFORMANCE_MODE] ?: false,
                disableAnimations = prefs[Keys.DISABLE_ANIMATIONS] ?: false,
                disableBlur = prefs[Keys.DISABLE_BLUR] ?: false,
                disableShadows = prefs[Keys.DISABLE_SHADOWS] ?: false,
                disableMediaInfoRealtime = prefs[Keys.DISABLE_MEDIA_INFO_REALTIME] ?: false,
                // First Run / Onboarding
                isFirstRun = prefs[Keys.IS_FIRST_RUN] ?: true,
                onboardingCompleted = prefs[Keys.ONBOARDING_COMPLETED] ?: false
            )
        }.collect(collector)
    }
}
