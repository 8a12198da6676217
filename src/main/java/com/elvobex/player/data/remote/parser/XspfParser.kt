package com.elvobex.player.data.remote.parser

import android.util.Xml
import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.StreamProtocol
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * XSPF (XML Shareable Playlist Format) Parser
 * Supports XSPF playlists and VLC extensions
 */
class XspfParser {

    /**
     * With namespace processing on, parser.name is the local name only, so these tags match an
     * element from any namespace by its bare name; for example, a VLC-prefixed id element matches
     * TAG_VLC_ID.
     */
    companion object {
        private const val NS_XSPF = "http://xspf.org/ns/0/"
        private const val NS_VLC = "http://www.videolan.org/vlc/playlist/ns/0/"

        // XSPF tags
        private const val TAG_PLAYLIST = "playlist"
        private const val TAG_TRACK_LIST = "trackList"
        private const val TAG_TRACK = "track"
        private const val TAG_LOCATION = "location"
        private const val TAG_IDENTIFIER = "identifier"
        private const val TAG_TITLE = "title"
        private const val TAG_CREATOR = "creator"
        private const val TAG_ANNOTATION = "annotation"
        private const val TAG_INFO = "info"
        private const val TAG_IMAGE = "image"
        private const val TAG_ALBUM = "album"
        private const val TAG_TRACK_NUM = "trackNum"
        private const val TAG_DURATION = "duration"
        private const val TAG_LINK = "link"
        private const val TAG_META = "meta"
        private const val TAG_EXTENSION = "extension"
        private const val TAG_LICENSE = "license"
        private const val TAG_DATE = "date"

        // VLC extension tags
        private const val TAG_VLC_OPTION = "option"
        private const val TAG_VLC_ID = "id"

        // Meta keys for IPTV
        private const val META_TVG_ID = "tvg-id"
        private const val META_TVG_NAME = "tvg-name"
        private const val META_TVG_LOGO = "tvg-logo"
        private const val META_GROUP_TITLE = "group-title"
        private const val META_CATCHUP = "catchup"
        private const val META_CATCHUP_SOURCE = "catchup-source"
    }

