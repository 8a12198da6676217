/*
 * Waits for a recording file to hold more than 10,000 bytes, checking once a second for up to 120
 * attempts. On success it sets the UI state to PlayingFromFile and plays the file through the
 * player service. If attempts run out or the coroutine is no longer active, it reports a recording
 * error instead.
 */
package com.elvobex.player.ui.player

import android.util.Log
import com.elvobex.player.domain.model.Stream
import java.io.File
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive

/**
 * Awaits recording data and starts playing from local file.
 * Uses the local temp path of a network recording, otherwise the given local file.
 */
internal suspend fun PlayerViewModel.awaitRecordingData(
    isNetworkPath: Boolean,
    filePath: String,
    localFile: File?
) {
    var file: File? = null
    var attempts = 0
    val maxAttempts = 120

    while (true) {
        // No file once the attempts run out or the coroutine is no longer active
        if (attempts >= maxAttempts || !coroutineContext.isActive) {
            file = null
            break
        }

        // The file is resolved again on every attempt, so a network temp path is looked up each
        // time rather than once.
        file = if (isNetworkPath) {
            recordingManager.getLocalTempPathForNetworkRecording(filePath)
        } else {
            localFile
        }

        // A null or missing file counts as 0 bytes, so the loop keeps waiting.
        val fileSize = file?.takeIf { it.exists() }?.length() ?: 0L
        if (fileSize > 10_000) {
            Log.d("PlayerViewModel", "Recording file has data: $fileSize bytes, path: ${file?.absolutePath}")
            break
        }

        attempts++
        if (attempts % 10 == 0) {
            Log.d("PlayerViewModel", "Waiting for recording data... attempt $attempts, file: ${file?.absolutePath}, size: $fileSize")
        }
        // 120 attempts at 1000 ms each give roughly two minutes before giving up.
        delay(1000)
    }

    if (file == null) {
        Log.e("PlayerViewModel", "Recording file never got data after $attempts attempts")
        onRecordingError("Recording failed - no data received from server")
        return
    }

    _uiState.update {
        it.copy(
            recordingState = RecordingUiState.PlayingFromFile
        )
    }

    val streamUrl = smbProxyServer.getLocalStreamUrl(file.absolutePath, isRecording = true)
        ?: "file://${file.absolutePath}"

    Log.d("PlayerViewModel", "Playing from recording file via: $streamUrl")

    // Falls back to channel id 0 when the UI state has no channel.
    val channelId = _uiState.value.channel?.id ?: 0L
    val localStream = Stream(
        id = -1L,
        channelId = channelId,
        playlistId = 0L,
        url = streamUrl,
        userAgent = null,
        priority = 0
    )
    playerService.playSingle(localStream)
}
