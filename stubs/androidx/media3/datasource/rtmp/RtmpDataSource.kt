// Stand-in for androidx.media3:media3-datasource-rtmp (not served by the registries here), which
// wraps a native RTMP client. No RTMP client can run here: opening always fails with an IOException,
// so the player reports the stream as failed and moves on to the next one. Only the members the
// app calls: the constructor and the Factory.
package androidx.media3.datasource.rtmp

import android.net.Uri
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.BaseDataSource
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import java.io.IOException

@UnstableApi
class RtmpDataSource : BaseDataSource(/* isNetwork= */ true) {
    private var uri: Uri? = null

    override fun open(dataSpec: DataSpec): Long {
        uri = dataSpec.uri
        transferInitializing(dataSpec)
        throw IOException("RTMP is not available in this build: ${dataSpec.uri}")
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int =
        throw IOException("RTMP source is not open")

    override fun getUri(): Uri? = uri

    override fun close() {
        uri = null
    }

    class Factory : DataSource.Factory {
        override fun createDataSource(): DataSource = RtmpDataSource()
    }
}
