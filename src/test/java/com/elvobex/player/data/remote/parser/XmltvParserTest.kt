/*
 * Runs XmltvParser over inline XML and collects what it hands to its callbacks: channels,
 * programme batches and the last progress report. The first test shows which channels and
 * programmes are dropped and how times, episode numbers, ratings and empty descriptions are read.
 * The second shows the batch size and the final progress counts.
 */
package com.elvobex.player.data.remote.parser

import java.time.ZoneOffset
import java.time.ZonedDateTime
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class XmltvParserTest {

    /**
     * Collects every channel and every programme batch, but keeps only the last progress callback,
     * so progress holds the final counts, or null if onProgress never fires.
     */
    private fun parse(xml: String): Triple<List<XmltvChannel>, List<List<XmltvProgram>>, Triple<Int, Int, Int>?> {
        val channels = mutableListOf<XmltvChannel>()
        val batches = mutableListOf<List<XmltvProgram>>()
        var progress: Triple<Int, Int, Int>? = null
        runBlocking {
            XmltvParser().parse(
                xml.byteInputStream(),
                onChannelBatch = { channels += it },
                onProgramBatch = { batches += it },
                onProgress = { parsed, c, p -> progress = Triple(parsed, c, p) },
            )
        }
        return Triple(channels, batches, progress)
    }

    @Test
    fun readsTimesEpisodeNumbersAndDropsUnusableEntries() {
        val (channels, batches) = parse(
            """
            <tv>
              <channel><display-name>No id</display-name></channel>
              <channel id="a"><display-name>A</display-name></channel>
              <programme start="20240301060000" channel="a">
                <title>First</title><title lang="es">Primero</title>
                <episode-num system="xmltv_ns">.4/10.</episode-num>
              </programme>
              <programme start="202403010630 -0530" stop="soon" channel="a">
                <title>Short time</title><episode-num system="onscreen">2x05</episode-num>
              </programme>
              <programme start="garbage" channel="a"><title>Bad start</title></programme>
              <programme start="20240301070000 +0000" channel=""><title>No channel</title></programme>
              <programme start="20240301080000 +0000" stop="20240301090000 +0000" channel="a">
                <title>Rated</title><desc></desc>
                <rating system="x"><icon src="r.png"/><value>PG</value></rating>
                <credits><actor>Someone</actor></credits>
              </programme>
            </tv>
            """.trimIndent()
        )
        // The channel without an id is dropped, leaving only "a".
        assertEquals(listOf("a"), channels.map { it.id })
        val programs = batches.flatten()
        // The programmes with an unreadable start or an empty channel are dropped, while those
        // with no stop or a bad stop are kept.
        assertEquals(listOf("First", "Short time", "Rated"), programs.map { it.title })

        val first = programs[0]
        // A start time with no offset is read as UTC.
        assertEquals(ZonedDateTime.of(2024, 3, 1, 6, 0, 0, 0, ZoneOffset.UTC), first.start)
        assertNull(first.stop)
        // In xmltv_ns the numbers count from zero, so ".4/10." gives no season and episode 4 + 1 =
        // 5.
        assertEquals(listOf(null, 5), listOf(first.seasonNumber, first.episodeNumber))

        val short = programs[1]
        // A 12-digit time with no seconds and a -0530 offset is accepted, and the unreadable stop
        // "soon" becomes null.
        assertEquals(ZonedDateTime.of(2024, 3, 1, 6, 30, 0, 0, ZoneOffset.ofHoursMinutes(-5, -30)), short.start)
        assertNull(short.stop)
        // The onscreen form "2x05" gives season 2 and episode 5.
        assertEquals(listOf(2, 5), listOf(short.seasonNumber, short.episodeNumber))

        // The rating is taken from the value element, and the nested icon is ignored.
        assertEquals("PG", programs[2].rating)
        // An empty desc element is read as null, not as an empty string.
        assertNull(programs[2].description)
    }

    @Test
    fun handsOnProgrammesInBatchesWithProgress() {
        val xml = buildString {
            append("<tv><channel id=\"c\"/>")
            // 2001 programmes on one channel are enough to go past one full batch.
            repeat(2001) { append("<programme start=\"20240301000000 +0000\" channel=\"c\"><title>$it</title></programme>") }
            append("</tv>")
        }
        val (channels, batches, progress) = parse(xml)
        assertEquals(1, channels.size)
        // Programmes are handed over in batches of 2000, with the 1 left over sent at the end.
        assertEquals(listOf(2000, 1), batches.map { it.size })
        // The first number is 2002, which here is one channel plus 2001 programmes, followed by 1
        // channel and 2001 programmes.
        assertEquals(Triple(2002, 1, 2001), progress)
    }
}
