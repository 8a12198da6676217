/*
 * Fetches categories, live channels, movies, series and the seasons and episodes of one series
 * from a player_api.php endpoint through XtreamApiService, and maps the results to domain Stream
 * rows. Each fetch method follows the same path: it strips trailing slashes from the base URL,
 * calls the API and wraps the outcome in a Result, where a non-2xx status, a null body or a thrown
 * exception becomes a failure. List responses are read token by token with android.util.JsonReader
 * through the private read* helpers, whose field readers turn malformed or wrongly typed values
 * into defaults instead of throwing. Series info arrives as a Gson JsonObject and goes through the
 * safeAs* tree helpers instead. The convert* methods are stateless mappers that take the fetched
 * lists plus the server URL and credentials, so fetching and converting can be called in any
 * order.
 */
package com.elvobex.player.data.remote.xtream

import android.util.JsonReader
import android.util.JsonToken
import android.util.Log

import com.elvobex.player.data.remote.api.XtreamApiService
import com.elvobex.player.data.remote.xtream.model.XtreamCategory
import com.elvobex.player.data.remote.xtream.model.XtreamContentType
import com.elvobex.player.data.remote.xtream.model.XtreamEpisode
import com.elvobex.player.data.remote.xtream.model.XtreamEpisodeInfo
import com.elvobex.player.data.remote.xtream.model.XtreamLiveStream
import com.elvobex.player.data.remote.xtream.model.XtreamSeason
import com.elvobex.player.data.remote.xtream.model.XtreamSeries
import com.elvobex.player.data.remote.xtream.model.XtreamSeriesDetails
import com.elvobex.player.data.remote.xtream.model.XtreamSeriesInfo
import com.elvobex.player.data.remote.xtream.model.XtreamVodStream
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.model.StreamProtocol
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.io.InputStreamReader

import okhttp3.ResponseBody

import retrofit2.Response

/**
 * Service for fetching Xtream Codes stream data.
 *
 * Handles categories, live streams, VOD streams and series,
 * and converts them to domain Stream objects.
 */
