/*
 * Hosts the Compose PlayerScreen and turns Intent extras into PlayerViewModel calls. A positive
 * channel id loads that channel; otherwise a non-blank stream URL is played, with optional VOD
 * metadata and a start position. The same handleIntent path runs on first creation, on a new
 * Intent and on restart. onStop writes the current position or channel back into the Activity's
 * own Intent, so onRestart resumes from there. Back presses and remote keys read the view model's
 * uiState to decide whether to close an overlay, zap, seek or fall through to default handling.
 * Picture-in-picture is entered from the screen, or when the user leaves while playing on a non-TV
 * device.
 */
package com.elvobex.player.ui.player

import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.ui.common.device.DeviceTypeDetector
import com.elvobex.player.ui.common.device.DeviceTypeProvider
import com.elvobex.player.ui.common.performance.PerformanceStateProvider
import com.elvobex.player.ui.theme.ElvoBexTheme
import com.elvobex.player.util.LocaleHelper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Full-screen player. Started with "channel_id" for a live channel, or with "stream_url" (plus
 * "vod_title", "vod_movie_id", "vod_episode_id" and "start_position" for VOD). The shared
 * PlayerService is released by the view model, not here.
 */
@AndroidEntryPoint
class PlayerActivity : Hilt_PlayerActivity() {

    /**
     * Only its preferencesFlow is read here, to feed PerformanceStateProvider.
     */
    @Inject lateinit var userPreferences: UserPreferences

    /**
     * Scoped by viewModels(), so it outlives configuration changes; this is why onCreate skips
     * handleIntent when restoring saved state.
     */
    private val viewModel: PlayerViewModel by viewModels()

