/*
 * Builds one PlayerViewModel from real parts: an in-memory Room database, UserPreferences,
 * PlayerService, the repositories, RecordingManager and the SMB proxy, with media served by a
 * local HTTP server. Properties initialise from top to bottom, so the server is running and the
 * database exists before the repositories and the view model are built, and the demo playlist is
 * saved last. Tests add channels with channel(), poll with waitUntil() and playing(), and must
 * call close() to release the player, the proxy, the server and the database.
 */
package com.elvobex.player.ui.player

import android.content.Context
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.elvobex.player.data.local.database.AppDatabase
import com.elvobex.player.data.local.database.entity.MovieEntity
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.data.remote.parser.XmltvParser
import com.elvobex.player.data.repository.ChannelRepositoryImpl
import com.elvobex.player.data.repository.EpgRepositoryImpl
import com.elvobex.player.data.repository.MovieRepositoryImpl
import com.elvobex.player.data.repository.PlaylistRepositoryImpl
import com.elvobex.player.data.repository.SeriesRepositoryImpl
import com.elvobex.player.data.repository.StreamRepositoryImpl
import com.elvobex.player.data.smb.SmbProxyServer
import com.elvobex.player.data.smb.SmbRepository
import com.elvobex.player.data.smb.SmbService
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Playlist
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.usecase.RecordStreamFailureUseCase
import com.elvobex.player.domain.usecase.SaveStreamMediaInfoUseCase
import com.elvobex.player.domain.usecase.StreamSelectionManager
import com.elvobex.player.playlistDownloadService
import com.elvobex.player.service.RecordingManager
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import stubs.iptv.IptvStandIn

/** The view model as the Dagger component builds it, over real repositories and the IPTV stand-in. */
class PlayerTestRig {

    val context = ApplicationProvider.getApplicationContext<Context>()
    val server = IptvStandIn(File("stubs/iptv")).apply { start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) }
    /**
     * Live stream URLs are this prefix plus a file name, such as "/101.ts".
     */
    val base = "${server.baseUrl}/live/demo/demo"
    /**
     * allowMainThreadQueries lets the runBlocking calls below use the DAOs from the test thread.
     */
    val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    val prefs = UserPreferences(context)
    /**
     * One SMB repository is shared by the proxy and RecordingManager, so both see the same saved
     * config.
     */
    val smb = SmbRepository(db.smbConfigDao(), SmbService())
    val proxy = SmbProxyServer(smb)
    /**
     * Tests reach this same service through getPlayer() and getCurrentStream() to see what the
     * view model made it play.
     */
    val service = PlayerService(context, prefs, proxy)
    val channels = ChannelRepositoryImpl(db.channelDao(), db.streamDao())
    val streams = StreamRepositoryImpl(db.streamDao(), prefs)
    val movies = MovieRepositoryImpl(db.movieDao(), db.hiddenVodGroupDao())
    val downloads = playlistDownloadService()
    /**
     * The constructor takes 13 arguments in a fixed order; the EPG and series repositories are
     * built inline because nothing else uses them.
     */
    val viewModel = PlayerViewModel(
        context, service, channels, streams, EpgRepositoryImpl(db.epgDao(), db.channelDao(), downloads, XmltvParser()),
        prefs, SaveStreamMediaInfoUseCase(streams), RecordStreamFailureUseCase(streams), movies,
        SeriesRepositoryImpl(db.seriesDao(), db.episodeDao(), db.hiddenVodGroupDao()),
        RecordingManager(context, prefs, smb), proxy, StreamSelectionManager(db.playlistDao())
    )
    /**
     * getOrThrow makes construction fail if the playlist cannot be saved; every channel and stream
     * row refers to this id.
     */
    val playlistId = runBlocking {
        PlaylistRepositoryImpl(db.playlistDao(), downloads).savePlaylist(Playlist(name = "Demo")).getOrThrow()
    }

    fun close() {
        service.release()
        proxy.stop()
        // Runs work posted by the release before the server and database go away.
        shadowOf(Looper.getMainLooper()).idle()
        server.stop()
        db.close()
    }

    /** Runs the main looper (and its clock) while ExoPlayer's own thread and the server work. */
    fun waitUntil(timeoutMs: Long = 30_000, condition: () -> Boolean) {
        val end = System.nanoTime() + timeoutMs * 1_000_000
        while (!condition()) {
            check(System.nanoTime() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(10)
        }
    }

    /**
     * Streams get bitrate 4000 − i·1000 and priority i, so two URLs give (4000, 0) and (3000, 1).
     * The channel is read back from getAllChannelsLight, and first() throws if its id is absent.
     */
    fun channel(name: String, vararg urls: String): Channel = runBlocking {
        val id = channels.insertChannel(Channel(name = name, playlistId = playlistId))
        urls.forEachIndexed { i, url ->
            streams.saveStream(Stream(channelId = id, playlistId = playlistId, url = url, bitrate = 4000 - i * 1000, priority = i))
        }
        channels.getAllChannelsLight().first { it.id == id }
    }

    /**
     * Both conditions must hold: the view model's state is Playing and the service's current
     * stream has this URL.
     */
    fun playing(url: String) =
        viewModel.playbackState.value is PlaybackState.Playing && service.getCurrentStream()?.url == url
}
