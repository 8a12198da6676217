/*
 * Parses an M3U text playlist containing attributes, player options, a bad line, a repeated tvg-id
 * and an #EXTGRP group, and then merges entries by tvg-id. The checks cover what goes onto the
 * channel compared with its stream, which lines are reported as errors, and how the protocol is
 * chosen from the URL.
 */
package com.elvobex.player.data.remote.parser

import com.elvobex.player.domain.model.StreamProtocol
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class M3uParserTest {

    private val parser = M3uParser()

    @Test
    fun parsesAttributesOptionsMergedStreamsAndReportsMalformedLines() = runBlocking {
        val playlist = """
            #EXTM3U
            #EXTINF:-1 tvg-id="news.es" tvg-name="News" tvg-logo="http://logos/news.png" group-title="Noticias",News HD
            #EXTVLCOPT:http-user-agent=ElvoBexTest
            #EXTVLCOPT:http-referrer=http://ref.example/
            http://host/live/news.m3u8
            #EXTINF:-1 tvg-id="sport" group-title="Deportes",Sport 1
            not a url
            #EXTINF:-1 tvg-id="news.es" group-title="Noticias",News SD
            http://backup/news.ts
            #EXTGRP:Cine
            #EXTINF:-1,Movie Channel
            rtsp://cam/stream
        """.trimIndent()

        val result = parser.parse(playlist)

        assertEquals(listOf("Line 7: Invalid URL: not a url"), result.errors)
        assertEquals(listOf("News HD", "News SD", "Movie Channel"), result.channels.map { it.name })

        val news = result.channels[0]
        assertEquals("news.es", news.tvgId)
        assertEquals("http://logos/news.png", news.tvgLogo)
        assertEquals("Noticias", news.groupTitle)
        val stream = news.streams.single()
        // The stream name comes from tvg-name ("News"), while the channel name comes from the text
        // after the comma ("News HD").
        assertEquals("News", stream.name)
        assertEquals("ElvoBexTest", stream.userAgent)
        assertEquals("http://ref.example/", stream.referrer)
        assertEquals(StreamProtocol.HLS, stream.protocol)
        // options belong to one entry only
        assertNull(result.channels[1].streams.single().userAgent)
        // #EXTGRP gives the group to the next entry, which has no group-title of its own.
        assertEquals("Cine", result.channels[2].groupTitle)
        assertEquals(StreamProtocol.RTSP, result.channels[2].streams.single().protocol)

        val merged = parser.mergeChannelsByTvgId(result.channels)
        // News HD and News SD share "news.es", so they merge under the first entry's name with
        // both streams in file order, while the entry without a tvg-id stays separate.
        assertEquals(listOf("News HD", "Movie Channel"), merged.map { it.name })
        assertEquals(
            listOf("http://host/live/news.m3u8", "http://backup/news.ts"),
            merged[0].streams.map { it.url },
        )
        assertEquals(StreamProtocol.HTTP, merged[0].streams[1].protocol)
        assertTrue(merged[1].tvgId == null)
    }
}
