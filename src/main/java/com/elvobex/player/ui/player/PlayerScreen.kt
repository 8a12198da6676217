/*
 * Builds the full-screen player from several view-model flows: UI state, playback state, playback
 * info, media info, the recording flag and the caption settings. The screen recomposes whenever
 * any of them changes. For as long as the screen is composed, a broadcast receiver passes
 * recording-service events to the view model. A collector on the player's event flow bumps a
 * counter that rebuilds the video surface. Taps, and drags on touch devices, go from the root box
 * to small handler objects that hold the view model and the live state holder. Over the surface,
 * the spinner, recording badge, bars, overlays and confirm dialogs each appear only while their
 * condition holds, and their callbacks call back into the view model.
 */
package com.elvobex.player.ui.player

import android.app.Activity
import android.content.IntentFilter
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.media3.common.Player
import androidx.media3.ui.CaptionStyleCompat
import androidx.media3.ui.PlayerView
import androidx.media3.ui.SubtitleView
import com.elvobex.player.R
import com.elvobex.player.service.RecordingService
import com.elvobex.player.ui.common.components.StandardConfirmDialog
import com.elvobex.player.ui.common.device.LocalDeviceType
import com.elvobex.player.ui.player.components.MediaInfoBadge
import com.elvobex.player.ui.player.components.MediaInfoOverlay
import com.elvobex.player.ui.player.components.PlayerControlsBar
import com.elvobex.player.ui.player.components.PlayerTopBar

/**
 * The player screen: the video surface, touch gestures, the top and bottom bars, the overlays and
 * the recording dialogs, all driven by the view model's state.
 */
