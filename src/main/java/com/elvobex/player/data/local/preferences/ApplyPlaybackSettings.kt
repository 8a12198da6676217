/*
 * Copies each non-null playback argument into the given MutablePreferences, leaving keys for null
 * arguments unchanged, so a caller can update a subset of settings in one edit; enum values are
 * stored by their name.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun applyPlaybackSettings(
    preferences: MutablePreferences,
    volume: Float?,
    quality: VideoQuality?,
    bufferSizeMs: Int?,
    audioLanguage: String?,
    subtitleLanguage: String?,
    subtitlesEnabled: Boolean?,
    failoverBehavior: FailoverBehavior?,
    decoderPreference: DecoderPreference?
) {
    // Volume is clamped to 0..1, so 1.5 is stored as 1.0.
    volume?.let { preferences[UserPreferences.Keys.VOLUME] = it.coerceIn(0f, 1f) }
    quality?.let { preferences[UserPreferences.Keys.PREFERRED_QUALITY] = it.name }
    // The buffer is clamped to 5,000..120,000 ms, so 2,000 becomes 5,000.
    bufferSizeMs?.let { preferences[UserPreferences.Keys.BUFFER_SIZE_MS] = it.coerceIn(5_000, 120_000) }
    audioLanguage?.let { preferences[UserPreferences.Keys.PREFERRED_AUDIO_LANGUAGE] = it }
    subtitleLanguage?.let { preferences[UserPreferences.Keys.PREFERRED_SUBTITLE_LANGUAGE] = it }
    subtitlesEnabled?.let { preferences[UserPreferences.Keys.SUBTITLES_ENABLED] = it }
    failoverBehavior?.let { preferences[UserPreferences.Keys.FAILOVER_BEHAVIOR] = it.name }
    decoderPreference?.let { preferences[UserPreferences.Keys.DECODER_PREFERENCE] = it.name }
}