    /**
     * Parsed XSPF playlist container
     */
    data class XspfParseResult(
        val playlistTitle: String?,
        val playlistCreator: String?,
        val playlistAnnotation: String?,
        val playlistImage: String?,
        val tracks: List<XspfTrack>,
        val categories: Set<String>
    ) {
        /**
         * Tracks sharing a key become one channel. The key is the tvg-id from extensions, else
         * from meta, else the title, else the location, which is never null, so every track gets a
         * key. For example, two tracks with tvg-id "abc" give one channel with two streams, and
         * both tracks also appear in the flat stream list with priorities 0 and 1.
         */
        fun toDomainModels(playlistId: Long): Pair<List<ParsedChannel>, List<ParsedStream>> {
            val channels = mutableListOf<ParsedChannel>()
            val streams = mutableListOf<ParsedStream>()

            // Group tracks by tvg-id, title or location
            val groupedTracks = tracks.groupBy { track ->
                track.extensions["tvg-id"]
                    ?: track.meta["tvg-id"]
                    ?: track.title
                    ?: track.location
            }

            // groupBy keeps keys in order of first appearance, so channels come out in playlist
            // order and each trackList is non-empty, which makes first() safe.
            groupedTracks.forEach { (identifier, trackList) ->
                val firstTrack = trackList.first()

                // Channel-level fields come only from the first track of the group; a value found
                // in extensions wins over the same key in meta.
                val tvgId = firstTrack.extensions["tvg-id"] ?: firstTrack.meta["tvg-id"]
                val tvgName =
                    firstTrack.extensions["tvg-name"]
                        ?: firstTrack.meta["tvg-name"]
                        ?: firstTrack.title
                // With no title, the identifier is the tvg-id or the location, whichever formed
                // the group key.
                val name = firstTrack.title ?: identifier
                val logoUrl =
                    firstTrack.extensions["tvg-logo"]
                        ?: firstTrack.meta["tvg-logo"]
                        ?: firstTrack.image
                val category =
                    firstTrack.extensions["group-title"]
                        ?: firstTrack.meta["group-title"]
                // The raw catchup text is passed through unchanged.
                val catchup = firstTrack.extensions["catchup"] ?: firstTrack.meta["catchup"]
                val catchupSrc =
                    firstTrack.extensions["catchup-source"]
                        ?: firstTrack.meta["catchup-source"]

                // Add all variants as streams
                val streamsForChannel =
                    trackList.map { track ->
                        ParsedStream(
                            url = track.location,
                            name =
                                if (trackList.size >
                                    1
                                ) {
                                    // Variant streams are named by their own title only when the
                                    // channel has more than one; a lone stream stays unnamed and
                                    // takes the channel's name.
                                    track.title
                                } else {
                                    null
                                },
                            userAgent = null,
                            referrer = null,
                            protocol = detectProtocol(track.location),
                            priority = 0
                        )
                    }

                // Streams nested in the channel all carry priority 0, while the flat list built
                // below numbers them by position.
                channels.add(
                    ParsedChannel(
                        name = name,
                        tvgId = tvgId,
                        tvgName = tvgName,
                        tvgLogo = logoUrl,
                        groupTitle = category,
                        catchup = catchup,
                        catchupSource = catchupSrc,
                        streams = streamsForChannel
                    )
                )

                // Priority is the index within the group, so the first variant of every channel
                // gets 0, the second 1, and so on.
                trackList.forEachIndexed { index, track ->
                    streams.add(
                        ParsedStream(
                            url = track.location,
                            name = track.title,
                            userAgent = null,
                            referrer = null,
                            protocol = detectProtocol(track.location),
                            priority = index
                        )
                    )
                }
            }

            return Pair(channels, streams)
        }

        private fun detectProtocol(url: String): StreamProtocol {
            val lower = url.lowercase()
            return when {
                lower.contains(".m3u8") || lower.contains("/hls/") -> StreamProtocol.HLS
                lower.contains(".mpd") || lower.contains("/dash/") -> StreamProtocol.DASH
                lower.startsWith("rtmp://") -> StreamProtocol.RTMP
                lower.startsWith("rtsp://") -> StreamProtocol.RTSP
                // A udp:// URL, or a "/udp/" path as a UDP-to-HTTP proxy gives it, counts as UDP;
                // a plain HTTP URL of a ".ts" file stays HTTP.
                lower.startsWith("udp://") || lower.contains("/udp/") -> StreamProtocol.UDP
                else -> StreamProtocol.HTTP
            }
        }
    }

