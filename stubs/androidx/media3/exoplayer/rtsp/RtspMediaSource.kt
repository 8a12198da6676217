// Stand-in for androidx.media3:media3-exoplayer-rtsp (not served by the registries here). RTSP
// sessions are not rebuilt: the media source it makes fails to open with an IOException, so the
// player reports the stream as failed and moves on to the next one. Only the members the app calls.
package androidx.media3.exoplayer.rtsp

import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.BaseDataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import java.io.IOException

@UnstableApi
object RtspMediaSource {
    class Factory {
        private var userAgent: String? = null
        private var timeoutMs: Long = 8000L

        fun setUserAgent(userAgent: String): Factory = apply { this.userAgent = userAgent }

        fun setTimeoutMs(timeoutMs: Long): Factory = apply { this.timeoutMs = timeoutMs }

        fun createMediaSource(mediaItem: MediaItem): MediaSource =
            ProgressiveMediaSource.Factory { UnavailableRtspSource() }.createMediaSource(mediaItem)
    }

    private class UnavailableRtspSource : BaseDataSource(/* isNetwork= */ true) {
        private var uri: Uri? = null

        override fun open(dataSpec: DataSpec): Long {
            uri = dataSpec.uri
            transferInitializing(dataSpec)
            throw IOException("RTSP is not available in this build: ${dataSpec.uri}")
        }

        override fun read(buffer: ByteArray, offset: Int, length: Int): Int =
            throw IOException("RTSP source is not open")

        override fun getUri(): Uri? = uri

        override fun close() {
            uri = null
        }
    }
}