@Composable
fun PlayerScreen(viewModel: PlayerViewModel, onExit: () -> Unit, onEnterPip: () -> Unit = {}) {
    // The State object is kept as well as the delegated value because the gesture handlers below
    // are built once per view model. Reading through this holder gives them the current UI state
    // at event time, not a snapshot from when the detector started.
    val uiStateDelegate = viewModel.uiState.collectAsState()
    val uiState by uiStateDelegate
    val playbackState by viewModel.playbackState.collectAsState()
    val playbackInfo by viewModel.playbackInfo.collectAsState()
    val mediaInfo by viewModel.mediaInfo.collectAsState()
    val isRecording by viewModel.isRecording.collectAsState()
    // Caption style and text scale come from the player service, not the view model, and reach the
    // PlayerView only through PlayerSurface's update block.
    val captionStyle by viewModel.playerService.captionStyle.collectAsState()
    val textScale by viewModel.playerService.subtitleTextScale.collectAsState()
    val context = LocalContext.current
    val deviceType = LocalDeviceType.current

    // RecordingService reports the start, stop and failure of the recording started here.
    DisposableEffect(viewModel) {
        val receiver = PlayerBroadcastReceiver(viewModel)
        val filter = IntentFilter().apply {
            addAction(RecordingService.ACTION_RECORDING_STARTED)
            addAction(RecordingService.ACTION_RECORDING_STOPPED)
            addAction(RecordingService.ACTION_RECORDING_ERROR)
        }
        // Registering as not exported means broadcasts from other apps are not delivered to this
        // receiver.
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        // A DisposableEffect must end with its dispose result. Compose runs it when the view model
        // key changes or the screen leaves composition, and a new view model gets a fresh
        // receiver.
        ReceiverUnregisterOnDispose(context, receiver)
    }
    // Keyed on the flag, so the effect restarts on each change. onExit runs only when it turns
    // true, never on false.
    LaunchedEffect(uiState.shouldExitPlayer) {
        if (uiState.shouldExitPlayer) onExit()
    }
    // A new video format re-creates the surface so it takes the new size.
    val refreshKey = remember { mutableIntStateOf(0) }
    LaunchedEffect(viewModel) {
        // The collector runs for as long as the screen is composed with this view model, and it is
        // cancelled when the view model changes.
        viewModel.playerService.playerEvents.collect(PlayerSurfaceFlowCollector(refreshKey))
    }

    // A window brightness below zero means no override, so the system level applies. The code then
    // starts from 0.5. For example, -1 with a delta of 0.1 gives 0.6, and 0.95 + 0.1 is clamped to
    // 1. The attributes must be assigned back to the window for the change to take effect. When
    // the context is not an Activity, the lambda does nothing.
    val adjustBrightness: (Float) -> Unit = { delta ->
        (context as? Activity)?.window?.let { window ->
            val attributes = window.attributes
            val current = if (attributes.screenBrightness < 0f) 0.5f else attributes.screenBrightness
            attributes.screenBrightness = (current + delta).coerceIn(0.01f, 1f)
            window.attributes = attributes
        }
    }
    // Volume is not kept here. Each drag delta goes straight to the player service.
    val adjustVolume: (Float) -> Unit = { delta -> viewModel.playerService.adjustVolume(delta) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .pointerInput(viewModel) {
                detectTapGestures(
                    onTap = PlayerScreenControlsToggle(viewModel, uiStateDelegate),
                    onDoubleTap = PlayerScreenTapGesture(this, viewModel)
                )
            }
            .then(
                if (deviceType.supportsTouch) {
                    Modifier.pointerInput(viewModel) {
                        detectDragGestures(
                            onDrag = PlayerScreenDragGesture(this, adjustBrightness, adjustVolume, viewModel, uiStateDelegate)
                        )
                    }
                } else {
                    Modifier
                }
            )
    ) {
        // The body recomposes on each playback state, so the surface picks up the player once
        // PlayerService has built it.
        val player = viewModel.playerService.getPlayer()
        // When the counter changes, the old AndroidView is discarded and its onRelease detaches
        // the player. A new PlayerView is then created and attached to the same player.
        key(refreshKey.intValue) {
            PlayerSurface(
                player = player,
                captionStyle = captionStyle,
                textScale = textScale,
                modifier = Modifier.fillMaxSize()
            )
        }

        // The spinner shows while the view model reports loading or while the player is buffering,
        // whichever holds.
        if (uiState.isLoading || playbackState is PlaybackState.Buffering) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = Color(0xFFE50914))
        }

        // The badge shows in every recording state except Idle. The size suffix appears only once
        // the size is above zero, formatted to one decimal in the default locale: for example,
        // 12.345 shows as " 12.3 MB".
        if (uiState.recordingState != RecordingUiState.Idle) {
            Text(
                text = "● " + stringResource(R.string.player_record) +
                    if (uiState.recordingSizeMb > 0) " %.1f MB".format(uiState.recordingSizeMb) else "",
                color = Color.White,
                style = MaterialTheme.typography.labelMedium,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(top = 96.dp, start = 16.dp)
                    .background(Color(0xCCE50914), RoundedCornerShape(6.dp))
                    .padding(horizontal = 8.dp, vertical = 4.dp)
            )
        }

        // The top bar, media badge and controls bar are composed only while showControls is set.
        // The overlays below do not depend on it.
        if (uiState.showControls) {
            PlayerTopBar(
                uiState = uiState,
                onBack = { if (viewModel.requestExitPlayer()) onExit() },
                modifier = Modifier.align(Alignment.TopCenter)
            )
            // The badge waits for a known video width, so it stays hidden until the first video
            // format has been reported.
            if (mediaInfo.videoWidth > 0) {
                MediaInfoBadge(
                    mediaInfo = mediaInfo,
                    modifier = Modifier.align(Alignment.TopEnd).padding(top = 96.dp, end = 16.dp),
                    onClick = { viewModel.toggleMediaInfo() }
                )
            }
            // currentStreamIsPreferred is read during composition, so it refreshes only when this
            // block recomposes. Any interaction with the bar calls showControls.
            PlayerControlsBar(
                uiState = uiState,
                onShowChannelList = { viewModel.showChannelList() },
                onShowEpg = { viewModel.showEpgOverlay() },
                onShowProgramInfo = { viewModel.showProgramInfo() },
                onShowAudio = { viewModel.showAudioSelector() },
                onShowSubtitles = { viewModel.showSubtitleSelector() },
                onShowMediaInfo = { viewModel.showMediaInfo() },
                onShowStreams = { viewModel.showStreamSelector() },
                onTogglePreferred = { viewModel.toggleCurrentStreamPreferred() },
                currentStreamIsPreferred = viewModel.getCurrentStream()?.isPreferred == true,
                onRecord = { viewModel.toggleRecording(context) },
                isRecording = isRecording,
                onSeekBackward = { viewModel.seekBackward() },
                onSeekForward = { viewModel.seekForward() },
                playbackPosition = playbackInfo.currentPosition,
                playbackDuration = playbackInfo.duration,
                isPlaying = playbackState is PlaybackState.Playing,
                onPlayPause = { viewModel.togglePlayPause() },
                onShowVodInfo = { viewModel.toggleVodInfo() },
                onShowEpisodeSelector = { viewModel.toggleEpisodeSelector() },
                onMarkEpisodeWatched = { viewModel.markCurrentEpisodeWatched() },
                onInteraction = { viewModel.showControls() },
                modifier = Modifier.align(Alignment.BottomCenter)
            )
        }

        // Children of a Box are drawn in declaration order, so everything from here down sits
        // above the bars, and the confirm dialogs come last. The error overlay shows whenever a
        // message is set, whatever the control visibility.
        uiState.errorMessage?.let { message ->
            ErrorOverlay(
                message = message,
                countdown = uiState.failoverCountdown,
                onDismiss = { viewModel.clearError() },
                modifier = Modifier.align(Alignment.Center)
            )
        }

        // Choosing a channel hides the list first, then asks for the change.
        if (uiState.showChannelList) {
            ChannelListOverlay(
                channels = uiState.allChannels,
                epgData = uiState.epgChannelData,
                currentChannel = uiState.channel,
                isLoading = uiState.isLoadingChannels,
                onSelectChannel = { channel ->
                    viewModel.hideChannelList()
                    viewModel.requestChannelChange(channel)
                },
                onDismiss = { viewModel.hideChannelList() }
            )
        }
        // Clicking a program hands it to selectEpgProgram. The guide shows whichever program the
        // state then holds as selected.
        if (uiState.showEpgOverlay) {
            ProgramGuideOverlay(
                programs = uiState.channelFullDayPrograms,
                isLoading = uiState.isLoadingPrograms,
                selectedProgram = uiState.selectedEpgProgram,
                onProgramClick = { viewModel.selectEpgProgram(it) },
                onClearSelection = { viewModel.clearSelectedEpgProgram() },
                onDismiss = { viewModel.hideEpgOverlay() }
            )
        }
        if (uiState.showProgramInfo) {
            ProgramInfoOverlay(
                uiState = uiState,
                onDismiss = { viewModel.hideProgramInfo() },
                modifier = Modifier.align(Alignment.Center)
            )
        }
        // The audio and subtitle track lists and their selected indexes come from playbackInfo,
        // not from uiState.
        if (uiState.showAudioSelector) {
            AudioSelectorOverlay(
                tracks = playbackInfo.audioTracks,
                currentIndex = playbackInfo.selectedAudioTrack,
                onSelectTrack = { viewModel.selectAudioTrack(it) },
                onDismiss = { viewModel.hideAudioSelector() }
            )
        }
        if (uiState.showSubtitleSelector) {
            SubtitleSelectorOverlay(
                tracks = playbackInfo.subtitleTracks,
                currentIndex = playbackInfo.selectedSubtitleTrack,
                onSelectTrack = { viewModel.selectSubtitleTrack(it) },
                onDismiss = { viewModel.hideSubtitleSelector() }
            )
        }
        // Streams and the current index come from uiState. The picked index goes back through
        // selectStream.
        if (uiState.showStreamSelector) {
            StreamSelectorOverlay(
                streams = uiState.availableStreams,
                currentIndex = uiState.currentStreamIndex,
                onSelectStream = { viewModel.selectStream(it) },
                onDismiss = { viewModel.hideStreamSelector() }
            )
        }
        if (uiState.showMediaInfo) {
            MediaInfoOverlay(
                mediaInfo = mediaInfo,
                modifier = Modifier.align(Alignment.Center),
                onDismiss = { viewModel.hideMediaInfo() }
            )
        }
        // The overlay needs both the flag and non-null vodInfo. Dismissing it toggles the same
        // flag that opened it.
        if (uiState.showVodInfo) {
            uiState.vodInfo?.let { info ->
                VodInfoOverlay(info = info, onDismiss = { viewModel.toggleVodInfo() }, modifier = Modifier.align(Alignment.Center))
            }
        }
        // Picking an episode closes the selector before playEpisodeById is called with the chosen
        // id.
        if (uiState.showEpisodeSelector) {
            EpisodeSelectorOverlay(
                episodes = uiState.seriesEpisodes,
                seasons = uiState.availableSeasons,
                currentSeason = uiState.currentSeasonNumber,
                onSeasonSelected = { viewModel.selectSeason(it) },
                onEpisodeSelected = { id ->
                    viewModel.toggleEpisodeSelector()
                    viewModel.playEpisodeById(id)
                },
                onDismiss = { viewModel.toggleEpisodeSelector() }
            )
        }

        // Confirming passes the context to confirmStopRecording. Dismissing only cancels the
        // request.
        if (uiState.showStopRecordingConfirmDialog) {
            StandardConfirmDialog(
                title = stringResource(R.string.recording_stop),
                message = stringResource(R.string.player_stop_recording_message),
                onConfirm = { viewModel.confirmStopRecording(context) },
                onDismiss = { viewModel.cancelStopRecording() },
                isDestructive = true
            )
        }
        // This dialog has two ways to leave. Confirm calls exitAndStopRecording, and the dismiss
        // path, whose button is labelled as keeping the recording, calls
        // exitAndContinueRecordingInBackground.
        if (uiState.showRecordingExitDialog) {
            StandardConfirmDialog(
                title = stringResource(R.string.recording_stop),
                message = stringResource(R.string.player_exit_recording_message),
                onConfirm = { viewModel.exitAndStopRecording(context) },
                onDismiss = { viewModel.exitAndContinueRecordingInBackground() },
                cancelText = stringResource(R.string.player_keep_recording),
                isDestructive = true
            )
        }
    }
}

