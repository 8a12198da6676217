/*
 * Models an active recording: its ids, channel and title, start instant, bytes written so far and
 * an optional file path.
 */
package com.elvobex.player.service

import java.time.Instant

sealed class RecordingState {
    data class Recording(
        val recordingId: Long,
        val channelName: String,
        val programTitle: String,
        val startTime: Instant,
        val bytesRecorded: Long,
        val filePath: String? = null
    ) : RecordingState()
}
