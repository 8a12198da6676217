/*
 * Builds the real repositories, parsers, network client and use cases by hand, each test on its
 * own in-memory Room database, and runs them against IptvStandIn, a local IPTV server started once
 * for the whole class from the stubs/iptv folder. The EPG test checks channels and now/next
 * lookups after a guide refresh. The M3U and Xtream tests check the rows their imports write, and
 * that a second run over the same playlist adds no duplicates.
 */
package com.elvobex.player.domain

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.elvobex.player.data.local.database.AppDatabase
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.data.remote.parser.M3uParser
import com.elvobex.player.data.remote.parser.XmltvParser
import com.elvobex.player.data.remote.xtream.XtreamAuthService
import com.elvobex.player.data.remote.xtream.XtreamStreamService
import com.elvobex.player.data.repository.CategoryRepositoryImpl
import com.elvobex.player.data.repository.ChannelRepositoryImpl
import com.elvobex.player.data.repository.EpgRepositoryImpl
import com.elvobex.player.data.repository.PlaylistRepositoryImpl
import com.elvobex.player.data.repository.StreamRepositoryImpl
import com.elvobex.player.di.NetworkModule_ProvideGsonFactory
import com.elvobex.player.di.NetworkModule_ProvideLoggingInterceptorFactory
import com.elvobex.player.di.NetworkModule_ProvideOkHttpClientFactory
import com.elvobex.player.di.NetworkModule_ProvideRetrofitFactory
import com.elvobex.player.di.NetworkModule_ProvideXtreamApiServiceFactory
import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.EpgImportState
import com.elvobex.player.domain.model.EpgSource
import com.elvobex.player.domain.usecase.GetPhpSuccessException
import com.elvobex.player.domain.usecase.ImportPlaylistUseCase
import com.elvobex.player.domain.usecase.XtreamPlaylistSyncUseCase
import com.elvobex.player.playlistDownloadService
import fi.iki.elonen.NanoHTTPD
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.iptv.IptvStandIn

/** The domain jobs through the repositories and use cases as the Dagger component joins them. */
@RunWith(RobolectricTestRunner::class)
class DomainJobsTest {

    companion object {
        private lateinit var server: IptvStandIn
        /**
         * base is a getter, so it is read from the running server each time and never before
         * start.
         */
        private val base get() = server.baseUrl

        @BeforeClass @JvmStatic
        fun start() {
            // The stub folder is resolved against the working directory of the test run.
            server = IptvStandIn(File("stubs/iptv")).apply { start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) }
        }

