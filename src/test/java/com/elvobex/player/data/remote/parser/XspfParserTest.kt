/*
 * Checks the XSPF parser on one small playlist and on broken input. The first test reads the
 * parsed title, tracks and categories, then turns them into channels and streams and checks their
 * grouping, protocols and priorities. The second test checks that markup with a missing closing
 * tag gives an error, and that a file cut off inside a track still returns what was read.
 */
package com.elvobex.player.data.remote.parser

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.StreamProtocol
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class XspfParserTest {

    /**
     * JUnit 4 builds a new test instance for each test method, so each test gets its own parser.
     */
    private val parser = XspfParser()

    @Test
    fun groupsTracksOfOneChannelAndDropsTracksWithoutLocation() = runBlocking {
        // Four tracks: the two with tvg-id "news" should merge into one channel, the track with no
        // location should be dropped, and the rtsp track has no tvg-id, so it stands alone.
        val xspf = """
            <?xml version="1.0" encoding="UTF-8"?>
            <playlist version="1" xmlns="http://xspf.org/ns/0/">
              <title>My TV</title>
              <trackList>
                <track><location>http://a/news.m3u8</location><title>News HD</title>
                  <meta rel="tvg-id">news</meta><meta rel="group-title">Info</meta></track>
                <track><location>http://b/news.ts</location><title>News SD</title>
                  <meta rel="tvg-id">news</meta></track>
                <track><title>No location</title></track>
                <track><location>rtsp://cam/1</location><title>Cam</title></track>
              </trackList>
            </playlist>
        """.trimIndent()

        val result = parser.parseXspfAsync(xspf.byteInputStream()) as Result.Success
        assertEquals("My TV", result.data.playlistTitle)
        // Only the three tracks with a location remain out of the four.
        assertEquals(3, result.data.tracks.size)
        // Only the first track carries a group-title meta, so the category set holds just "Info".
        assertEquals(setOf("Info"), result.data.categories)

        val (channels, streams) = result.data.toDomainModels(playlistId = 1)
        // Channels come in order of first appearance, and the merged channel takes the name of its
        // first track.
        assertEquals(listOf("News HD", "Cam"), channels.map { it.name })
        assertEquals("Info", channels[0].groupTitle)
        assertEquals(listOf("News HD", "News SD"), channels[0].streams.map { it.name })
        // The expected protocols follow the URLs: the .m3u8 location counts as HLS and the .ts
        // location as plain HTTP.
        assertEquals(StreamProtocol.HLS, channels[0].streams[0].protocol)
        assertEquals(StreamProtocol.HTTP, channels[0].streams[1].protocol)
        // The stream of the ungrouped "Cam" channel is expected to have a null name, unlike the
        // grouped News streams, which keep their track titles.
        assertEquals(null, channels[1].streams.single().name)
        // Priorities restart at zero in each channel and follow track order: News HD 0, News SD 1,
        // Cam 0.
        assertEquals(listOf(0, 1, 0), streams.map { it.priority })
    }

    @Test
    fun malformedXmlIsAnError() = runBlocking {
        // The trackList element is never closed, so the end tag does not match.
        val result = parser.parseXspfAsync("<playlist><trackList></playlist>".byteInputStream())
        assertTrue((result as Result.Error).message.startsWith("Error parsing XSPF"))
        // A file cut off inside a track ends instead of reading past its end for ever.
        val truncated = parser.parseXspfAsync("<playlist><trackList><track><location>http://h/1.ts</location>".byteInputStream())
        // The truncated input is expected to give a Success that holds the one location read
        // before the cut, not an error.
        assertEquals(listOf("http://h/1.ts"), (truncated as Result.Success).data.tracks.map { it.location })
    }
}