    override fun attachBaseContext(newBase: Context) {
        // The saved language is applied before super.attachBaseContext, so every resource this
        // Activity loads resolves in that locale.
        val lang = LocaleHelper.getSavedLanguage(newBase)
        super.attachBaseContext(LocaleHelper.wrapContext(newBase, lang))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the display awake for as long as this window is shown, including while playback is
        // paused.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Only a fresh start reads the Intent; on recreation the retained view model is already
        // playing. An Intent with nothing to play finishes the Activity before any content or back
        // handler is set.
        if (savedInstanceState == null && !handleIntent(intent)) {
            finish()
            return
        }
        // The callback is enabled from the start, so every system back, gesture or key, goes
        // through onBack instead of finishing directly.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = onBack()
        })
        setContent {
            PerformanceStateProvider(preferencesFlow = userPreferences.preferencesFlow) {
                ElvoBexTheme {
                    DeviceTypeProvider {
                        // PlayerScreen gets finish as its exit path and enterPip for its own PiP
                        // action.
                        PlayerScreen(viewModel = viewModel, onExit = ::finish, onEnterPip = ::enterPip)
                    }
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The stored Intent is replaced because onStop writes into it and onRestart replays it.
        // The Boolean result is ignored, so an Intent with nothing to play leaves current playback
        // running.
        setIntent(intent)
        handleIntent(intent)
    }

    /** Starts what the Intent asks for; false when it names nothing to play. */
    private fun handleIntent(intent: Intent): Boolean {
        // Ids of zero or below count as absent (the default is -1), and a live channel wins over
        // any stream URL in the same Intent.
        val channelId = intent.getLongExtra(EXTRA_CHANNEL_ID, -1L)
        if (channelId > 0) {
            viewModel.loadChannel(channelId)
            return true
        }
        // A missing or blank URL is the only case that returns false.
        val url = intent.getStringExtra(EXTRA_STREAM_URL)?.takeIf { it.isNotBlank() } ?: return false
        val title = intent.getStringExtra(EXTRA_VOD_TITLE)
        val movieId = intent.getLongExtra(EXTRA_VOD_MOVIE_ID, -1L).takeIf { it > 0 }
        val episodeId = intent.getLongExtra(EXTRA_VOD_EPISODE_ID, -1L).takeIf { it > 0 }
        // The stream is built with id and playlistId 0, and the title as its name.
        viewModel.playStream(Stream(id = 0, playlistId = 0, url = url, name = title))
        // VOD info is set only if at least one of title, movie id or episode id is present; the
        // last argument is always null here.
        if (title != null || movieId != null || episodeId != null) {
            viewModel.setVodInfo(title, movieId, episodeId, null)
        }
        val startPosition = intent.getLongExtra(EXTRA_START_POSITION, 0L)
        if (startPosition > 0) {
            // Resume once the new item is prepared, so the seek is not lost to the prepare.
            lifecycleScope.launch {
                // first suspends until the state flow reaches Ready or Playing. The coroutine is
                // bound to lifecycleScope, so it is dropped if the Activity is destroyed before
                // then.
                viewModel.playbackState.first { it is PlaybackState.Ready || it is PlaybackState.Playing }
                viewModel.seekTo(startPosition)
            }
        }
        return true
    }

    private fun onBack() {
        // Closes at most one layer per press, in this priority order. For example, with both the
        // stream selector and program info open, the first press hides only the selector.
        val state = viewModel.uiState.value
        when {
            state.showStreamSelector -> viewModel.hideStreamSelector()
            state.showProgramInfo -> viewModel.hideProgramInfo()
            state.showVodInfo -> viewModel.toggleVodInfo()
            state.showEpisodeSelector -> viewModel.toggleEpisodeSelector()
            state.showChannelList || state.showEpgOverlay || state.showAudioSelector ||
                state.showSubtitleSelector || state.showMediaInfo -> viewModel.dismissSelectors()
            // The Activity exits only when requestExitPlayer returns true; otherwise the press
            // does nothing more.
            viewModel.requestExitPlayer() -> finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val state = viewModel.uiState.value
        // showMediaInfo is not part of overlayShown, so the media info panel does not block
        // zapping, seeking or the centre key.
        val overlayShown = state.showChannelList || state.showEpgOverlay || state.showAudioSelector ||
            state.showSubtitleSelector || state.showStreamSelector || state.showProgramInfo ||
            state.showVodInfo || state.showEpisodeSelector
        // Example: during live playback with controls hidden and no overlay open, DPAD_UP goes to
        // the next channel. Once controls show, the D-pad keys fall through to super.
        val zapping = !state.isVodPlayback && !state.showControls && !overlayShown
        val seeking = state.isVodPlayback && !state.showControls && !overlayShown
        when (keyCode) {
            // Channel and media keys act in every state, with no check of overlays or controls.
            KeyEvent.KEYCODE_CHANNEL_UP -> viewModel.nextChannel()
            KeyEvent.KEYCODE_CHANNEL_DOWN -> viewModel.previousChannel()
            KeyEvent.KEYCODE_DPAD_UP -> if (zapping) viewModel.nextChannel() else return super.onKeyDown(keyCode, event)
            KeyEvent.KEYCODE_DPAD_DOWN -> if (zapping) viewModel.previousChannel() else return super.onKeyDown(keyCode, event)
            KeyEvent.KEYCODE_DPAD_LEFT -> if (seeking) viewModel.seekBackward() else return super.onKeyDown(keyCode, event)
            KeyEvent.KEYCODE_DPAD_RIGHT -> if (seeking) viewModel.seekForward() else return super.onKeyDown(keyCode, event)
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER ->
                if (!state.showControls && !overlayShown) viewModel.showControls() else return super.onKeyDown(keyCode, event)
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> viewModel.togglePlayPause()
            KeyEvent.KEYCODE_MEDIA_PLAY -> viewModel.play()
            KeyEvent.KEYCODE_MEDIA_PAUSE -> viewModel.pause()
            // Fast forward and rewind use SeekSize.MEDIUM, while the D-pad seeks use the view
            // model's default size.
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> viewModel.seekForward(SeekSize.MEDIUM)
            KeyEvent.KEYCODE_MEDIA_REWIND -> viewModel.seekBackward(SeekSize.MEDIUM)
            KeyEvent.KEYCODE_INFO -> viewModel.toggleMediaInfo()
            KeyEvent.KEYCODE_GUIDE -> viewModel.showEpgOverlay()
            else -> return super.onKeyDown(keyCode, event)
        }
        // Every branch that did not return super consumes the key.
        return true
    }

    /** Picture-in-picture on phones and tablets while something plays. */
    private fun enterPip() {
        // Controls are hidden before PiP is entered; without the system feature nothing happens.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            viewModel.hideControls()
            enterPictureInPictureMode(PictureInPictureParams.Builder().build())
        }
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Leaving the app, for example by pressing Home, enters PiP only off TV and only while the
        // state is Playing. Paused or buffering playback does not go into PiP.
        if (!DeviceTypeDetector.detect(this).isTv() && viewModel.playbackState.value is PlaybackState.Playing) {
            enterPip()
        }
    }

    /**
     * Saves VOD progress, or the live channel now playing, and stops playback when the player
     * leaves the screen (not for PiP).
     */
    override fun onStop() {
        super.onStop()
        // While in PiP the player keeps running and nothing is saved.
        if (isInPictureInPictureMode) return
        if (viewModel.uiState.value.isVodPlayback) {
            // The position goes into this Activity's own Intent, which onRestart replays. For
            // example, stopping at 125000 ms restarts with start_position 125000 and seeks there
            // once Ready.
            intent.putExtra(EXTRA_START_POSITION, viewModel.playbackInfo.value.currentPosition)
        } else {
            // For live playback, the channel now playing replaces the launch channel id, so a
            // channel switched inside the player is the one resumed; with no channel, nothing is
            // written.
            viewModel.uiState.value.channel?.let { intent.putExtra(EXTRA_CHANNEL_ID, it.id) }
        }
        viewModel.stop()
    }

    /** Back on screen: the channel plays again, VOD from where it stopped. */
    override fun onRestart() {
        super.onRestart()
        // Replays the Intent as onStop left it.
        handleIntent(intent)
    }

    /**
     * Intent extra keys shared with the callers that start this Activity.
     */
    companion object {
        const val EXTRA_CHANNEL_ID = "channel_id"
        const val EXTRA_STREAM_URL = "stream_url"
        const val EXTRA_VOD_TITLE = "vod_title"
        const val EXTRA_VOD_MOVIE_ID = "vod_movie_id"
        const val EXTRA_VOD_EPISODE_ID = "vod_episode_id"
        const val EXTRA_START_POSITION = "start_position"
    }
}