class XtreamStreamService(
    private val xtreamApiService: XtreamApiService
) {
    /**
     * Holds only the log tag that every Log call in the class uses.
     */
    companion object {
        private const val TAG = "XtreamStreamService"
    }

    // ══════════════════════════════════════════════════════════
    // Categories (all types)
    // ══════════════════════════════════════════════════════════

    /**
     * Fetches the list of categories of the given type from the Xtream server.
     * Uses streaming JSON parsing.
     */
    suspend fun getCategories(
        baseUrl: String,
        username: String,
        password: String,
        type: XtreamContentType
    ): Result<List<XtreamCategory>> = try {
        val playerApiUrl = "${baseUrl.trimEnd('/')}/player_api.php"
        // The when has no else branch, so it must cover every XtreamContentType value; a new
        // content type will not compile until it gets a branch here.
        val response = when (type) {
            XtreamContentType.LIVE -> xtreamApiService.getLiveCategories(playerApiUrl, username, password)
            XtreamContentType.VOD -> xtreamApiService.getVodCategories(playerApiUrl, username, password)
            XtreamContentType.SERIES -> xtreamApiService.getSeriesCategories(playerApiUrl, username, password)
        }
        // A non-2xx code becomes a failure that carries the status, such as "Server returned 401",
        // and the body is not read.
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                // The parser catches its own errors and returns whatever entries it collected. A
                // malformed or non-array body therefore still yields Result.success, possibly with
                // an empty list.
                val categories = parseCategoriesStreaming(body)
                // The list is fully built in memory by this point, so the body is released and
                // nothing reads it afterwards.
                body.close()
                Result.success(categories)
            } else {
                Result.failure(Exception("Empty response"))
            }
        } else {
            Result.failure(Exception("Server returned ${response.code()}"))
        }
    } catch (e: Exception) {
        // Any exception from the API call lands here. It is logged with its stack trace and
        // returned as the failure value rather than rethrown.
        Log.e(TAG, "Error fetching categories", e)
        Result.failure(e)
    }

    // ══════════════════════════════════════════════════════════
    // Live Streams
    // ══════════════════════════════════════════════════════════

    /**
     * Fetches all live streams from the Xtream server.
     * Uses streaming JSON parsing.
     */
    suspend fun getLiveStreams(
        baseUrl: String,
        username: String,
        password: String
    ): Result<List<XtreamLiveStream>> = try {
        // The normalized base is kept in its own variable so the debug log shows the server
        // address. The credentials are passed to the API call separately and never appear in the
        // log line.
        val normalizedBase = baseUrl.trimEnd('/')
        val playerApiUrl = "$normalizedBase/player_api.php"

        Log.d(TAG, "Fetching live streams from $normalizedBase (streaming mode)")
        // No categoryId is passed here, unlike getLiveStreamsByCategory, so the response is not
        // narrowed to one category.
        val response = xtreamApiService.getLiveStreams(playerApiUrl, username, password)
        if (response.isSuccessful) {
            // The body is read once. A 2xx reply with no body becomes the "Empty response"
            // failure.
            val body = response.body()
            if (body != null) {
                val streams = parseLiveStreamsStreaming(body)
                body.close()
                // The count is taken after parsing, so entries dropped for lacking a stream_id are
                // not included.
                Log.d(TAG, "Fetched ${streams.size} live streams")
                Result.success(streams)
            } else {
                Log.e(TAG, "Empty response for live streams")
                Result.failure(Exception("Empty response"))
            }
        } else {
            Log.e(TAG, "Failed to fetch live streams: ${response.code()}")
            Result.failure(Exception("Server returned ${response.code()}"))
        }
    } catch (e: Exception) {
        Log.e(TAG, "Error fetching live streams", e)
        Result.failure(e)
    }

    /**
     * Fetches live streams filtered by category.
     */
    suspend fun getLiveStreamsByCategory(
        baseUrl: String,
        username: String,
        password: String,
        categoryId: String
    ): Result<List<XtreamLiveStream>> = try {
        val playerApiUrl = "${baseUrl.trimEnd('/')}/player_api.php"
        // categoryId is forwarded exactly as given and the filtering is left to the server. The
        // reply is read by the same parser as the unfiltered call.
        val response = xtreamApiService.getLiveStreams(playerApiUrl, username, password, categoryId = categoryId)
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                val streams = parseLiveStreamsStreaming(body)
                body.close()
                Result.success(streams)
            } else {
                Result.failure(Exception("Empty response"))
            }
        } else {
            Result.failure(Exception("Server returned ${response.code()}"))
        }
    } catch (e: Exception) {
        Log.e(TAG, "Error fetching live streams by category", e)
        Result.failure(e)
    }

    /**
     * Converts Xtream live streams to domain Stream objects.
     */
    fun convertLiveStreamsToStreams(
        liveStreams: List<XtreamLiveStream>,
        serverUrl: String,
        username: String,
        password: String,
        playlistId: Long,
        preferredFormat: String = "m3u8"
    ): List<Stream> {
        // Protocol is HLS only when preferredFormat is exactly "m3u8", so "ts" or "M3U8" gives
        // HTTP. The group title is left null.
        return liveStreams.map { ls ->
            val url = ls.buildStreamUrl(serverUrl, username, password, preferredFormat)
            // Output keeps the input order, one Stream per channel. tvgId carries the
            // epg_channel_id string as read, which is null when the field was missing or not text.
            Stream(
                playlistId = playlistId,
                url = url,
                name = ls.name,
                groupTitle = null,
                logoUrl = ls.streamIcon,
                tvgId = ls.epgChannelId,
                protocol = if (preferredFormat == "m3u8") com.elvobex.player.domain.model.StreamProtocol.HLS
                           else com.elvobex.player.domain.model.StreamProtocol.HTTP
            )
        }
    }

    // ══════════════════════════════════════════════════════════
    // VOD Streams
    // ══════════════════════════════════════════════════════════

    /**
     * Fetches all VOD streams from the Xtream server.
     * Uses streaming JSON parsing.
     */
    suspend fun getVodStreams(
        baseUrl: String,
        username: String,
        password: String
    ): Result<List<XtreamVodStream>> = try {
        val normalizedBase = baseUrl.trimEnd('/')
        val playerApiUrl = "$normalizedBase/player_api.php"

        Log.d(TAG, "Fetching VOD streams from $normalizedBase (streaming mode)")
        // Uses the same null-body, status and exception handling as getLiveStreams. Only the API
        // call and the parser differ.
        val response = xtreamApiService.getVodStreams(playerApiUrl, username, password)
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                // Entries without a stream_id key are dropped by readVodStream before the count
                // below is logged.
                val streams = parseVodStreamsStreaming(body)
                body.close()
                Log.d(TAG, "Fetched ${streams.size} VOD streams")
                Result.success(streams)
            } else {
                Log.e(TAG, "Empty response for VOD streams")
                Result.failure(Exception("Empty response"))
            }
        } else {
            Log.e(TAG, "Failed to fetch VOD streams: ${response.code()}")
            Result.failure(Exception("Server returned ${response.code()}"))
        }
    } catch (e: Exception) {
        Log.e(TAG, "Error fetching VOD streams", e)
        Result.failure(e)
    }

    /**
     * Converts Xtream VOD streams to domain Stream objects.
     */
    fun convertVodStreamsToStreams(
        vodStreams: List<XtreamVodStream>,
        serverUrl: String,
        username: String,
        password: String,
        playlistId: Long
    ): List<Stream> {
        // Every VOD entry gets the HTTP protocol, and buildStreamUrl receives no format argument.
        // groupTitle and tvgId are not passed, so they take the defaults Stream declares.
        return vodStreams.map { vs ->
            val url = vs.buildStreamUrl(serverUrl, username, password)
            Stream(
                playlistId = playlistId,
                url = url,
                name = vs.name,
                logoUrl = vs.streamIcon,
                protocol = com.elvobex.player.domain.model.StreamProtocol.HTTP
            )
        }
    }

    // ══════════════════════════════════════════════════════════
    // Series
    // ══════════════════════════════════════════════════════════

    /**
     * Fetches all series from the Xtream server.
     * Uses streaming JSON parsing.
     */
    suspend fun getSeries(
        baseUrl: String,
        username: String,
        password: String
    ): Result<List<XtreamSeries>> = try {
        val normalizedBase = baseUrl.trimEnd('/')
        val playerApiUrl = "$normalizedBase/player_api.php"

        Log.d(TAG, "Fetching series from $normalizedBase (streaming mode)")
        // Same fetch pattern as the live and VOD lists, with readSeries parsing each element.
        val response = xtreamApiService.getSeries(playerApiUrl, username, password)
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                val series = parseSeriesStreaming(body)
                body.close()
                Log.d(TAG, "Fetched ${series.size} series")
                Result.success(series)
            } else {
                Log.e(TAG, "Empty response for series")
                Result.failure(Exception("Empty response"))
            }
        } else {
            Log.e(TAG, "Failed to fetch series: ${response.code()}")
            Result.failure(Exception("Server returned ${response.code()}"))
        }
    } catch (e: Exception) {
        Log.e(TAG, "Error fetching series", e)
        Result.failure(e)
    }

    /**
     * Fetches detailed info for a specific series including all episodes.
     */
    suspend fun getSeriesInfo(
        baseUrl: String,
        username: String,
        password: String,
        seriesId: Int
    ): Result<XtreamSeriesInfo> = try {
        val playerApiUrl = "${baseUrl.trimEnd('/')}/player_api.php"
        Log.d(TAG, "Fetching series info for series $seriesId")
        // seriesId is sent as its decimal text; for example, 42 becomes "42".
        val response = xtreamApiService.getSeriesInfo(playerApiUrl, username, password, seriesId = seriesId.toString())
        if (response.isSuccessful) {
            val body = response.body()
            // The body here is already a parsed Gson JsonObject rather than a ResponseBody, so
            // there is no stream to close and the tree-based parser is used.
            if (body != null) {
                // Missing or wrongly typed sections in the reply give empty seasons, an empty
                // episode map or null details rather than a failure.
                val seriesInfo = parseSeriesInfo(body)
                Result.success(seriesInfo)
            } else {
                Result.failure(Exception("Empty response"))
            }
        } else {
            Result.failure(Exception("Server returned ${response.code()}"))
        }
    } catch (e: Exception) {
        Log.e(TAG, "Error fetching series info", e)
        Result.failure(e)
    }

    /**
     * Converts Xtream series episodes to domain Stream objects.
     */
    fun convertEpisodesToStreams(
        episodes: List<XtreamEpisode>,
        seriesName: String,
        serverUrl: String,
        username: String,
        password: String,
        playlistId: Long
    ): List<Stream> {
        // Example: seriesName "Show", season 2, episodeNum 5 and title "Pilot" give "Show - S2E5 -
        // Pilot". Numbers are not zero-padded, and an episode with an empty title ends in "- ".
        return episodes.map { ep ->
            val url = ep.buildStreamUrl(serverUrl, username, password)
            // Every episode from one call shares seriesName as its groupTitle. logoUrl is null
            // when the episode had no info object or no movie_image.
            Stream(
                playlistId = playlistId,
                url = url,
                name = "$seriesName - S${ep.season}E${ep.episodeNum} - ${ep.title}",
                groupTitle = seriesName,
                logoUrl = ep.info?.movieImage,
                protocol = com.elvobex.player.domain.model.StreamProtocol.HTTP
            )
        }
    }

    /**
     * Converts Xtream series (top-level) to domain Stream objects.
     */
    fun convertSeriesToStreams(
        seriesList: List<XtreamSeries>,
        serverUrl: String,
        username: String,
        password: String,
        playlistId: Long
    ): List<Stream> {
        // This URL is the get_series_info API request with the credentials in its query, not a
        // playable media URL.
        return seriesList.map { s ->
            val url = "$serverUrl/player_api.php?username=$username&password=$password&action=get_series_info&series_id=${s.seriesId}"
            // serverUrl, username and password are inserted into the URL exactly as given.
            // series_id is the value readSeries produced, which is 0 when the field was present
            // but not an integer.
            Stream(
                playlistId = playlistId,
                url = url,
                name = s.name,
                logoUrl = s.cover,
                protocol = com.elvobex.player.domain.model.StreamProtocol.HTTP
            )
        }
    }

    // ══════════════════════════════════════════════════════════
    // Streaming JSON Parsing
    // ══════════════════════════════════════════════════════════

    /**
     * Parses a JSON array from a ResponseBody's byte stream using android.util.JsonReader.
     * Processes one object at a time instead of materializing the entire array in memory.
     */
    private fun parseLiveStreamsStreaming(body: ResponseBody): List<XtreamLiveStream> {
        // Entries for which readLiveStream returns null are left out. An error outside a single
        // entry ends the whole parse, and the entries read before it are kept.
        val streams = mutableListOf<XtreamLiveStream>()
        try {
            // The body is decoded as UTF-8 whatever charset the response declares. Lenient mode
            // lets the reader accept input that strict JSON rejects, such as unquoted names or
            // single-quoted strings.
            val reader = JsonReader(InputStreamReader(body.byteStream(), "UTF-8"))
            reader.isLenient = true

            // Only a top-level array is read. Any other top-level value, such as an object, leaves
            // the list empty, and the caller still reports success.
            if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                reader.beginArray()
                while (reader.hasNext()) {
                    try {
                        val stream = readLiveStream(reader)
                        if (stream != null) {
                            streams.add(stream)
                        }
                    } catch (e: Exception) {
                        Log.w(TAG, "Failed to parse live stream entry, skipping", e)
                        // The wrapped skipValue ignores its own failure so the loop can try the
                        // next element. If the reader is left out of step, the next read throws
                        // and the outer catch ends the parse with the entries gathered so far.
                        skipValue(reader)
                    }
                }
                // Reached only after hasNext returned false, that is, once every element has been
                // consumed.
                reader.endArray()
            } else {
                Log.w(TAG, "Expected JSON array for live streams")
            }
            // Closing the reader also closes the InputStreamReader and the body's byte stream
            // beneath it.
            reader.close()
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing live streams", e)
        }
        return streams
    }

    /**
     * Runs the same loop as parseLiveStreamsStreaming with readVodStream per element. A non-array
     * top level yields an empty list without logging a warning.
     */
    private fun parseVodStreamsStreaming(body: ResponseBody): List<XtreamVodStream> {
        val streams = mutableListOf<XtreamVodStream>()
        try {
            val reader = JsonReader(InputStreamReader(body.byteStream(), "UTF-8"))
            reader.isLenient = true

            if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                reader.beginArray()
                while (reader.hasNext()) {
                    try {
                        val stream = readVodStream(reader)
                        if (stream != null) {
                            streams.add(stream)
                        }
                    } catch (e: Exception) {
                        Log.w(TAG, "Failed to parse VOD stream entry, skipping", e)
                        skipValue(reader)
                    }
                }
                reader.endArray()
            }
            reader.close()
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing VOD streams", e)
        }
        return streams
    }

    /**
     * Runs the same loop with readSeries per element. An entry without a series_id key is dropped.
     */
    private fun parseSeriesStreaming(body: ResponseBody): List<XtreamSeries> {
        val seriesList = mutableListOf<XtreamSeries>()
        try {
            val reader = JsonReader(InputStreamReader(body.byteStream(), "UTF-8"))
            reader.isLenient = true

            if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                reader.beginArray()
                while (reader.hasNext()) {
                    try {
                        val series = readSeries(reader)
                        if (series != null) {
                            seriesList.add(series)
                        }
                    } catch (e: Exception) {
                        Log.w(TAG, "Failed to parse series entry, skipping", e)
                        skipValue(reader)
                    }
                }
                reader.endArray()
            }
            reader.close()
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing series", e)
        }
        return seriesList
    }

    /**
     * Runs the same loop with readCategory per element. A category whose category_id is missing,
     * null or not text is dropped.
     */
    private fun parseCategoriesStreaming(body: ResponseBody): List<XtreamCategory> {
        val categories = mutableListOf<XtreamCategory>()
        try {
            val reader = JsonReader(InputStreamReader(body.byteStream(), "UTF-8"))
            reader.isLenient = true

            if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                reader.beginArray()
                while (reader.hasNext()) {
                    try {
                        val cat = readCategory(reader)
                        if (cat != null) {
                            categories.add(cat)
                        }
                    } catch (e: Exception) {
                        Log.w(TAG, "Failed to parse category entry, skipping", e)
                        skipValue(reader)
                    }
                }
                reader.endArray()
            }
            reader.close()
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing categories", e)
        }
        return categories
    }

    /**
     * Builds the result from three independent sections: seasons, episodes and info. A bad or
     * missing section leaves the other two intact.
     */
    private fun parseSeriesInfo(obj: JsonObject): XtreamSeriesInfo {
        val seasons = mutableListOf<XtreamSeason>()
        val episodesMap = mutableMapOf<String, List<XtreamEpisode>>()

        // Parse seasons
        if (obj.has("seasons") && obj.get("seasons").isJsonArray) {
            // Each season element is parsed on its own, and one that is not an object is logged
            // and skipped. A missing season_number defaults to 1, while the other season fields
            // stay null.
            obj.getAsJsonArray("seasons").forEach { element ->
                try {
                    val s = element.asJsonObject
                    seasons.add(
                        XtreamSeason(
                            seasonNumber = safeAsInt(s["season_number"]) ?: 1,
                            name = safeAsString(s["name"]),
                            cover = safeAsString(s["cover"]),
                            airDate = safeAsString(s["air_date"]),
                            episodeCount = safeAsInt(s["episode_count"])
                        )
                    )
                } catch (e: Exception) { Log.w(TAG, "Failed to parse season", e) }
            }
        }

        // Parse episodes grouped by season
        if (obj.has("episodes") && obj.get("episodes").isJsonObject) {
            // episodes is read as an object keyed by season, for example {"1": [...], "2": [...]}.
            // Each key becomes one episodesMap entry holding that season's episodes in array
            // order.
            val episodesObj = obj.getAsJsonObject("episodes")
            for (seasonKey in episodesObj.keySet()) {
                val eps = mutableListOf<XtreamEpisode>()
                // A key whose value is not an array is skipped and gets no map entry. An empty
                // array gives an entry with an empty list.
                val epArray = episodesObj.get(seasonKey)?.takeIf { it.isJsonArray }?.asJsonArray ?: continue
                for (element in epArray) {
                    try {
                        val ep = element.asJsonObject
                        // The continue inside the try skips episodes with no id or a null id. A
                        // numeric id is kept as its text; for example, 1234 becomes "1234".
                        val id = safeAsString(ep["id"]) ?: continue
                        // season comes from the map key rather than the episode object: key "2"
                        // gives 2, and a non-numeric key such as "special" gives 1. episode_num
                        // falls back to 0 and title to an empty string.
                        eps.add(
                            XtreamEpisode(
                                id = id,
                                episodeNum = safeAsInt(ep["episode_num"]) ?: 0,
                                title = safeAsString(ep["title"]) ?: "",
                                containerExtension = safeAsString(ep["container_extension"]),
                                info = parseEpisodeInfo(ep["info"]),
                                customSid = safeAsString(ep["custom_sid"]),
                                added = safeAsString(ep["added"]),
                                season = seasonKey.toIntOrNull() ?: 1,
                                directSource = safeAsString(ep["direct_source"])
                            )
                        )
                    } catch (e: Exception) { Log.w(TAG, "Failed to parse episode", e) }
                }
                // Written even when every episode of the season was skipped, so a key can map to
                // an empty list.
                episodesMap[seasonKey] = eps
            }
        }

        // Parse series details
        val seriesInfo = if (obj.has("info") && obj.get("info").isJsonObject) {
            // Any exception while building the details makes them all null, but the seasons and
            // episodes parsed above are kept.
            try {
                val info = obj.getAsJsonObject("info")
                // name defaults to an empty string. backdrop_path gives an empty list when the key
                // is absent, because getAsJsonArray returns null for a missing key.
                XtreamSeriesDetails(
                    name = safeAsString(info["name"]) ?: "",
                    cover = safeAsString(info["cover"]),
                    plot = safeAsString(info["plot"]),
                    cast = safeAsString(info["cast"]),
                    director = safeAsString(info["director"]),
                    genre = safeAsString(info["genre"]),
                    releaseDate = safeAsString(info["releaseDate"]),
                    rating = safeAsString(info["rating"]),
                    backdropPath = parseStringArrayFromJsonArray(info.getAsJsonArray("backdrop_path")),
                    youtubeTrailer = safeAsString(info["youtube_trailer"]),
                    tmdb = safeAsString(info["tmdb"]),
                    episodeRunTime = safeAsString(info["episode_run_time"])
                )
            } catch (e: Exception) {
                Log.w(TAG, "Failed to parse series info details", e)
                null
            }
        } else null

        // episodesMap keeps the server's season keys as strings, so lookups must use the same
        // text; for example, "1" rather than 1.
        return XtreamSeriesInfo(seasons = seasons, info = seriesInfo, episodes = episodesMap)
    }

    private fun parseEpisodeInfo(element: JsonElement?): XtreamEpisodeInfo? {
        // Returns null for a missing value, a JSON null or any non-object, such as an empty array,
        // so callers must treat episode info as optional.
        if (element == null || element.isJsonNull || !element.isJsonObject) return null
        val obj = element.asJsonObject
        // safeAsString and safeAsInt already return null for bad fields, and this outer try turns
        // any other failure into null info.
        return try {
            XtreamEpisodeInfo(
                movieImage = safeAsString(obj["movie_image"]),
                plot = safeAsString(obj["plot"]),
                releaseDate = safeAsString(obj["releasedate"]),
                rating = safeAsString(obj["rating"]),
                duration = safeAsString(obj["duration"]),
                durationSecs = safeAsInt(obj["duration_secs"]),
                bitrate = safeAsInt(obj["bitrate"])
            )
        } catch (e: Exception) { null }
    }

    // ── Individual object readers ──

    private fun readLiveStream(reader: JsonReader): XtreamLiveStream? {
        // Fields start at defaults that are kept when their keys are missing: num 0, name empty
        // and stream_type "live". Only streamId starts null, because only its absence drops the
        // entry.
        var streamId: Int? = null
        var num = 0
        var name = ""
        var streamType = "live"
        var streamIcon: String? = null
        var epgChannelId: String? = null
        var added: String? = null
        var categoryId: String? = null
        var categoryIds: List<Int> = emptyList()
        var isAdult = 0
        var tvArchive = 0
        var tvArchiveDuration = 0
        var customSid: String? = null
        var directSource: String? = null

        // Keys may come in any order, and unknown keys are skipped. If a key repeats, the last
        // value wins.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "stream_id" -> streamId = readIntSafe(reader)
                "num" -> num = readIntSafe(reader)
                "name" -> name = readStringSafe(reader)
                "stream_type" -> streamType = readStringSafe(reader)
                "stream_icon" -> streamIcon = readStringOrNull(reader)
                "epg_channel_id" -> epgChannelId = readStringOrNull(reader)
                "added" -> added = readStringOrNull(reader)
                "category_id" -> categoryId = readStringOrNull(reader)
                "category_ids" -> categoryIds = readIntArray(reader)
                "is_adult" -> isAdult = readIntSafe(reader)
                "tv_archive" -> tvArchive = readIntSafe(reader)
                "tv_archive_duration" -> tvArchiveDuration = readIntSafe(reader)
                "custom_sid" -> customSid = readStringOrNull(reader)
                "direct_source" -> directSource = readStringOrNull(reader)
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        // streamId ?: return null leaves the function before the constructor runs, so an object
        // without stream_id yields null. "stream_id": null or "abc" is read by readIntSafe as 0,
        // and that entry is kept with id 0.
        return XtreamLiveStream(
            streamId = streamId ?: return null,
            num = num,
            name = name,
            streamType = streamType,
            streamIcon = streamIcon,
            epgChannelId = epgChannelId,
            added = added,
            isAdult = isAdult,
            categoryId = categoryId,
            categoryIds = categoryIds,
            customSid = customSid,
            tvArchive = tvArchive,
            directSource = directSource,
            tvArchiveDuration = tvArchiveDuration
        )
    }

    /**
     * Follows readLiveStream with movie fields, and stream_type defaults to "movie". rating_5based
     * is read as a Double, so both "4.5" and 4.5 give 4.5, while "N/A" gives null.
     */
    private fun readVodStream(reader: JsonReader): XtreamVodStream? {
        var streamId: Int? = null
        var num = 0
        var name = ""
        var streamType = "movie"
        var streamIcon: String? = null
        var rating: String? = null
        var rating5based: Double? = null
        var tmdb: String? = null
        var trailer: String? = null
        var added: String? = null
        var isAdult = 0
        var categoryId: String? = null
        var categoryIds: List<Int> = emptyList()
        var containerExtension: String? = null
        var customSid: String? = null
        var directSource: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "stream_id" -> streamId = readIntSafe(reader)
                "num" -> num = readIntSafe(reader)
                "name" -> name = readStringSafe(reader)
                "stream_type" -> streamType = readStringSafe(reader)
                "stream_icon" -> streamIcon = readStringOrNull(reader)
                "rating" -> rating = readStringOrNull(reader)
                "rating_5based" -> rating5based = readDoubleSafe(reader)
                "tmdb" -> tmdb = readStringOrNull(reader)
                "trailer" -> trailer = readStringOrNull(reader)
                "added" -> added = readStringOrNull(reader)
                "is_adult" -> isAdult = readIntSafe(reader)
                "category_id" -> categoryId = readStringOrNull(reader)
                "category_ids" -> categoryIds = readIntArray(reader)
                "container_extension" -> containerExtension = readStringOrNull(reader)
                "custom_sid" -> customSid = readStringOrNull(reader)
                "direct_source" -> directSource = readStringOrNull(reader)
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        // The same rule applies as in readLiveStream: only a missing stream_id key drops the
        // entry.
        return XtreamVodStream(
            streamId = streamId ?: return null,
            num = num,
            name = name,
            streamType = streamType,
            streamIcon = streamIcon,
            rating = rating,
            rating5Based = rating5based,
            tmdb = tmdb,
            trailer = trailer,
            added = added,
            isAdult = isAdult,
            categoryId = categoryId,
            categoryIds = categoryIds,
            containerExtension = containerExtension,
            customSid = customSid,
            directSource = directSource
        )
    }

    /**
     * Follows the same pattern keyed on series_id. Here rating_5based is kept as a string, and
     * backdrop_path is collected by readStringArray.
     */
    private fun readSeries(reader: JsonReader): XtreamSeries? {
        var seriesId: Int? = null
        var num = 0
        var name = ""
        var cover: String? = null
        var plot: String? = null
        var cast: String? = null
        var director: String? = null
        var genre: String? = null
        var releaseDate: String? = null
        var lastModified: String? = null
        var rating: String? = null
        var rating5based: String? = null
        var backdropPath: List<String> = emptyList()
        var youtubeTrailer: String? = null
        var tmdb: String? = null
        var episodeRunTime: String? = null
        var categoryId: String? = null
        var categoryIds: List<Int> = emptyList()

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "series_id" -> seriesId = readIntSafe(reader)
                "num" -> num = readIntSafe(reader)
                "name" -> name = readStringSafe(reader)
                "cover" -> cover = readStringOrNull(reader)
                "plot" -> plot = readStringOrNull(reader)
                "cast" -> cast = readStringOrNull(reader)
                "director" -> director = readStringOrNull(reader)
                "genre" -> genre = readStringOrNull(reader)
                "releaseDate" -> releaseDate = readStringOrNull(reader)
                "last_modified" -> lastModified = readStringOrNull(reader)
                "rating" -> rating = readStringOrNull(reader)
                "rating_5based" -> rating5based = readStringOrNull(reader)
                "backdrop_path" -> backdropPath = readStringArray(reader)
                "youtube_trailer" -> youtubeTrailer = readStringOrNull(reader)
                "tmdb" -> tmdb = readStringOrNull(reader)
                "episode_run_time" -> episodeRunTime = readStringOrNull(reader)
                "category_id" -> categoryId = readStringOrNull(reader)
                "category_ids" -> categoryIds = readIntArray(reader)
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        // A missing series_id key returns null. A present but non-integer series_id becomes 0 and
        // the series is kept.
        return XtreamSeries(
            seriesId = seriesId ?: return null,
            num = num,
            name = name,
            cover = cover,
            plot = plot,
            cast = cast,
            director = director,
            genre = genre,
            releaseDate = releaseDate,
            lastModified = lastModified,
            rating = rating,
            rating5Based = rating5based,
            backdropPath = backdropPath,
            youtubeTrailer = youtubeTrailer,
            tmdb = tmdb,
            episodeRunTime = episodeRunTime,
            categoryId = categoryId,
            categoryIds = categoryIds
        )
    }

    /**
     * category_id is read as text, so 5 and "5" both give "5". A null, boolean or nested value
     * leaves it null, and the category is dropped. parent_id falls back to 0.
     */
    private fun readCategory(reader: JsonReader): XtreamCategory? {
        var categoryId: String? = null
        var categoryName = ""
        var parentId = 0

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "category_id" -> categoryId = readStringOrNull(reader)
                "category_name" -> categoryName = readStringSafe(reader)
                "parent_id" -> parentId = readIntSafe(reader)
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        return XtreamCategory(
            categoryId = categoryId ?: return null,
            categoryName = categoryName,
            parentId = parentId
        )
    }

    // ── Safe JSON field readers ──

    /** Safely reads an Int from JSON, returning 0 on any failure */
    private fun readIntSafe(reader: JsonReader): Int {
        // Never throws: any exception returns 0, and every branch that only skips a value also
        // returns 0.
        return try {
            when (reader.peek()) {
                // A numeric token such as 12 or 12.0 gives 12 and a fraction such as 12.5 gives 0,
                // the token being consumed either way; a quoted "12" is parsed, and text like "abc"
                // gives 0. Missing, invalid and a real 0 cannot be told apart by callers.
                JsonToken.NUMBER -> {
                    // Overflow also gives 0. 3000000000 is not an Int, its Double converts to
                    // Int.MAX_VALUE, and 2147483647.0 differs from 3.0E9, so the check fails. An
                    // exponent such as 1e3 gives 1000.
                    val s = reader.nextString()
                    s.toIntOrNull() ?: s.toDoubleOrNull()?.takeIf { it == it.toInt().toDouble() }?.toInt() ?: 0
                }
                JsonToken.STRING -> {
                    // Quoted text must be a plain integer, so "12.0" or " 12" gives 0 here even
                    // though an unquoted 12.0 gives 12.
                    val s = reader.nextString()
                    s.toIntOrNull() ?: 0
                }
                // Each non-numeric token is consumed so that the reader sits at the next name when
                // the caller's loop resumes.
                JsonToken.NULL -> { reader.nextNull(); 0 }
                JsonToken.BOOLEAN -> { reader.nextBoolean(); 0 }
                JsonToken.BEGIN_ARRAY -> { reader.skipValue(); 0 }
                JsonToken.BEGIN_OBJECT -> { reader.skipValue(); 0 }
                else -> { reader.skipValue(); 0 }
            }
        } catch (e: Exception) {
            0
        }
    }

    /** Safely reads a String from JSON, returning empty string on any failure */
    private fun readStringSafe(reader: JsonReader): String {
        // Numbers come back as their text; for example, 12 becomes "12". JSON null, booleans,
        // arrays and objects are consumed and give an empty string.
        return try {
            val token = reader.peek()
            when (token) {
                JsonToken.STRING, JsonToken.NUMBER -> reader.nextString()
                JsonToken.NULL -> { reader.nextNull(); "" }
                JsonToken.BOOLEAN -> { reader.nextBoolean(); "" }
                JsonToken.BEGIN_ARRAY -> { reader.skipValue(); "" }
                JsonToken.BEGIN_OBJECT -> { reader.skipValue(); "" }
                else -> { reader.skipValue(); "" }
            }
        } catch (e: Exception) {
            ""
        }
    }

    /** Safely reads a String? from JSON, returning null on any failure */
    private fun readStringOrNull(reader: JsonReader): String? {
        // Uses the same token handling as readStringSafe, but absent or unusable values give null,
        // so callers can tell a missing value from an empty string.
        return try {
            when (reader.peek()) {
                JsonToken.STRING, JsonToken.NUMBER -> reader.nextString()
                JsonToken.NULL -> { reader.nextNull(); null }
                JsonToken.BOOLEAN -> { reader.nextBoolean(); null }
                JsonToken.BEGIN_ARRAY -> { reader.skipValue(); null }
                JsonToken.BEGIN_OBJECT -> { reader.skipValue(); null }
                else -> { reader.skipValue(); null }
            }
        } catch (e: Exception) {
            null
        }
    }

    /** Safely reads a Double? from JSON, returning null on any failure */
    private fun readDoubleSafe(reader: JsonReader): Double? {
        // Numbers and numeric strings are both accepted; for example, 3.5 and "3.5" each give 3.5.
        // Booleans, arrays and objects fall to the else branch, are skipped and give null.
        return try {
            when (reader.peek()) {
                JsonToken.NUMBER -> reader.nextDouble()
                JsonToken.STRING -> reader.nextString().toDoubleOrNull()
                JsonToken.NULL -> { reader.nextNull(); null }
                else -> { reader.skipValue(); null }
            }
        } catch (e: Exception) {
            null
        }
    }

    /** Reads a JSON array of integers, handling mixed types gracefully */
    private fun readIntArray(reader: JsonReader): List<Int> {
        // Each element goes through readIntSafe, so [1, "2", null, "x"] gives [1, 2, 0, 0]. A
        // value that is not an array is consumed and gives an empty list.
        val result = mutableListOf<Int>()
        try {
            when (reader.peek()) {
                JsonToken.BEGIN_ARRAY -> {
                    reader.beginArray()
                    while (reader.hasNext()) {
                        result.add(readIntSafe(reader))
                    }
                    reader.endArray()
                }
                JsonToken.NULL -> reader.nextNull()
                else -> reader.skipValue()
            }
        } catch (e: Exception) {
            // Return what we got so far
        }
        return result
    }

    /** Reads a JSON array of strings, handling mixed types gracefully */
    private fun readStringArray(reader: JsonReader): List<String> {
        // Elements go through readStringOrNull and nulls are dropped, so ["a", null, 3, true]
        // gives ["a", "3"]. A value that is not an array gives an empty list.
        val result = mutableListOf<String>()
        try {
            when (reader.peek()) {
                JsonToken.BEGIN_ARRAY -> {
                    reader.beginArray()
                    while (reader.hasNext()) {
                        val s = readStringOrNull(reader)
                        if (s != null) result.add(s)
                    }
                    reader.endArray()
                }
                JsonToken.NULL -> reader.nextNull()
                else -> reader.skipValue()
            }
        } catch (e: Exception) {
            // Return what we got so far
        }
        return result
    }

    /** Skips the current JSON value, ignoring any failure */
    private fun skipValue(reader: JsonReader) {
        // Used after a failed entry. Because the exception is discarded, a reader left in a bad
        // state shows up only at the next read.
        try {
            reader.skipValue()
        } catch (e: Exception) {
        }
    }

    // ── Safe JsonElement helpers (for non-streaming parsing) ──

    private fun safeAsString(element: JsonElement?): String? {
        // Serves the Gson tree from getSeriesInfo. A missing key and JSON null both give null,
        // numbers give their text, and values Gson cannot turn into a string, such as an object,
        // give null.
        return try {
            if (element == null || element.isJsonNull) null
            else element.asString
        } catch (e: Exception) { null }
    }

    private fun safeAsInt(element: JsonElement?): Int? {
        // Failures here return null, unlike readIntSafe, which returns 0. Callers pick their own
        // defaults, such as 1 for season_number and 0 for episode_num.
        return try {
            if (element == null || element.isJsonNull) null
            else element.asInt
        } catch (e: Exception) { null }
    }

    private fun parseStringArrayFromJsonArray(array: JsonArray?): List<String> {
        // A missing array gives an empty list, and JSON null elements are dropped. One element
        // that cannot be read as a string makes the whole result empty, because the catch wraps
        // the entire map.
        if (array == null) return emptyList()
        return try {
            array.map { element ->
                if (element.isJsonNull) null else element.asString
            }.filterNotNull()
        } catch (e: Exception) { emptyList() }
    }
}
