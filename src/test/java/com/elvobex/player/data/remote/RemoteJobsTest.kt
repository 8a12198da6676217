/*
 * Drives each remote job against a local IptvStandIn HTTP server that serves files from the
 * stubs/iptv folder and is started once for the whole class. The download service and the Xtream
 * API are built from the same provider functions the app uses, so the real OkHttp, Retrofit and
 * Gson setup is under test. Together the tests cover authenticated playlist download and M3U
 * parsing, gzipped XMLTV parsing, Xtream login and URL round trips, and catalogue and series-info
 * reads ending in a media fetch.
 */
package com.elvobex.player.data.remote

import com.elvobex.player.data.remote.parser.M3uParser
import com.elvobex.player.data.remote.parser.XmltvChannel
import com.elvobex.player.data.remote.parser.XmltvParser
import com.elvobex.player.data.remote.parser.XmltvProgram
import com.elvobex.player.data.remote.xtream.XtreamAuthService
import com.elvobex.player.data.remote.xtream.XtreamStreamService
import com.elvobex.player.data.remote.xtream.model.XtreamContentType
import com.elvobex.player.di.NetworkModule_ProvideGsonFactory
import com.elvobex.player.di.NetworkModule_ProvideLoggingInterceptorFactory
import com.elvobex.player.di.NetworkModule_ProvideOkHttpClientFactory
import com.elvobex.player.di.NetworkModule_ProvideRetrofitFactory
import com.elvobex.player.di.NetworkModule_ProvideXtreamApiServiceFactory
import com.elvobex.player.playlistDownloadService
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Base64
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.iptv.IptvStandIn

/** Each job of the remote layer through the app's own wiring, against the IPTV stand-in. */
@RunWith(RobolectricTestRunner::class)
class RemoteJobsTest {

    companion object {
        private lateinit var server: IptvStandIn
        /**
         * base is a getter because server is lateinit and has no value until start() runs.
         */
        private val base get() = server.baseUrl

        @BeforeClass @JvmStatic
        fun start() {
            // The second argument starts the NanoHTTPD listener as a daemon thread, so it cannot
            // keep the test JVM alive.
            server = IptvStandIn(File("stubs/iptv")).apply { start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) }
        }

