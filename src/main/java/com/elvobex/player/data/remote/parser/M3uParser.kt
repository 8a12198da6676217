package com.elvobex.player.data.remote.parser

import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.model.StreamProtocol

import java.io.InputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/**
 * M3U/M3U8 playlist parser.
 * 
 * Supports:
 * - Standard EXTM3U/EXTINF format
 * - EXTVLCOPT directives (user-agent, referrer)
 * - KODIPROP directives
 * - EXTGRP group detection
 * - Protocol detection (HTTP/HLS/DASH/RTMP/RTSP)
 * - URL validation and merging of channels by tvg-id
 */
class M3uParser {

    companion object {
        private const val EXTM3U_HEADER = "#EXTM3U"
        private const val EXTINF_PREFIX = "#EXTINF:"
        private const val EXTGRP_PREFIX = "#EXTGRP:"
        private const val EXTVLCOPT_PREFIX = "#EXTVLCOPT:"
        private const val KODIPROP_PREFIX = "#KODIPROP:"
        
        // Regex patterns for attribute extraction
        private val TVG_ID_REGEX = Regex("tvg-id=\"([^\"]*)\"")
        /**
         * Each attribute regex only matches a double-quoted value and uses its first occurrence,
         * so an unquoted or missing attribute leaves the matching field null.
         */
        private val TVG_NAME_REGEX = Regex("tvg-name=\"([^\"]*)\"")
        private val TVG_LOGO_REGEX = Regex("tvg-logo=\"([^\"]*)\"")
        private val GROUP_TITLE_REGEX = Regex("group-title=\"([^\"]*)\"")
        private val TVG_CHNO_REGEX = Regex("tvg-chno=\"([^\"]*)\"")
        private val CHANNEL_ID_REGEX = Regex("channel-id=\"([^\"]*)\"")
        private val DURATION_REGEX = Regex("#EXTINF:\\s*(-?\\d+)")
        /**
         * The name is everything after the first comma that follows #EXTINF:, so `#EXTINF:-1
         * tvg-id="a",News HD` gives "News HD"; `[^,]*` stops at the first comma, wherever it
         * appears.
         */
        private val CHANNEL_NAME_REGEX = Regex("#EXTINF:[^,]*,\\s*(.+)$")
    }

    /**
     * Parses M3U content from a string.
     */
    suspend fun parse(content: String): M3uParseResult = withContext(Dispatchers.Default) {
        parseLines(content.lines())
    }

    /**
     * Parses M3U content from an InputStream.
     * Reads all lines into memory and closes the stream before parsing.
     */
    suspend fun parse(stream: InputStream): M3uParseResult = withContext(Dispatchers.IO) {
        // `use` closes the reader, and with it the stream, even if reading throws.
        val lines = stream.bufferedReader().use { 
            it.lineSequence().toList() 
        }
        // Once the lines are in memory, parsing is CPU work, so it switches from IO to Default.
        withContext(Dispatchers.Default) {
            parseLines(lines)
        }
    }

