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
import com.elvobex.player.di.NetworkModule_ProvideGsonFactory
import com.elvobex.player.di.NetworkModule_ProvidePlaylistDownloadServiceFactory
import com.elvobex.player.di.NetworkModule_ProvideStreamingOkHttpClientFactory
import com.elvobex.player.di.NetworkModule_ProvideStreamingRetrofitFactory
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Playlist
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.usecase.RecordStreamFailureUseCase
import com.elvobex.player.domain.usecase.SaveStreamMediaInfoUseCase
import com.elvobex.player.domain.usecase.StreamSelectionManager
import com.elvobex.player.service.RecordingManager
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.iptv.IptvStandIn

/**
 * The player's jobs through PlayerViewModel as the Dagger component builds it (13 arguments), over
 * the real PlayerService and repositories, with media from the IPTV stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerViewModelTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = IptvStandIn(File("stubs/iptv")).apply { start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) }
    private val base = "${server.baseUrl}/live/demo/demo"
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val prefs = UserPreferences(context)
    private val smb = SmbRepository(db.smbConfigDao(), SmbService())
    private val proxy = SmbProxyServer(smb)
    private val service = PlayerService(context, prefs, proxy)
    private val channels = ChannelRepositoryImpl(db.channelDao(), db.streamDao())
    private val streams = StreamRepositoryImpl(db.streamDao(), prefs)
    private val movies = MovieRepositoryImpl(db.movieDao(), db.hiddenVodGroupDao())
    private val downloads = NetworkModule_ProvidePlaylistDownloadServiceFactory.providePlaylistDownloadService(
        NetworkModule_ProvideStreamingRetrofitFactory.provideStreamingRetrofit(
            NetworkModule_ProvideStreamingOkHttpClientFactory.provideStreamingOkHttpClient(),
            NetworkModule_ProvideGsonFactory.provideGson()
        )
    )
    private val viewModel = PlayerViewModel(
        context, service, channels, streams, EpgRepositoryImpl(db.epgDao(), db.channelDao(), downloads, XmltvParser()),
        prefs, SaveStreamMediaInfoUseCase(streams), RecordStreamFailureUseCase(streams), movies,
        SeriesRepositoryImpl(db.seriesDao(), db.episodeDao(), db.hiddenVodGroupDao()),
        RecordingManager(context, prefs, smb), proxy, StreamSelectionManager(db.playlistDao())
    )
    private val playlistId = runBlocking {
        PlaylistRepositoryImpl(db.playlistDao(), downloads).savePlaylist(Playlist(name = "Demo")).getOrThrow()
    }

    @After
    fun tearDown() {
        service.release()
        shadowOf(Looper.getMainLooper()).idle()
        server.stop()
        db.close()
    }

    /** Runs the main looper (and its clock) while ExoPlayer's own thread and the server work. */
    private fun waitUntil(timeoutMs: Long = 30_000, condition: () -> Boolean) {
        val end = System.nanoTime() + timeoutMs * 1_000_000
        while (!condition()) {
            check(System.nanoTime() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(10)
        }
    }

    private fun channel(name: String, vararg urls: String): Channel = runBlocking {
        val id = channels.insertChannel(Channel(name = name, playlistId = playlistId))
        urls.forEachIndexed { i, url ->
            streams.saveStream(Stream(channelId = id, playlistId = playlistId, url = url, bitrate = 4000 - i * 1000, priority = i))
        }
        channels.getAllChannelsLight().first { it.id == id }
    }

    private fun playing(url: String) =
        viewModel.playbackState.value is PlaybackState.Playing && service.getCurrentStream()?.url == url

    @Test
    fun liveChannelCountsDownAndFailsOverToItsSecondStreamWhenTheFirstAnswers404() {
        val news = channel("News 24", "$base/999.ts", "$base/101.ts")
        val countdowns = mutableSetOf<Int>()
        viewModel.loadChannel(news.id)

        waitUntil(60_000) {
            viewModel.uiState.value.failoverCountdown?.let { countdowns += it }
            playing("$base/101.ts")
        }
        val state = viewModel.uiState.value
        assertEquals(news.id, state.channel?.id)
        assertEquals(setOf(3, 2, 1), countdowns)
        // The UI's current stream follows the stream that plays.
        assertEquals("$base/101.ts", viewModel.getCurrentStream()?.url)
        assertEquals(null, state.failoverCountdown)
        val failed = runBlocking { db.streamDao().getById(state.availableStreams.first { it.url.endsWith("999.ts") }.id) }
        assertTrue(failed!!.failureCount > 0)
    }

    @Test
    fun nextAndPreviousChannelZap() {
        val first = channel("News 24", "$base/101.ts")
        val second = channel("Sport One", "$base/201.ts")
        viewModel.loadChannel(first.id)
        waitUntil { playing("$base/101.ts") }

        viewModel.nextChannel()
        waitUntil { playing("$base/201.ts") }
        assertEquals(second.id, viewModel.uiState.value.channel?.id)

        viewModel.previousChannel()
        waitUntil { playing("$base/101.ts") }
        assertEquals(first.id, viewModel.uiState.value.channel?.id)
    }

    @Test
    fun channelChangeWhileRecordingWaitsForTheStopConfirmation() {
        val first = channel("News 24", "$base/101.ts")
        val second = channel("Sport One", "$base/201.ts")
        viewModel.loadChannel(first.id)
        waitUntil { playing("$base/101.ts") }
        viewModel.setActiveRecordingId(7)

        viewModel.requestChannelChange(second)
        waitUntil { viewModel.uiState.value.showStopRecordingConfirmDialog }
        assertEquals(first.id, viewModel.uiState.value.channel?.id)

        viewModel.confirmStopRecording(context)
        waitUntil { playing("$base/201.ts") }
        assertEquals(second.id, viewModel.uiState.value.channel?.id)
        assertFalse(viewModel.uiState.value.showStopRecordingConfirmDialog)
    }

    @Test
    fun moviePlaybackSavesItsProgressAndMarksItWatchedNearTheEnd() {
        val url = "${server.baseUrl}/movie/demo/demo/301.ts"
        val movieId = runBlocking {
            movies.insert(MovieEntity(streamId = 301, playlistId = playlistId, name = "Arrival", streamUrl = url))
        }
        viewModel.playStream(Stream(id = 0, playlistId = 0, url = url, name = "Arrival"))
        viewModel.setVodInfo("Arrival", movieId, null, null)
        assertTrue(viewModel.uiState.value.isVodPlayback)

        // The 2 s sample plays to its end; the save loop runs every 5 s.
        waitUntil(60_000) { runBlocking { movies.getById(movieId)!!.isWatched } }
        val movie = runBlocking { movies.getById(movieId)!! }
        assertTrue(movie.watchProgress > 0)
        assertEquals(viewModel.playbackInfo.value.duration, movie.watchDuration)
        assertEquals("Arrival", viewModel.uiState.value.vodInfo?.name)
    }
}