        @AfterClass @JvmStatic
        fun stop() = server.stop()
    }

    // Built the way the Dagger component builds them (its cases 3-6 and 8-11).
    private val gson = NetworkModule_ProvideGsonFactory.provideGson()
    private val downloads = playlistDownloadService()
    private val xtreamApi = NetworkModule_ProvideXtreamApiServiceFactory.provideXtreamApiService(
        NetworkModule_ProvideRetrofitFactory.provideRetrofit(
            NetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient(
                NetworkModule_ProvideLoggingInterceptorFactory.provideLoggingInterceptor()
            ),
            gson
        )
    )

    @Test
    fun downloadsPlaylistWithAuthHeaderOnly() = runBlocking {
        val url = "$base/auth/playlist.m3u"
        // The plain download gets 401 from this path; the same URL returns 200 once a Basic header
        // for demo:demo is sent, and a Bearer token is accepted too.
        assertEquals(401, downloads.downloadPlaylist(url).code())
        val basic = "Basic " + Base64.getEncoder().encodeToString("demo:demo".toByteArray())
        val response = downloads.downloadPlaylistWithAuth(url, basic)
        assertEquals(200, response.code())

        val parser = M3uParser()
        // Entries that share a tvg-id are merged into one channel, so the first channel carries
        // both the .ts stream and the .m3u8 stream.
        val channels = parser.mergeChannelsByTvgId(parser.parse(response.body()!!.byteStream()).channels)
        assertEquals(listOf("News 24 HD", "Sport One"), channels.map { it.name })
        assertEquals(listOf("$base/live/demo/demo/101.ts", "$base/live/demo/demo/102.m3u8"), channels[0].streams.map { it.url })
        assertEquals(200, downloads.downloadPlaylistWithAuth(url, "Bearer demo-token").code())
    }

    @Test
    fun parsesGzippedGuideWithOffsetsAndEpisodeNumbers() = runBlocking {
        val events = mutableListOf<String>()
        val channels = mutableListOf<XmltvChannel>()
        val programs = mutableListOf<XmltvProgram>()
        val body = downloads.downloadEpg("$base/guide.xml.gz").body()!!
        XmltvParser().parse(
            body.byteStream(),
            onChannelBatch = { events += "channels"; channels += it },
            onProgramBatch = { events += "programs"; programs += it },
        )

        // All channel batches arrive before any programme batch.
        assertEquals(listOf("channels", "programs"), events)
        assertEquals(listOf("News 24", "N24"), channels[0].displayNames)
        assertEquals("$base/news24.png", channels[0].iconUrl)
        assertEquals(8, programs.size)
        // The expected day is computed when the test runs, in UTC, so the programme's times are
        // compared against today's date.
        val today = LocalDate.now(ZoneOffset.UTC)
        val report = programs.single { it.title == "Afternoon Report" }
        // The programme keeps its +01:00 offset, and its instant must equal 12:00 UTC today.
        assertEquals(ZoneOffset.ofHours(1), report.start.offset)
        assertEquals(today.atTime(12, 0).toInstant(ZoneOffset.UTC), report.start.toInstant())
        assertEquals("TV-G", report.rating)
        val episode = programs.single { it.title == "Quiet Valley" }
        assertEquals(listOf(1, 2), listOf(episode.seasonNumber, episode.episodeNumber))
        assertEquals("The Well", episode.episodeTitle)
        assertEquals("sportone.example", episode.channelId)
    }

    @Test
    fun xtreamLoginAcceptsActiveAccountAndRefusesInactiveOne() = runBlocking {
        val auth = XtreamAuthService(xtreamApi)
        // A base URL with a trailing slash is accepted here, while the later calls pass it without
        // one.
        val ok = auth.authenticate("$base/", "demo", "demo").getOrThrow()
        assertEquals("Active", ok.userInfo.status)
        // expirationDate is parsed from epoch seconds into an Instant.
        assertEquals(1893456000L, ok.userInfo.expirationDate?.epochSecond)
        assertEquals(server.listeningPort.toString(), ok.serverInfo.port)

        val expired = auth.authenticate(base, "old", "old")
        // An expired account and wrong credentials give different messages, so callers can tell
        // the two failures apart.
        assertEquals("Account status: Expired", expired.exceptionOrNull()?.message)
        val wrong = auth.authenticate(base, "demo", "wrong")
        assertEquals("Invalid credentials or server error", wrong.exceptionOrNull()?.message)

        // The get.php URL it builds is the stand-in's playlist of the account.
        val m3uUrl = auth.buildM3uUrl(base, "demo", "demo")
        // parseXtreamUrl must undo buildM3uUrl and return the same base, user name and password.
        assertEquals(Triple(base, "demo", "demo"), auth.parseXtreamUrl(m3uUrl))
        val m3u = downloads.downloadPlaylist(m3uUrl).body()!!.string()
        assertTrue(m3u.contains("$base/series/demo/demo/4012.mkv"))
    }

    @Test
    fun xtreamCatalogueAndSeriesInfo() = runBlocking {
        val service = XtreamStreamService(xtreamApi)
        val categories = service.getCategories(base, "demo", "demo", XtreamContentType.LIVE).getOrThrow()
        assertEquals(listOf("News", "Sports"), categories.map { it.categoryName })
        val news = service.getLiveStreamsByCategory(base, "demo", "demo", "1").getOrThrow()
        assertEquals(listOf(101, 102), news.map { it.streamId })
        // rating5Based is a Double for VOD streams but a String for series, so each is compared
        // with its own type.
        assertEquals(3.6, service.getVodStreams(base, "demo", "demo").getOrThrow()[0].rating5Based)
        assertEquals("4.1", service.getSeries(base, "demo", "demo").getOrThrow().single().rating5Based)

        val info = service.getSeriesInfo(base, "demo", "demo", 401).getOrThrow()
        assertEquals(2, info.seasons.single().episodeCount)
        assertEquals("Quiet Valley", info.info?.name)
        // Episodes are keyed by season number as a string, and getValue throws if season "1" is
        // missing.
        val episodes = info.episodes.getValue("1")
        assertEquals(listOf("Arrival", "The Well"), episodes.map { it.title })
        assertEquals(1510, episodes[1].info?.durationSecs)
        val url = episodes[1].buildStreamUrl(base, "demo", "demo")
        // A plain OkHttpClient fetches the episode URL, so only the URL built by buildStreamUrl is
        // being tested.
        val media = OkHttpClient().newCall(Request.Builder().url(url).build()).execute()
        assertEquals(200, media.code)
        assertEquals(0x47, media.body!!.bytes()[0].toInt())
    }
}
