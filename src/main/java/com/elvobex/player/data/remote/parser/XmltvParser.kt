package com.elvobex.player.data.remote.parser

import android.util.Xml
import java.io.BufferedInputStream
import java.io.InputStream
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.zip.GZIPInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.xmlpull.v1.XmlPullParser

/**
 * Streaming XMLTV parser: channels and programmes are handed on in batches while the guide is
 * read, so a large guide never sits in memory whole. A gzip-compressed guide is recognised by its
 * magic bytes, whatever the URL or the headers said.
 */
class XmltvParser {

    companion object {
        private const val CHANNEL_BATCH_SIZE = 500
        private const val PROGRAM_BATCH_SIZE = 2000

        private val DATE_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss")
        private val OFFSET = Regex("^([+-])(\\d{2}):?(\\d{2})$")
        private val ONSCREEN_SE = Regex("S(\\d+)\\s*E(\\d+)", RegexOption.IGNORE_CASE)
        private val ONSCREEN_X = Regex("(\\d+)x(\\d+)")
    }

    /**
     * Parses [inputStream] (plain or gzip) and closes it. Channels met before the first programme
     * are always handed on before any programme, so a consumer can create them first.
     * [onProgress] gets the items parsed so far after each batch.
     */
    suspend fun parse(
        inputStream: InputStream,
        onChannelBatch: suspend (List<XmltvChannel>) -> Unit,
        onProgramBatch: suspend (List<XmltvProgram>) -> Unit,
        onProgress: suspend (parsedCount: Int, channelCount: Int, programCount: Int) -> Unit = { _, _, _ -> },
    ): Unit = withContext(Dispatchers.IO) {
        unwrapGzip(inputStream).use { input ->
            val parser = Xml.newPullParser()
            // No encoding given: the parser takes it from the XML declaration.
            parser.setInput(input, null)

            val channels = ArrayList<XmltvChannel>()
            val programs = ArrayList<XmltvProgram>()
            var channelCount = 0
            var programCount = 0

            suspend fun flushChannels() {
                if (channels.isEmpty()) return
                onChannelBatch(channels.toList())
                channels.clear()
                onProgress(channelCount + programCount, channelCount, programCount)
            }

            suspend fun flushPrograms() {
                if (programs.isEmpty()) return
                onProgramBatch(programs.toList())
                programs.clear()
                onProgress(channelCount + programCount, channelCount, programCount)
            }

            var event = parser.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    when (parser.name) {
                        "channel" -> readChannel(parser)?.let {
                            channels.add(it)
                            channelCount++
                            if (channels.size >= CHANNEL_BATCH_SIZE) flushChannels()
                        }
                        "programme" -> {
                            flushChannels()
                            readProgram(parser)?.let {
                                programs.add(it)
                                programCount++
                                if (programs.size >= PROGRAM_BATCH_SIZE) flushPrograms()
                            }
                        }
                    }
                }
                event = parser.next()
            }
            flushChannels()
            flushPrograms()
        }
    }

    private fun unwrapGzip(inputStream: InputStream): InputStream {
        val buffered = BufferedInputStream(inputStream)
        buffered.mark(2)
        val first = buffered.read()
        val second = buffered.read()
        buffered.reset()
        return if (first == 0x1f && second == 0x8b) GZIPInputStream(buffered) else buffered
    }

    /** Reads one `<channel>`; leaves the parser on its end tag. A channel without an id is dropped. */
    private fun readChannel(parser: XmlPullParser): XmltvChannel? {
        val id = parser.getAttributeValue(null, "id")?.trim()
        val names = mutableListOf<String>()
        var icon: String? = null
        forEachChild(parser) { name ->
            when (name) {
                "display-name" -> parser.nextText().trim().takeIf { it.isNotEmpty() }?.let { names.add(it) }
                "icon" -> if (icon == null) icon = parser.getAttributeValue(null, "src")
                else -> skip(parser)
            }
        }
        if (id.isNullOrEmpty()) return null
        return XmltvChannel(id = id, displayNames = names, iconUrl = icon)
    }

    /**
     * Reads one `<programme>`; leaves the parser on its end tag. A programme without a channel or
     * a readable start is dropped; an unreadable stop is left null. Of repeated elements (titles
     * in several languages, categories) the first one counts.
     */
    private fun readProgram(parser: XmlPullParser): XmltvProgram? {
        val channel = parser.getAttributeValue(null, "channel")?.trim()
        val start = parseTime(parser.getAttributeValue(null, "start"))
        val stop = parseTime(parser.getAttributeValue(null, "stop"))
        var title: String? = null
        var subTitle: String? = null
        var description: String? = null
        var category: String? = null
        var icon: String? = null
        var rating: String? = null
        var xmltvNs: String? = null
        var onscreen: String? = null
        forEachChild(parser) { name ->
            when (name) {
                "title" -> parser.nextText().trim().let { if (title == null) title = it }
                "sub-title" -> parser.nextText().trim().let { if (subTitle == null) subTitle = it }
                "desc" -> parser.nextText().trim().let { if (description == null) description = it }
                "category" -> parser.nextText().trim().let { if (category == null) category = it }
                "icon" -> if (icon == null) icon = parser.getAttributeValue(null, "src")
                "rating" -> forEachChild(parser) { child ->
                    if (child == "value") parser.nextText().trim().let { if (rating == null) rating = it } else skip(parser)
                }
                "episode-num" -> {
                    val system = parser.getAttributeValue(null, "system")
                    val text = parser.nextText().trim()
                    when (system) {
                        "xmltv_ns" -> xmltvNs = text
                        "onscreen" -> onscreen = text
                    }
                }
                else -> skip(parser)
            }
        }
        if (channel.isNullOrEmpty() || start == null) return null
        val (nsSeason, nsEpisode) = xmltvNs?.let { parseXmltvNs(it) } ?: (null to null)
        val (osSeason, osEpisode) = onscreen?.let { parseOnscreen(it) } ?: (null to null)
        return XmltvProgram(
            channelId = channel,
            start = start,
            stop = stop,
            title = title.orEmpty(),
            description = description?.takeIf { it.isNotEmpty() },
            category = category?.takeIf { it.isNotEmpty() },
            iconUrl = icon,
            rating = rating?.takeIf { it.isNotEmpty() },
            seasonNumber = nsSeason ?: osSeason,
            episodeNumber = nsEpisode ?: osEpisode,
            episodeTitle = subTitle?.takeIf { it.isNotEmpty() },
        )
    }

    /**
     * XMLTV time "yyyyMMddHHmmss +hhmm". Missing trailing fields (seconds, minutes…) count as
     * zero and a missing offset as UTC. Anything else unreadable gives null.
     */
    private fun parseTime(value: String?): ZonedDateTime? {
        val text = value?.trim() ?: return null
        val digits = text.takeWhile { it.isDigit() }
        if (digits.length < 8 || digits.length > 14) return null
        val offsetText = text.substring(digits.length).trim()
        val offset = if (offsetText.isEmpty()) {
            ZoneOffset.UTC
        } else {
            val match = OFFSET.matchEntire(offsetText) ?: return null
            val (sign, hours, minutes) = match.destructured
            val seconds = hours.toInt() * 3600 + minutes.toInt() * 60
            runCatching { ZoneOffset.ofTotalSeconds(if (sign == "-") -seconds else seconds) }.getOrNull() ?: return null
        }
        return runCatching {
            LocalDateTime.parse(digits.padEnd(14, '0'), DATE_TIME).atZone(offset)
        }.getOrNull()
    }

    /**
     * xmltv_ns is "season.episode.part", each zero-based and optionally "n/total"; any part may be
     * empty. "1.4.0/1" is season 2, episode 5.
     */
    private fun parseXmltvNs(value: String): Pair<Int?, Int?> {
        val parts = value.split('.')
        fun part(index: Int): Int? =
            parts.getOrNull(index)?.substringBefore('/')?.trim()?.toIntOrNull()?.takeIf { it >= 0 }?.plus(1)
        return part(0) to part(1)
    }

    /** onscreen is free text such as "S02E05", "S2 E5" or "2x05". */
    private fun parseOnscreen(value: String): Pair<Int?, Int?> {
        val match = ONSCREEN_SE.find(value) ?: ONSCREEN_X.find(value) ?: return null to null
        return match.groupValues[1].toIntOrNull() to match.groupValues[2].toIntOrNull()
    }

    /** Calls [onChild] on each direct child's start tag; returns on the parent's end tag. */
    private inline fun forEachChild(parser: XmlPullParser, onChild: (String) -> Unit) {
        val depth = parser.depth
        while (true) {
            val event = parser.next()
            if (event == XmlPullParser.END_DOCUMENT) return
            if (event == XmlPullParser.END_TAG && parser.depth == depth) return
            if (event == XmlPullParser.START_TAG && parser.depth == depth + 1) onChild(parser.name)
        }
    }

    /** Skips the element the parser is on, children included. */
    private fun skip(parser: XmlPullParser) {
        forEachChild(parser) { skip(parser) }
    }
}
