/*
 * Holds a snapshot of playback, subtitle, update, display, recording and history settings as one
 * immutable value. Every field has a default, so an instance can be built by passing only the
 * values that differ. The enum types come from the preferences layer and StorageLocation from the
 * domain model, so the snapshot reuses those types directly.
 */
package com.elvobex.player.domain.model.backup

import com.elvobex.player.data.local.preferences.AutoMarkWatchedMode
import com.elvobex.player.data.local.preferences.DecoderPreference
import com.elvobex.player.data.local.preferences.FailoverBehavior
import com.elvobex.player.data.local.preferences.StreamPriorityMode
import com.elvobex.player.data.local.preferences.SubtitleSize
import com.elvobex.player.data.local.preferences.SubtitleStyle
import com.elvobex.player.data.local.preferences.VideoQuality
import com.elvobex.player.domain.model.StorageLocation

/**
 * As a data class, two snapshots are equal only when every field matches, and copy changes single
 * values without touching the rest. Both auto-mark thresholds are kept whatever the mode: 120
 * seconds and 95 percent under the default SECONDS mode. lastChannelId is a Long, while
 * recentChannelIds holds Strings.
 */
data class BackupSettings(
    val volume: Float = 1f,
    val preferredQuality: VideoQuality = VideoQuality.AUTO,
    val specificResolution: Int = 1080,
    val bufferSizeMs: Int = 30000,
    val preferredAudioLanguage: String = "spa",
    val preferredSubtitleLanguage: String = "",
    val subtitlesEnabled: Boolean = false,
    val failoverBehavior: FailoverBehavior = FailoverBehavior.AUTOMATIC,
    val decoderPreference: DecoderPreference = DecoderPreference.AUTO,
    val enableFFmpegDecoder: Boolean = true,
    val preferAudioDescriptive: Boolean = false,
    val subtitleSize: SubtitleSize = SubtitleSize.MEDIUM,
    val subtitleStyle: SubtitleStyle = SubtitleStyle.DEFAULT,
    val streamPriorityMode: StreamPriorityMode = StreamPriorityMode.BALANCED,
    val maxConsecutiveStreamFailures: Int = 5,
    val autoMarkWatchedMode: AutoMarkWatchedMode = AutoMarkWatchedMode.SECONDS,
    val autoMarkWatchedSecondsBeforeEnd: Int = 120,
    val autoMarkWatchedPercentage: Int = 95,
    val lastChannelId: Long = -1,
    val recentChannelIds: Set<String> = emptySet(),
    val maxRecentChannels: Int = 20,
    val autoUpdateLists: Boolean = true,
    val autoUpdateEpg: Boolean = true,
    val autoUpdateIntervalHours: Int = 24,
    val wifiOnlyUpdates: Boolean = true,
    val preferredLanguage: String = "",
    val showChannelNumbers: Boolean = true,
    val showProgramProgress: Boolean = true,
    val controlsAutoHideSeconds: Int = 5,
    val defaultRecordingStoragePath: String = "",
    val useExternalStorage: Boolean = false,
    val recordingStorageLocation: StorageLocation = StorageLocation.INTERNAL,
    val recordingStartBufferMinutes: Int = 2,
    val recordingEndBufferMinutes: Int = 5,
    val keepWatchHistory: Boolean = true,
    val analyticsEnabled: Boolean = false
)