    /**
     * Parse XSPF playlist from InputStream
     */
    suspend fun parseXspfAsync(inputStream: InputStream): Result<XspfParseResult> = withContext(Dispatchers.IO) {
        // Any failure inside, including one thrown by nextText, ends the parse as Result.Error,
        // and tracks gathered so far are discarded.
        try {
            val parser = Xml.newPullParser()
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true)
            // The stream is decoded as UTF-8 whatever encoding the XML declaration names.
            parser.setInput(inputStream, "UTF-8")

            var playlistTitle: String? = null
            var playlistCreator: String? = null
            var playlistAnnotation: String? = null
            var playlistImage: String? = null
            val tracks = mutableListOf<XspfTrack>()
            val categories = mutableSetOf<String>()
            // These flags are set on start tags and cleared on end tags; with them, title,
            // creator, annotation and image count as playlist metadata only when they lie inside
            // playlist but outside trackList.
            var inPlaylist = false
            var inTrackList = false
            // Counts every track element handled inside trackList, including those dropped for
            // having no location.
            var trackCount = 0
            val yieldEvery = 200

            var eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        when (parser.name) {
                            TAG_PLAYLIST -> inPlaylist = true
                            TAG_TRACK_LIST -> inTrackList = true
                            TAG_TRACK -> {
                                // A track element outside trackList is not consumed here; its
                                // children are then met by the outer loop, and a title among them
                                // could be taken as playlist metadata.
                                if (inTrackList) {
                                    val track = parseTrack(parser)
                                    // parseTrack returns null when the track has no location
                                    // element, so such tracks are skipped.
                                    if (track != null) {
                                        tracks.add(track)
                                        val group =
                                            track.extensions["group-title"]
                                                ?: track.meta["group-title"]
                                        // A set, so a group title repeated across many tracks is
                                        // stored once.
                                        group?.let { categories.add(it) }
                                    }
                                    // The count reaches a multiple of 200 at 200, 400 and so on,
                                    // and yield() then lets other coroutines run and lets
                                    // cancellation take effect during long playlists.
                                    trackCount++
                                    if (trackCount % yieldEvery == 0) {
                                        yield()
                                    }
                                }
                            }
                            TAG_TITLE -> {
                                if (inPlaylist && !inTrackList) {
                                    // nextText leaves the parser on the closing tag; if the
                                    // element holds child elements it throws, and the whole parse
                                    // ends as an error.
                                    playlistTitle = parser.nextText()
                                }
                            }
                            TAG_CREATOR -> {
                                if (inPlaylist && !inTrackList) {
                                    playlistCreator = parser.nextText()
                                }
                            }
                            TAG_ANNOTATION -> {
                                if (inPlaylist && !inTrackList) {
                                    playlistAnnotation = parser.nextText()
                                }
                            }
                            TAG_IMAGE -> {
                                if (inPlaylist && !inTrackList) {
                                    playlistImage = parser.nextText()
                                }
                            }
                        }
                    }
                    XmlPullParser.END_TAG -> {
                        when (parser.name) {
                            // Closing trackList re-enables the playlist-level metadata tags that
                            // follow it.
                            TAG_TRACK_LIST -> inTrackList = false
                            TAG_PLAYLIST -> inPlaylist = false
                        }
                    }
                }
                // When a handler has consumed an element, the parser sits on that element's
                // END_TAG, so this next() moves past it.
                eventType = parser.next()
            }

            Result.Success(
                XspfParseResult(
                    playlistTitle = playlistTitle,
                    playlistCreator = playlistCreator,
                    playlistAnnotation = playlistAnnotation,
                    playlistImage = playlistImage,
                    tracks = tracks,
                    categories = categories
                )
            )
        } catch (e: XmlPullParserException) {
            // The handlers are checked in order, so parse errors and read errors get their own
            // messages before the general Exception handler; every error keeps the original as its
            // cause.
            Result.Error(Exception("Error parsing XSPF: ${e.message}", e))
        } catch (e: IOException) {
            Result.Error(Exception("Error reading XSPF: ${e.message}", e))
        } catch (e: Exception) {
            Result.Error(Exception("Unexpected error parsing XSPF: ${e.message}", e))
        }
    }

    /**
     * Parse a single track element
     */
    private fun parseTrack(parser: XmlPullParser): XspfTrack? {
        var location: String? = null
        var title: String? = null
        var creator: String? = null
        var album: String? = null
        var annotation: String? = null
        var info: String? = null
        var image: String? = null
        var duration: Long? = null
        var trackNum: Int? = null
        val meta = mutableMapOf<String, String>()
        val extensions = mutableMapOf<String, String>()

        // Precondition: the parser is on the track's START_TAG. On return it is on the matching
        // END_TAG, or at the end of the document.
        var eventType = parser.next() // skip START_TAG of track
        // Reading stops at the closing track tag. Every child element is consumed here, so the
        // outer loop never sees a track's own title, image or annotation.
        // A file cut off inside a track ends the loop at the end of the document.
        while (eventType != XmlPullParser.END_DOCUMENT && (eventType != XmlPullParser.END_TAG || parser.name != TAG_TRACK)) {
            if (eventType == XmlPullParser.START_TAG) {
                when (parser.name) {
                    // When a field element repeats inside one track, the last value read replaces
                    // earlier ones.
                    TAG_LOCATION -> location = parser.nextText()
                    TAG_TITLE -> title = parser.nextText()
                    TAG_CREATOR -> creator = parser.nextText()
                    TAG_ALBUM -> album = parser.nextText()
                    TAG_ANNOTATION -> annotation = parser.nextText()
                    TAG_INFO -> info = parser.nextText()
                    TAG_IMAGE -> image = parser.nextText()
                    // Non-numeric text such as "3:20" yields null instead of failing the parse.
                    TAG_DURATION -> duration = parser.nextText().toLongOrNull()
                    TAG_TRACK_NUM -> trackNum = parser.nextText().toIntOrNull()
                    TAG_META -> {
                        val rel = parser.getAttributeValue(null, "rel")
                        val value = parser.nextText()
                        // A meta element without a rel attribute or with blank text is dropped,
                        // and a later meta with the same rel overwrites an earlier one.
                        if (rel != null && value.isNotBlank()) {
                            meta[rel] = value
                        }
                    }
                    // parseExtension returns with the parser on the extension's END_TAG, so the
                    // next() below steps out of it.
                    TAG_EXTENSION -> parseExtension(parser, extensions)
                }
            }
            eventType = parser.next()
        }

        // A track is kept only if it has a location; every other field may be null or empty.
        return if (location != null) {
            XspfTrack(
                location = location,
                title = title,
                creator = creator,
                album = album,
                annotation = annotation,
                info = info,
                image = image,
                duration = duration,
                trackNum = trackNum,
                meta = meta,
                extensions = extensions
            )
        } else {
            null
        }
    }

    /**
     * Parse extension element (VLC extensions)
     */
    private fun parseExtension(parser: XmlPullParser, extensions: MutableMap<String, String>) {
        parser.getAttributeValue(null, "application")

        // The loop ends at the closing extension tag or at the end of the document, and it leaves
        // the parser on that tag for parseTrack.
        var eventType = parser.next()
        while (eventType != XmlPullParser.END_DOCUMENT && (eventType != XmlPullParser.END_TAG || parser.name != TAG_EXTENSION)) {
            var advance = true
            if (eventType == XmlPullParser.START_TAG) {
                when (parser.name) {
                    TAG_VLC_ID -> {
                        extensions["vlc-id"] = parser.nextText()
                    }
                    TAG_VLC_OPTION -> {
                        val option = parser.nextText()
                        // An option without "=" is ignored. The split stops at the first "=", so
                        // "a=b=c" gives key "vlc-a" with value "b=c", and "network-caching=1000"
                        // gives "vlc-network-caching" with value "1000".
                        if (option.contains("=")) {
                            val parts = option.split("=", limit = 2)
                            extensions["vlc-${parts[0]}"] = parts[1]
                        }
                    }
                    else -> {
                        // Try to extract IPTV metadata from any element
                        val attrCount = parser.attributeCount
                        // Attributes are read before nextText, because nextText moves the parser
                        // off the start tag where the attributes are available.
                        for (i in 0 until attrCount) {
                            val attrName = parser.getAttributeName(i)
                            val attrValue = parser.getAttributeValue(i)

                            when (attrName.lowercase()) {
                                "tvg-id", "tvgid" -> extensions["tvg-id"] = attrValue
                                "tvg-name", "tvgname" -> extensions["tvg-name"] = attrValue
                                "tvg-logo", "tvglogo" -> extensions["tvg-logo"] = attrValue
                                "group-title", "grouptitle" -> extensions["group-title"] = attrValue
                            }
                        }

                        // Also try to get text content
                        try {
                            val text = parser.nextText()
                            if (text.isNotBlank()) {
                                extensions[parser.name] = text
                            }
                        } catch (e: Exception) {
                            // An element with child elements leaves the parser on its first
                            // child, which is handled on the next pass.
                            if (parser.eventType == XmlPullParser.START_TAG) {
                                advance = false
                            }
                        }
                    }
                }
            }
            // Not advancing leaves the parser on the child START_TAG that caused nextText to
            // throw, so the next pass handles that child instead of skipping it.
            eventType = if (advance) parser.next() else parser.eventType
        }
    }
}