/** The video surface: media3's PlayerView without its own controller, with the caption style. */
@Composable
fun PlayerSurface(
    player: Player?,
    captionStyle: CaptionStyleCompat,
    textScale: Float,
    modifier: Modifier = Modifier
) {
    // The factory runs once for each keyed instance, while update runs on every recomposition that
    // changes its inputs. The built-in controller is turned off because the controls are drawn in
    // Compose.
    AndroidView(
        factory = { ctx ->
            PlayerView(ctx).apply {
                useController = false
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        },
        update = { view ->
            if (view.player !== player) view.player = player
            view.subtitleView?.setStyle(captionStyle)
            view.subtitleView?.setFractionalTextSize(SubtitleView.DEFAULT_TEXT_SIZE_FRACTION * textScale)
        },
        onRelease = { view -> view.player = null },
        modifier = modifier
    )
}

/** The error or "switching stream" message, with its countdown; a tap dismisses it. */
@Composable
fun ErrorOverlay(message: String, countdown: Int?, onDismiss: () -> Unit, modifier: Modifier = Modifier) {
    // The width is capped at 480dp. The tap detector is keyed on onDismiss, so a new lambda
    // restarts it. Padding comes after background and pointer input, so the padded area is both
    // filled and tappable.
    Column(
        modifier = modifier
            .widthIn(max = 480.dp)
            .background(Color.Black.copy(alpha = 0.8f), RoundedCornerShape(12.dp))
            .pointerInput(onDismiss) { detectTapGestures(onTap = ErrorOverlayDismissOnTap(onDismiss)) }
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = message, color = Color.White, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
        // Any non-null countdown is shown, including zero. A null countdown shows only the
        // message.
        if (countdown != null) {
            Text(text = countdown.toString(), color = Color(0xFFE50914), style = MaterialTheme.typography.headlineLarge)
        }
    }
}
