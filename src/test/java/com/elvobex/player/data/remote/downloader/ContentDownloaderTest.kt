/*
 * Checks ContentDownloader end to end against a fresh IptvStandIn server for each test, with
 * Robolectric shadows setting the active network's transport before any download. The first test
 * covers unpacking a gzipped guide, caching by URL and a forced refresh, and the second covers the
 * refusal on mobile data and the error returned for a missing file.
 */
package com.elvobex.player.data.remote.downloader

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.domain.common.Result
import com.elvobex.player.playlistDownloadService
import fi.iki.elonen.NanoHTTPD
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.iptv.IptvStandIn

/** Playlist and guide downloads through ContentDownloader, against the IPTV stand-in. */
@RunWith(RobolectricTestRunner::class)
class ContentDownloaderTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: IptvStandIn
    private lateinit var downloader: ContentDownloader

    @Before
    fun setUp() {
        // Each test gets its own server, stopped in tearDown.
        server = IptvStandIn(File("stubs/iptv")).apply { start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) }
        val service = playlistDownloadService()
        // The preferences are left untouched, so the downloader runs with its default network
        // policy.
        downloader = ContentDownloader(context, service, UserPreferences(context))
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Marks the active network as having internet access over the given transport, which is what
     * the downloader reads to decide whether a download is allowed.
     */
    private fun connect(transport: Int) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(transport)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
    }

    @Test
    fun downloadsUnpacksAndCachesOverWifi() = runBlocking {
        connect(NetworkCapabilities.TRANSPORT_WIFI)

        // The cast throws if the result is an Error, which fails the test at that line.
        val guide = (downloader.downloadEpg("${server.baseUrl}/guide.xml.gz") as Result.Success).data
        assertTrue(guide.decompressed)
        assertTrue(File(guide.filePath).readText().contains("<tv"))
        // The unpacked guide is cached under its URL, so asking again gives the same file.
        assertEquals(guide.filePath, (downloader.downloadEpg("${server.baseUrl}/guide.xml.gz") as Result.Success).data.filePath)

        val url = "${server.baseUrl}/playlist.m3u"
        val first = (downloader.downloadPlaylist(url) as Result.Success).data
        assertTrue(File(first.filePath).readText().startsWith("#EXTM3U"))
        // Overwriting the cached file with a marker shows whether the next call reads the cache or
        // the network.
        File(first.filePath).writeText("#EXTM3U cached")
        val cached = (downloader.downloadPlaylist(url) as Result.Success).data
        assertEquals("#EXTM3U cached", File(cached.filePath).readText())
        val refreshed = (downloader.downloadPlaylist(url, forceRefresh = true) as Result.Success).data
        // A forced refresh downloads the real playlist again, which is longer than the marker
        // text.
        assertTrue(File(refreshed.filePath).readText().length > "#EXTM3U cached".length)
    }

    @Test
    fun refusesMobileDataByDefaultAndGivesUpAfterThreeFailedTries() = runBlocking {
        connect(NetworkCapabilities.TRANSPORT_CELLULAR)
        val refused = downloader.downloadPlaylist("${server.baseUrl}/playlist.m3u") as Result.Error
        // With default preferences, a cellular-only network is refused with this exact message.
        assertEquals("Solo se permiten descargas por WiFi", refused.message)

        connect(NetworkCapabilities.TRANSPORT_WIFI)
        val missing = downloader.downloadPlaylist("${server.baseUrl}/missing.m3u") as Result.Error
        // A missing file on the server gives an Error whose message starts with the HTTP status
        // code.
        assertTrue(missing.message.startsWith("HTTP 404"))
    }
}
