/*
 * Runs the Xtream auth and stream services against a NanoHTTPD server in the same process, which
 * answers every request with whatever status and body the test has just set. The API client is
 * built with the NetworkModule providers and points at the server's port. Each test swaps the body
 * or status between calls, then checks which entries survive loose JSON, which fields fall back to
 * defaults or null, and which error message the caller receives.
 */
package com.elvobex.player.data.remote.xtream

import com.elvobex.player.di.NetworkModule
import fi.iki.elonen.NanoHTTPD
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** How the Xtream services read loose or wrong answers, from a local server that sends them. */
@RunWith(RobolectricTestRunner::class)
class XtreamParsingTest {

    /**
     * serve reads these mutable fields on every request, so a change takes effect on the next
     * call; status stays changed until the test ends.
     */
    private var status: NanoHTTPD.Response.Status = NanoHTTPD.Response.Status.OK
    private var body = ""
    /**
     * Port 0 lets the system pick a free port, which is read back through listeningPort when base
     * is built.
     */
    private val server = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response = newFixedLengthResponse(status, "text/html", body)
    }.apply { start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) }
    private val base = "http://127.0.0.1:${server.listeningPort}"
    private val api = NetworkModule.provideXtreamApiService(
        NetworkModule.provideRetrofit(
            NetworkModule.provideOkHttpClient(NetworkModule.provideLoggingInterceptor()),
            NetworkModule.provideGson()
        )
    )

    @After
    fun stop() = server.stop()

    @Test
    fun liveStreamsSurviveLooseJson() = runBlocking {
        val service = XtreamStreamService(api)
        // Five entries: a number sent as a string, a plain string, an object with no id, an object
        // with a null id, and an object whose fields have the wrong types.
        body = """[
            {"stream_id":"7","num":"3","name":"Seven","is_adult":"1","category_ids":["1","x",3],"epg_channel_id":null},
            "not an object",
            {"name":"no id"},
            {"stream_id":null,"name":"null id"},
            {"stream_id":8,"name":9,"tv_archive":true,"direct_source":{"a":1}}
        ]"""
        val streams = service.getLiveStreams(base, "u", "p").getOrThrow()
        // Three of the five entries come back, in order. The quoted "7" is read as 7, and the
        // numeric 8 stays 8.
        assertEquals(listOf(7, 0, 8), streams.map { it.streamId })
        assertEquals(listOf(3, 1), listOf(streams[0].num, streams[0].isAdult))
        // The quoted ids are read as numbers, and the unreadable "x" becomes 0: ["1","x",3] gives
        // [1, 0, 3].
        assertEquals(listOf(1, 0, 3), streams[0].categoryIds)
        assertNull(streams[0].epgChannelId)
        // The numeric name 9 comes back as the text "9". The boolean tv_archive falls back to 0,
        // and the object in direct_source becomes null.
        assertEquals("9", streams[2].name)
        assertEquals(0, streams[2].tvArchive)
        assertNull(streams[2].directSource)

        // An object instead of an array gives an empty list, not a failure.
        body = """{"user_info":{"auth":0}}"""
        assertEquals(emptyList<Any>(), service.getLiveStreams(base, "u", "p").getOrThrow())
        status = NanoHTTPD.Response.Status.INTERNAL_ERROR
        // With status set to 500, the failure carries the status code in its message.
        assertEquals("Server returned 500", service.getLiveStreams(base, "u", "p").exceptionOrNull()?.message)
    }

    @Test
    fun loginRefusesHtmlAndBareAnswers() = runBlocking {
        val auth = XtreamAuthService(api)
        // Each body below aims at a different refusal: an HTML page, a bare JSON string, then JSON
        // cut off mid-array.
        body = "<!DOCTYPE html><html><body>Welcome</body></html>"
        assertEquals("Server returned HTML error page - check server URL", auth.authenticate(base, "u", "p").exceptionOrNull()?.message)
        body = "\"Invalid login\""
        assertEquals("Invalid credentials or server error", auth.authenticate(base, "u", "p").exceptionOrNull()?.message)
        body = "{\"user_info\": [1,"
        assertEquals("Invalid server response - not valid JSON", auth.authenticate(base, "u", "p").exceptionOrNull()?.message)
        status = NanoHTTPD.Response.Status.FORBIDDEN
        // Status 403 wins over the body and gives its own message.
        assertEquals("Server returned error 403", auth.authenticate(base, "u", "p").exceptionOrNull()?.message)
        // 403 is one of the codes that counts as get.php being blocked.
        assertTrue(auth.isGetPhpBlocked(403))
    }

    @Test
    fun seriesInfoKeepsWhatItCanRead() = runBlocking {
        // Seasons mix a missing number, a plain string and quoted numbers. "info" is an array
        // where an object is expected, and the episodes include one with no id and a group under a
        // non-numeric key.
        body = """{
            "seasons":[{"name":"No number"},"odd",{"season_number":"2","episode_count":"x"}],
            "info":[],
            "episodes":{"2":[{"title":"no id"},{"id":5,"episode_num":"3","title":"Kept","info":[]}],"special":[{"id":"9"}]}
        }"""
        val info = XtreamStreamService(api).getSeriesInfo(base, "u", "p", 1).getOrThrow()
        // Two seasons are kept. The one without a number gets 1, and "2" is read as 2.
        assertEquals(listOf(1, 2), info.seasons.map { it.seasonNumber })
        // The episode_count "x" cannot be read, so it becomes null.
        assertNull(info.seasons[1].episodeCount)
        assertNull(info.info)
        val kept = info.episodes.getValue("2").single()
        // The numeric id 5 comes back as the text "5" and episode_num "3" as 3. The season is
        // taken from the map key "2".
        assertEquals(listOf("5", "3", "2"), listOf(kept.id, kept.episodeNum.toString(), kept.season.toString()))
        assertNull(kept.info)
        // The "special" key is not a number, so its episode's season falls back to 1.
        assertEquals(1, info.episodes.getValue("special").single().season)
    }
}
