/*
 * Draws one recording card for a TV lazy list row, taking file size, playability and thumbnail
 * from the view model. Play asks the view model for a playback path, turns it into a URL and
 * starts the player activity; stop, cancel, delete and move hand the recording straight to the
 * view model.
 */
package com.elvobex.player.ui.recordings

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.elvobex.player.domain.model.Recording

internal class RecordingItemContent(
    private val items: List<Recording>,
    private val viewModel: RecordingsViewModel,
    private val context: Context,
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
        val recording = items[index]
        RecordingCard(
            recording = recording,
            formatFileSize = { viewModel.formatFileSize(it) },
            hasPlayableFile = viewModel.hasPlayableFile(recording),
            actualFileSize = viewModel.getActualFileSize(recording),
            thumbnailPath = viewModel.getThumbnailPath(recording),
            onPlay = {
                val playbackPath = viewModel.getPlaybackPath(recording)
                if (playbackPath != null) {
                    val playUrl = if (playbackPath.startsWith("http://") || playbackPath.startsWith("https://")) {
                        playbackPath
                    } else {
                        "file://$playbackPath"
                    }

                    // The channel name stands in when the programme title is null, and the text of
                    // the shortcode-parsed result becomes the player title.
                    val vodTitle = com.elvobex.player.util.HtmlUtils.parseShortcodes(
                        recording.programTitle ?: recording.channelName
                    ).text

                    val intent = Intent(context, com.elvobex.player.ui.player.PlayerActivity::class.java).apply {
                        putExtra("stream_url", playUrl)
                        putExtra("vod_title", vodTitle)
                    }
                    context.startActivity(intent)
                }
            },
            onStop = { viewModel.stopRecording(context, recording) },
            onCancel = { viewModel.cancelScheduledRecording(recording) },
            onDelete = { viewModel.showDeleteConfirmation(recording) },
            onMove = { viewModel.showMoveDialog(recording) }
        )
    }
}
