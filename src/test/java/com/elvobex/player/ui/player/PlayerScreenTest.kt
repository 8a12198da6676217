/*
 * Checks the player's touch and overlay paths in two setups. The first test renders
 * PlayerControlsBar alone, with recording lambdas, and taps or drags its seek bar while the
 * position changes. The second builds a PlayerTestRig, shows the full PlayerScreen over the rig's
 * view model and loads a channel. Once audio tracks are known, it picks entries in the audio and
 * subtitle overlays and reads the result from ExoPlayer's trackSelectionParameters.
 */
package com.elvobex.player.ui.player

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.media3.common.C
import androidx.test.core.app.ApplicationProvider
import com.elvobex.player.R
import com.elvobex.player.ui.common.device.DeviceType
import com.elvobex.player.ui.common.device.DeviceTypeProvider
import com.elvobex.player.ui.player.components.PlayerControlsBar
import com.elvobex.player.ui.theme.ElvoBexTheme
import com.elvobex.player.withTestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The player screen over the real view model: picks in its overlays reach ExoPlayer. */
@RunWith(RobolectricTestRunner::class)
class PlayerScreenTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = withTestHost(compose)

    @Test
    fun aTapOrADragOnTheSeekBarStepsFromThePositionNowPlaying() {
        // Snapshot state, so setting the position recomposes the bar before the next tap.
        var position by mutableStateOf(0L)
        val steps = mutableListOf<String>()
        compose.setContent {
            ElvoBexTheme {
                DeviceTypeProvider(deviceType = DeviceType.MOBILE) {
                    // isVodPlayback is true and the duration is 100,000 ms, which the bar shows as
                    // "01:40".
                    PlayerControlsBar(
                        uiState = PlayerUiState(isVodPlayback = true), onShowChannelList = {}, onShowEpg = {},
                        onShowProgramInfo = {}, onShowAudio = {}, onShowSubtitles = {}, onShowMediaInfo = {},
                        onShowStreams = {}, onRecord = {}, onSeekBackward = { steps += "back" },
                        onSeekForward = { steps += "forward" }, playbackPosition = position, playbackDuration = 100_000
                    )
                }
            }
        }
        // Finds the focusable node whose subtree shows the duration text; the unmerged tree is
        // needed for the descendant's text to match.
        val bar = compose.onNode(
            hasAnyDescendant(hasText("01:40")) and SemanticsMatcher.keyIsDefined(SemanticsProperties.Focused),
            useUnmergedTree = true
        )
        // the middle of the bar is 50 s: ahead of 0 s, then behind the 90 s now playing
        bar.performTouchInput { click(Offset(width * 0.5f, height - 4f)) }
        // Now the same 50 s point is behind the 90 s position.
        position = 90_000
        compose.waitForIdle()
        bar.performTouchInput { click(Offset(width * 0.5f, height - 4f)) }
        // Dragging from 60 s to 50 s, both behind 90 s, must give a single backward step.
        bar.performTouchInput { swipe(Offset(width * 0.6f, height - 4f), Offset(width * 0.5f, height - 4f)) }
        compose.waitForIdle()
        // Each gesture yields exactly one step, whatever the distance, so three gestures give
        // three entries.
        assertEquals(listOf("forward", "back", "back"), steps)
    }

    @Test
    fun audioAndSubtitlePicksFromTheOverlaysReachThePlayer() {
        // The rig is created per test and closed in finally, so the player, server and database
        // are released even when an assertion fails.
        val rig = PlayerTestRig()
        try {
            val viewModel = rig.viewModel
            val news = rig.channel("News 24", "${rig.base}/101.ts")
            compose.setContent {
                ElvoBexTheme { DeviceTypeProvider(deviceType = DeviceType.MOBILE) { PlayerScreen(viewModel, onExit = {}) } }
            }
            viewModel.loadChannel(news.id)
            // Waits for audio tracks as well as playback, because the overlay can only list tracks
            // the player has reported.
            rig.waitUntil { rig.playing("${rig.base}/101.ts") && viewModel.playbackInfo.value.audioTracks.isNotEmpty() }
            val player = rig.service.getPlayer()!!

            viewModel.showAudioSelector()
            val track = viewModel.playbackInfo.value.audioTracks.first()
            // The text must equal what the overlay renders for the first track: its label, else
            // its language, else the numbered resource with 1.
            compose.onNodeWithText(track.label ?: track.language ?: rig.context.getString(R.string.player_audio_track, 1)).performClick()
            compose.waitForIdle()
            // A pick sets a track override rather than a preference, so an override of audio type
            // must now exist.
            assertTrue(player.trackSelectionParameters.overrides.values.any { it.type == C.TRACK_TYPE_AUDIO })
            assertFalse(viewModel.uiState.value.showAudioSelector)

            viewModel.showSubtitleSelector()
            compose.onNodeWithText(rig.context.getString(R.string.subtitles_disabled)).performClick()
            compose.waitForIdle()
            // Choosing "disabled" must add the text type to disabledTrackTypes and also close the
            // overlay.
            assertTrue(C.TRACK_TYPE_TEXT in player.trackSelectionParameters.disabledTrackTypes)
            assertFalse(viewModel.uiState.value.showSubtitleSelector)
        } finally {
            rig.close()
        }
    }
}
