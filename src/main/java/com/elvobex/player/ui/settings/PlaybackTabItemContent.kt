/*
 * Binds the playback settings section to the settings screen's state and view model. Each current
 * value is read from uiState and passed down. Each change callback wraps the new value in the
 * matching SettingsEvent and sends it to viewModel.onEvent. Nothing is held locally, so a change
 * shows on screen only after a new uiState reaches this function.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.elvobex.player.data.local.preferences.AutoMarkWatchedMode

/**
 * This is an extension on TvLazyListItemScope, so it can only be called inside an item block of a
 * TV lazy list.
 */
@Composable
fun TvLazyListItemScope.PlaybackTabItemContent(
    uiState: SettingsUiState,
    viewModel: SettingsViewModel
) {
    // Callbacks map one-to-one onto events; for example, picking a subtitle size sends
    // SetSubtitleSize(size). The auto-mark-watched values do not come from uiState, so the section
    // shows them as set here whatever the stored setting is.
    PlayerSettingsSection(
        decoderPreference = uiState.decoderPreference,
        onDecoderChange = { pref -> viewModel.onEvent(SettingsEvent.SetDecoderPreference(pref)) },
        preferAudioDescriptive = uiState.preferAudioDescriptive,
        onAudioDescriptiveChange = { prefer -> viewModel.onEvent(SettingsEvent.SetPreferAudioDescriptive(prefer)) },
        enableFFmpegDecoder = uiState.enableFFmpegDecoder,
        onFFmpegDecoderChange = { prefer -> viewModel.onEvent(SettingsEvent.SetEnableFFmpegDecoder(prefer)) },
        subtitleSize = uiState.subtitleSize,
        subtitleStyle = uiState.subtitleStyle,
        onSubtitleSizeChange = { size -> viewModel.onEvent(SettingsEvent.SetSubtitleSize(size)) },
        onSubtitleStyleChange = { style -> viewModel.onEvent(SettingsEvent.SetSubtitleStyle(style)) },
        streamPriorityMode = uiState.streamPriorityMode,
        onStreamPriorityModeChange = { mode -> viewModel.onEvent(SettingsEvent.SetStreamPriorityMode(mode)) },
        videoQuality = uiState.videoQuality,
        onVideoQualityChange = { quality -> viewModel.onEvent(SettingsEvent.SetVideoQuality(quality)) },
        bufferSizeMs = uiState.bufferSizeMs,
        onBufferSizeChange = { size -> viewModel.onEvent(SettingsEvent.SetBufferSize(size)) },
        failoverBehavior = uiState.failoverBehavior,
        failoverLevel = uiState.failoverLevel,
        enableStreamAutoRecovery = uiState.enableStreamAutoRecovery,
        preferredAudioLanguage = uiState.preferredAudioLanguage,
        preferredSubtitleLanguage = uiState.preferredSubtitleLanguage,
        onFailoverBehaviorChange = { behavior -> viewModel.onEvent(SettingsEvent.SetFailoverBehavior(behavior)) },
        onFailoverLevelChange = { level -> viewModel.onEvent(SettingsEvent.SetFailoverLevel(level)) },
        onEnableStreamAutoRecoveryChange = { enabled -> viewModel.onEvent(SettingsEvent.SetEnableStreamAutoRecovery(enabled)) },
        onPreferredAudioLanguageChange = { lang -> viewModel.onEvent(SettingsEvent.SetPreferredAudioLanguage(lang)) },
        onPreferredSubtitleLanguageChange = { lang -> viewModel.onEvent(SettingsEvent.SetPreferredSubtitleLanguage(lang)) },
        // Auto-mark-watched values are fixed here and their callbacks do nothing
        autoMarkWatchedMode = AutoMarkWatchedMode.PERCENTAGE,
        onAutoMarkWatchedModeChange = {},
        autoMarkWatchedPercent = 90,
        onAutoMarkWatchedPercentChange = {},
        autoMarkWatchedRemainingSeconds = 0,
        onAutoMarkWatchedRemainingSecondsChange = {},
        autoMarkWatchedEnabled = false
    )
}