        @AfterClass @JvmStatic
        fun stop() = server.stop()
    }

    /**
     * allowMainThreadQueries lets the tests call DAOs directly from runBlocking on the test
     * thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java)
        .allowMainThreadQueries().build()
    private val gson = NetworkModule_ProvideGsonFactory.provideGson()
    private val okHttp = NetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient(
        NetworkModule_ProvideLoggingInterceptorFactory.provideLoggingInterceptor()
    )
    /**
     * One download service is shared by the playlist and EPG repositories.
     */
    private val downloads = playlistDownloadService()
    private val xtreamApi = NetworkModule_ProvideXtreamApiServiceFactory.provideXtreamApiService(
        NetworkModule_ProvideRetrofitFactory.provideRetrofit(okHttp, gson)
    )
    private val playlists = PlaylistRepositoryImpl(db.playlistDao(), downloads)
    private val channels = ChannelRepositoryImpl(db.channelDao(), db.streamDao())
    private val streams = StreamRepositoryImpl(db.streamDao(), UserPreferences(ApplicationProvider.getApplicationContext()))
    private val categories = CategoryRepositoryImpl(db.categoryDao())
    private val epg = EpgRepositoryImpl(db.epgDao(), db.channelDao(), downloads, XmltvParser())
    private val auth = XtreamAuthService(xtreamApi)

    @After
    fun close() = db.close()

    /**
     * Saves a guide source pointing at the server's guide.xml, refreshes it, and returns the
     * source id. Other tests call it first so that channels with tvg ids exist.
     */
    private suspend fun refreshGuide(): Long {
        val id = (epg.saveSource(EpgSource(name = "Guide", url = "$base/guide.xml")) as Result.Success).data
        assertTrue(epg.refreshSource(id) is Result.Success)
        return id
    }

    @Test
    fun epgRefreshCreatesChannelsAndAnswersNowAndNext() = runBlocking {
        val id = refreshGuide()
        // The sample guide gives two channels and eight programmes, which match the channel list
        // and programCount checked below.
        assertEquals(EpgImportState.Completed(2, 8), epg.epgImportState.value)
        assertEquals(listOf("News 24", "Sport One"), channels.getAllChannels().map { it.name })
        val source = epg.observeAllSources().first().single()
        assertEquals(id, source.id)
        assertEquals(8, source.programCount)
        val now = epg.getCurrentProgram("news24.example").getOrThrow()!!
        val next = epg.getNextProgram("news24.example").getOrThrow()!!
        // The current and next programmes are back to back: one ends at the instant the other
        // starts.
        assertEquals(now.endTime.toInstant(), next.startTime.toInstant())
        // The batch lookup returns one entry per channel that has a current programme.
        assertEquals(setOf("news24.example", "sportone.example"), epg.getCurrentProgramsForChannels(listOf("news24.example", "sportone.example")).getOrThrow().keys)
    }

    @Test
    fun m3uImportGroupsStreamsAndMergesOnReimport() = runBlocking {
        refreshGuide()
        val import = ImportPlaylistUseCase(M3uParser(), playlists, channels, streams, categories, okHttp)
        // The M3U URL is built from the Xtream credentials, and the server answers it.
        val url = auth.buildM3uUrl(base, "demo", "demo")
        val first = import.importFromUrl(url, "Demo", autoAssociate = true).getOrThrow()
        // With autoAssociate set, both News 24 streams attach to the channel the guide created,
        // matched by tvg id.
        val news = channels.getAllChannels().first { it.tvgId == "news24.example" }
        assertEquals(2, news.streams.size)
        assertTrue(categories.getAllCategories().getOrThrow().map { it.name }.containsAll(listOf("News", "Sports")))
        // Row counts after the first import, for comparison with a second import into the same
        // playlist.
        val count = db.streamDao().getAll().size
        val groups = db.categoryDao().getAll().size
        import.importFromUrl(url, "Demo", autoAssociate = true).getOrThrow()
        // Importing the same URL and name again must merge into the existing rows: no new streams,
        // categories or playlists.
        assertEquals(count, db.streamDao().getAll().size)
        assertEquals(groups, db.categoryDao().getAll().size)
        assertEquals(1, db.playlistDao().getAll().size)
        // The count the first import reports equals the stream rows it wrote.
        assertEquals(first.streamsImported, count)
    }

    @Test
    fun xtreamSyncFillsLiveVodSeriesAndEpisodes() = runBlocking {
        val sync = XtreamPlaylistSyncUseCase(
            auth, XtreamStreamService(xtreamApi), playlists, streams, categories,
            db.movieDao(), db.seriesDao(), db.episodeDao(), okHttp
        )
        // get.php answers, so the sync hands over to the M3U import.
        val probe = sync.sync(base, "demo", "demo", "Demo", null, true, true, true)
        // The first call fails on purpose: the exception carries the same M3U URL that buildM3uUrl
        // gives.
        assertEquals(auth.buildM3uUrl(base, "demo", "demo"), (probe.exceptionOrNull() as GetPhpSuccessException).m3uUrl)

        // The same call with isAutoUpdate = true is expected to go on with the Xtream import
        // instead of handing over.
        val result = sync.sync(base, "demo", "demo", "Demo", null, true, true, true, isAutoUpdate = true).getOrThrow()
        assertEquals(3, result.liveStreamsImported)
        // The VOD count reported must match the movie rows written.
        assertEquals(db.movieDao().getAll().size, result.vodStreamsImported)
        val groups = db.categoryDao().getAll().size
        // Syncing again into the playlistId returned above must not add category rows.
        sync.sync(base, "demo", "demo", "Demo", result.playlistId, true, true, true, isAutoUpdate = true).getOrThrow()
        assertEquals(groups, db.categoryDao().getAll().size)
        val series = db.seriesDao().getAll().single()
        // Episodes are fetched per series on demand. The one series in the sample data has two.
        assertEquals(2, sync.fetchAndSaveEpisodes(base, "demo", "demo", series.seriesId, result.playlistId).getOrThrow())
        // Sorting by episode number gives a fixed order for the check.
        assertEquals(listOf("Arrival", "The Well"), db.episodeDao().getAll().sortedBy { it.episodeNumber }.map { it.title })
    }
}