    private suspend fun parseLines(
        lineSequence: List<String>
    ): M3uParseResult {
        val channels = mutableListOf<ParsedChannel>()
        val errors = mutableListOf<String>()
        
        // The EXTINF line and the option map are cleared after every URL line, but currentGroup is
        // never cleared, so one EXTGRP applies to every later entry until the next EXTGRP.
        var currentExtInf: String? = null
        var currentGroup: String? = null
        var currentVlcOpts = mutableMapOf<String, String>()
        var lineNumber = 0
        var linesSinceYield = 0

        for (line in lineSequence) {
            lineNumber++
            val trimmed = line.trim()
            
            // Yield every 1000 lines
            linesSinceYield++
            if (linesSinceYield >= 1000) {
                linesSinceYield = 0
                yield()
            }
            
            if (trimmed.isEmpty()) continue
            // Any line starting with #EXTM3U is skipped, including a header that carries
            // attributes.
            if (trimmed.startsWith(EXTM3U_HEADER)) continue
            
            when {
                // If a second EXTINF comes before any URL, it replaces the first one, which is
                // then dropped.
                trimmed.startsWith(EXTINF_PREFIX) -> {
                    currentExtInf = trimmed
                }
                trimmed.startsWith(EXTGRP_PREFIX) -> {
                    currentGroup = trimmed.substringAfter(EXTGRP_PREFIX).trim()
                }
                trimmed.startsWith(EXTVLCOPT_PREFIX) -> {
                    val opt = parseVlcOption(trimmed)
                    // A later option with the same key overwrites an earlier one, and KODIPROP
                    // entries go into the same map; parseChannel only reads the http-user-agent
                    // and http-referrer/http-referer keys.
                    opt?.let { currentVlcOpts[it.first] = it.second }
                }
                trimmed.startsWith(KODIPROP_PREFIX) -> {
                    val prop = parseKodiProp(trimmed)
                    prop?.let { currentVlcOpts[it.first] = it.second }
                }
                // This generic "#" branch must stay after the specific prefixes, or it would
                // swallow them.
                trimmed.startsWith("#") -> {
                    // Some other comment/tag, ignore
                }
                else -> {
                    // This is a URL line
                    if (isValidUrl(trimmed)) {
                        try {
                            val channel = parseChannel(
                                extInf = currentExtInf,
                                url = trimmed,
                                group = currentGroup,
                                vlcOptions = currentVlcOpts
                            )
                            // parseChannel returns null when the EXTINF line has no comma; such
                            // entries are dropped without recording an error.
                            if (channel != null) {
                                channels.add(channel)
                            }
                        } catch (e: Exception) {
                            errors.add("Line $lineNumber: ${e.message}")
                        }
                    } else if (currentExtInf != null) {
                        // URL looks invalid but we had EXTINF - record an error
                        errors.add("Line $lineNumber: Invalid URL: $trimmed")
                    }
                    
                    // Reset for next channel
                    currentVlcOpts = mutableMapOf()
                    // These resets run whether the URL was accepted or rejected, so options never
                    // carry over to the next entry.
                    currentExtInf = null
                }
            }
        }
        
        return M3uParseResult(channels, errors)
    }

    private fun parseChannel(
        extInf: String?,
        url: String,
        group: String?,
        vlcOptions: Map<String, String>
    ): ParsedChannel? {
        // Extract channel name from multiple possible sources
        val channelName = if (extInf != null) {
            val nameMatch = CHANNEL_NAME_REGEX.find(extInf)
            ?: return null // Invalid EXTINF format
            nameMatch.groupValues[1].trim()
        } else {
            // No EXTINF, use last path segment as name
            url.substringAfterLast("/").substringBefore("?")
        }
        
        val tvgId = extInf?.let { 
            TVG_ID_REGEX.find(it)?.groupValues?.get(1) 
        }
        
        val tvgName = extInf?.let { 
            TVG_NAME_REGEX.find(it)?.groupValues?.get(1) 
        }
        
        val tvgLogo = extInf?.let { 
            TVG_LOGO_REGEX.find(it)?.groupValues?.get(1) 
        }
        
        // A group-title in the EXTINF line takes priority over the most recent EXTGRP value.
        val finalGroup = extInf?.let { 
            GROUP_TITLE_REGEX.find(it)?.groupValues?.get(1) 
        } ?: group
        
        // tvg-chno is preferred, with channel-id as the fallback; a value that is not an integer,
        // such as "5.1", gives null and falls through.
        val channelNumber = extInf?.let { 
            TVG_CHNO_REGEX.find(it)?.groupValues?.get(1)?.toIntOrNull()
        } ?: extInf?.let { 
            CHANNEL_ID_REGEX.find(it)?.groupValues?.get(1)?.toIntOrNull()
        }
        
        // The stream name uses tvg-name and falls back to the channel name; for the referrer the
        // "http-referrer" spelling is checked before "http-referer".
        return ParsedChannel(
            name = channelName,
            tvgId = tvgId,
            tvgName = tvgName,
            tvgLogo = tvgLogo,
            groupTitle = finalGroup,
            channelNumber = channelNumber,
            streams = listOf(
                ParsedStream(
                    url = url,
                    name = tvgName ?: channelName,
                    userAgent = vlcOptions["http-user-agent"],
                    referrer = vlcOptions["http-referrer"] ?: vlcOptions["http-referer"],
                    protocol = detectProtocol(url)
                )
            )
        )
    }

    /**
     * The key must be non-empty (eqIndex > 0) and the split is at the first '=', so "a=b=c" gives
     * key "a" and value "b=c"; the value may be empty.
     */
    private fun parseVlcOption(line: String): Pair<String, String>? {
        // #EXTVLCOPT:http-user-agent=ExoPlayer
        val parts = line.substringAfter(EXTVLCOPT_PREFIX).trim()
        val eqIndex = parts.indexOf('=')
        return if (eqIndex > 0) {
            parts.substring(0, eqIndex).trim() to parts.substring(eqIndex + 1).trim()
        } else null
    }

