/*
 * Handles a click on a recent recording card. It either starts PlayerActivity directly with a
 * stream URL built from the recording's playback path, or falls back to onRecordingClick. Direct
 * playback happens only for completed recordings whose path lookup returns non-null.
 */
package com.elvobex.player.ui.home

import android.content.Context
import android.content.Intent

import com.elvobex.player.domain.model.Recording
import com.elvobex.player.domain.model.RecordingStatus
import com.elvobex.player.ui.player.PlayerActivity
import com.elvobex.player.util.HtmlUtils

/** Click on a recording card: a completed recording with a playback path opens in the player,
 *  anything else goes to [onRecordingClick]. */
internal class RecentRecordingClick(
    private val recording: Recording,
    private val getPlaybackPath: (Recording) -> String?,
    private val context: Context,
    private val onRecordingClick: (Recording) -> Unit
) : (() -> Unit) {
    override fun invoke() {
        if (recording.status == RecordingStatus.COMPLETED) {
            val path = getPlaybackPath(recording)
            if (path != null) {
                val streamUrl = if (path.startsWith("http://") || path.startsWith("https://")) path
                else "file://$path"
                // The player title is the program title, or the channel name when that is null,
                // passed through parseShortcodes.
                val safeTitle = HtmlUtils
                    .parseShortcodes(recording.programTitle ?: recording.channelName).text
                context.startActivity(
                    Intent(
                        context,
                        PlayerActivity::class.java
                    ).apply {
                        putExtra("stream_url", streamUrl)
                        putExtra("vod_title", safeTitle)
                    }
                )
            } else {
                // A completed recording without a playback path goes to the same handler as an
                // unfinished one.
                onRecordingClick(recording)
            }
        } else {
            onRecordingClick(recording)
        }
    }
}