    /**
     * Uses the same split rule as parseVlcOption: a line with no key or no '=' returns null and is
     * ignored.
     */
    private fun parseKodiProp(line: String): Pair<String, String>? {
        // #KODIPROP:inputstream.adaptive.manifest_type=hls
        val parts = line.substringAfter(KODIPROP_PREFIX).trim()
        val eqIndex = parts.indexOf('=')
        return if (eqIndex > 0) {
            parts.substring(0, eqIndex).trim() to parts.substring(eqIndex + 1).trim()
        } else null
    }

    private fun detectProtocol(url: String): StreamProtocol {
        val lower = url.lowercase()
        return when {
            lower.contains(".m3u8") || lower.contains("/hls/") -> StreamProtocol.HLS
            lower.contains(".mpd") || lower.contains("/dash/") -> StreamProtocol.DASH
            lower.startsWith("rtmp://") -> StreamProtocol.RTMP
            lower.startsWith("rtsp://") -> StreamProtocol.RTSP
            lower.contains(".ts") -> StreamProtocol.HTTP  // Direct TS stream
            lower.contains(".mp4") -> StreamProtocol.HTTP  // Direct MP4
            lower.startsWith("http://") || lower.startsWith("https://") -> StreamProtocol.HTTP
            else -> StreamProtocol.UNKNOWN
        }
    }

    private fun isValidUrl(url: String): Boolean {
        return url.startsWith("http://", ignoreCase = true) ||
               url.startsWith("https://", ignoreCase = true) ||
               url.startsWith("rtmp://", ignoreCase = true) ||
               url.startsWith("rtsp://", ignoreCase = true) ||
               url.startsWith("mms://", ignoreCase = true) ||
               url.startsWith("udp://", ignoreCase = true) ||
               url.startsWith("rtp://", ignoreCase = true)
    }

    /**
     * Merges duplicate channels by tvgId.
     * Channels with the same tvgId have their streams combined.
     */
    fun mergeChannelsByTvgId(channels: List<ParsedChannel>): List<ParsedChannel> {
        // Channels with a null or blank tvgId are never merged; they are appended after the merged
        // ones in their original order.
        val channelsWithId = channels.filter { !it.tvgId.isNullOrBlank() }
        val channelsWithoutId = channels.filter { it.tvgId.isNullOrBlank() }
        
        // groupBy keeps the order in which each id first appears, and each group keeps the first
        // channel's metadata with all streams joined in input order: A(s1), B(s2), A(s3) gives
        // A(s1,s3), B(s2).
        val merged = channelsWithId.groupBy { it.tvgId!! }.map { (_, chs) ->
            val first = chs.first()
            val allStreams = chs.flatMap { it.streams }
            first.copy(streams = allStreams)
        }
        
        return merged + channelsWithoutId
    }

    /**
     * Converts parsed channels to domain models.
     */
    fun toDomainModels(
        parsedChannels: List<ParsedChannel>,
        playlistId: Long,
        categoryResolver: suspend (String?) -> Long?
    ): suspend () -> List<Pair<Channel, List<Stream>>> = {
        parsedChannels.map { parsed ->
            val categoryId = categoryResolver(parsed.groupTitle)
            
            // The resolver is only called when the returned function is invoked, once per channel,
            // even when several channels share a groupTitle; ids are left at 0, and the returned
            // Pair is what ties each Channel to its streams.
            val channel = Channel(
                id = 0L,
                name = parsed.name,
                number = parsed.channelNumber,
                logoUrl = parsed.tvgLogo,
                categoryId = categoryId,
                tvgId = parsed.tvgId
            )
            
            // Priority is the stream's position in the list, so after merging, the stream from the
            // earliest entry gets priority 0.
            val streams = parsed.streams.mapIndexed { index, parsedStream ->
                Stream(
                    id = 0L,
                    channelId = 0L,
                    playlistId = playlistId,
                    url = parsedStream.url,
                    name = parsedStream.name,
                    userAgent = parsedStream.userAgent,
                    referrer = parsedStream.referrer,
                    protocol = parsedStream.protocol,
                    priority = index
                )
            }
            
            channel to streams
        }
    }
}
