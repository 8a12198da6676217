/*
 * Stand-in for an IPTV provider (no real one can be reached here). A small HTTP server on
 * 127.0.0.1 that serves, from a data folder (the example is this folder):
 *  - the playlist and guide files in it (`/playlist.m3u`, `/guide.xml`; any file also packed as
 *    `/<name>.gz` or `/<name>.zip`, sent as raw bytes without Content-Encoding), and under
 *    `/auth/<name>` only with an `Authorization: Basic user:password` or `Bearer <token>` header
 *    of an active account;
 *  - the Xtream Codes API computed from its `catalogue.json`: `player_api.php` (login and the
 *    get_*_categories, get_live_streams, get_vod_streams, get_series and get_series_info actions,
 *    with category_id and series_id), `get.php` (an M3U of the catalogue) and `xmltv.php` (the
 *    guide), credentials checked;
 *  - media under the Xtream stream paths `/live|movie|series/<user>/<password>/<id>.<ext>`.
 * In the text files `{base}` becomes this server's URL, and `{day0}`, `{day1}`, `{day2}` today's
 * and the next two days' dates (yyyyMMdd, UTC), so the example guide always covers now.
 *
 * Start (README): mvn -B compile org.codehaus.mojo:exec-maven-plugin:3.5.0:java \
 *                     -Dexec.mainClass=stubs.iptv.IptvStandInKt [-Dexec.args="<data folder> <port>"]
 *                 (defaults: stubs/iptv 8089). Tests start it in-process: IptvStandIn(dir).start().
 */
package stubs.iptv

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import fi.iki.elonen.NanoHTTPD
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.zip.GZIPOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class IptvStandIn(private val dataDir: File, port: Int = 0) : NanoHTTPD("127.0.0.1", port) {

    private val catalogue: JsonObject =
        JsonParser.parseString(File(dataDir, "catalogue.json").readText()).asJsonObject
    private val gson = GsonBuilder().create()
    private val mediaPath = Regex("^/(live|movie|series)/([^/]+)/([^/]+)/([^/]+)\\.(\\w+)$")

    val baseUrl: String
        get() = "http://127.0.0.1:$listeningPort"

    override fun serve(session: IHTTPSession): Response {
        // A HEAD answer carries the status only: NanoHTTPD would otherwise send the body too.
        if (session.method == Method.HEAD) {
            return serveGet(session).let { newFixedLengthResponse(it.status, it.mimeType, "") }
        }
        return serveGet(session)
    }

    private fun serveGet(session: IHTTPSession): Response {
        val uri = session.uri
        val params = session.parameters.mapValues { it.value.firstOrNull().orEmpty() }
        return try {
            val media = mediaPath.matchEntire(uri)
            when {
                uri == "/player_api.php" -> playerApi(params)
                uri == "/get.php" -> getPhp(params)
                uri == "/xmltv.php" -> if (account(params) != null) file("guide.xml") else unauthorized()
                uri.startsWith("/auth/") ->
                    if (headerAccount(session.headers["authorization"]) != null) file(uri.removePrefix("/auth/"))
                    else unauthorized()
                media != null -> media(media.groupValues.drop(1))
                else -> file(uri.removePrefix("/"))
            }
        } catch (e: Exception) {
            newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.toString())
        }
    }

    // ── Accounts ──

    private fun accounts(): List<JsonObject> = catalogue.getAsJsonArray("accounts").map { it.asJsonObject }

    /** The account these credentials name, whatever its status. */
    private fun findAccount(username: String?, password: String?): JsonObject? =
        accounts().firstOrNull { it.str("username") == username && it.str("password") == password }

    /** An active account for the request's credentials, or null. */
    private fun account(params: Map<String, String>): JsonObject? =
        findAccount(params["username"], params["password"])?.takeIf { it.str("status") == "Active" }

    private fun headerAccount(header: String?): JsonObject? {
        val value = header?.trim() ?: return null
        val found = when {
            value.startsWith("Basic ", ignoreCase = true) -> {
                val pair = String(Base64.getDecoder().decode(value.substring(6).trim()), Charsets.ISO_8859_1)
                findAccount(pair.substringBefore(':'), pair.substringAfter(':', ""))
            }
            value.startsWith("Bearer ", ignoreCase = true) ->
                accounts().firstOrNull { it.str("token") == value.substring(7).trim() }
            else -> null
        }
        return found?.takeIf { it.str("status") == "Active" }
    }

    // ── player_api.php ──

    private fun playerApi(params: Map<String, String>): Response {
        val action = params["action"]
        if (action.isNullOrEmpty()) return json(login(params))
        account(params) ?: return unauthorized()
        val categoryId = params["category_id"]?.takeIf { it.isNotEmpty() }
        return when (action) {
            "get_live_categories" -> json(catalogue.getAsJsonArray("live_categories"))
            "get_vod_categories" -> json(catalogue.getAsJsonArray("vod_categories"))
            "get_series_categories" -> json(catalogue.getAsJsonArray("series_categories"))
            "get_live_streams" -> json(listing("live_streams", "live", categoryId))
            "get_vod_streams" -> json(listing("vod_streams", "movie", categoryId))
            "get_series" -> json(listing("series", null, categoryId))
            "get_series_info" -> {
                val series = catalogue.getAsJsonArray("series").map { it.asJsonObject }
                    .firstOrNull { it.str("series_id") == params["series_id"] }
                if (series == null) json(JsonArray()) else json(seriesInfo(series))
            }
            else -> newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "Unknown action")
        }
    }

    /** Unknown credentials get `auth: 0` with no server_info, as panels answer. */
    private fun login(params: Map<String, String>): JsonObject {
        val account = findAccount(params["username"], params["password"])
            ?: return JsonObject().apply { add("user_info", JsonObject().apply { addProperty("auth", 0) }) }
        val now = System.currentTimeMillis() / 1000
        val userInfo = JsonObject().apply {
            addProperty("username", account.str("username"))
            addProperty("password", account.str("password"))
            addProperty("auth", 1)
            addProperty("status", account.str("status"))
            addProperty("exp_date", account.str("exp_date"))
            addProperty("is_trial", account.str("is_trial") ?: "0")
            // Here active_cons is always reported as 0, and no request counts or limits
            // connections against max_connections.
            addProperty("active_cons", "0")
            addProperty("created_at", account.str("created_at"))
            addProperty("max_connections", account.str("max_connections") ?: "1")
            add("allowed_output_formats", gson.toJsonTree(listOf("m3u8", "ts")))
        }
        val serverInfo = JsonObject().apply {
            addProperty("url", "127.0.0.1")
            addProperty("port", listeningPort.toString())
            addProperty("https_port", "")
            addProperty("server_protocol", "http")
            addProperty("timezone", "UTC")
            addProperty("timestamp_now", now)
            addProperty("time_now", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                .format(java.time.Instant.ofEpochSecond(now).atOffset(ZoneOffset.UTC)))
        }
        return JsonObject().apply {
            add("user_info", userInfo)
            add("server_info", serverInfo)
        }
    }

    /** A catalogue list filtered by category, numbered, with the fields panels add to each entry. */
    private fun listing(key: String, streamType: String?, categoryId: String?): JsonArray {
        val out = JsonArray()
        catalogue.getAsJsonArray(key).map { it.asJsonObject }
            .filter { categoryId == null || it.str("category_id") == categoryId }
            .forEachIndexed { index, source ->
                val entry = source.deepCopy()
                entry.remove("seasons")
                entry.remove("episodes")
                entry.remove("media")
                entry.addProperty("num", index + 1)
                streamType?.let { entry.addProperty("stream_type", it) }
                entry.str("category_id")?.toIntOrNull()?.let { entry.add("category_ids", gson.toJsonTree(listOf(it))) }
                if (!entry.has("added")) entry.addProperty("added", "1704067200")
                entry.addProperty("custom_sid", "")
                entry.addProperty("direct_source", "")
                out.add(entry)
            }
        return out
    }

    /** get_series_info: seasons with their episode counts, the series details, episodes by season. */
    private fun seriesInfo(series: JsonObject): JsonObject {
        val episodes = series.getAsJsonArray("episodes")?.map { it.asJsonObject }.orEmpty()
        val bySeason = episodes.groupBy { it.str("season") ?: "1" }
        val seasons = JsonArray()
        series.getAsJsonArray("seasons")?.forEach { element ->
            val season = element.asJsonObject.deepCopy()
            season.addProperty("episode_count", bySeason[season.str("season_number")].orEmpty().size)
            seasons.add(season)
        }
        val info = series.deepCopy().apply {
            listOf("seasons", "episodes", "series_id", "category_id", "media").forEach { remove(it) }
        }
        val episodesOut = JsonObject()
        bySeason.forEach { (season, list) ->
            val array = JsonArray()
            list.forEach { source ->
                val episode = source.deepCopy()
                val secs = episode.str("duration_secs")?.toIntOrNull()
                val plot = episode.remove("plot")
                episode.remove("duration_secs")
                episode.remove("media")
                episode.add("info", JsonObject().apply {
                    plot?.let { add("plot", it) }
                    secs?.let {
                        addProperty("duration_secs", it)
                        addProperty("duration", "%02d:%02d:%02d".format(it / 3600, it / 60 % 60, it % 60))
                    }
                })
                episode.addProperty("custom_sid", "")
                episode.addProperty("direct_source", "")
                array.add(episode)
            }
            episodesOut.add(season, array)
        }
        return JsonObject().apply {
            add("seasons", seasons)
            add("info", info)
            add("episodes", episodesOut)
        }
    }

    // ── get.php ──

    /** The catalogue as an M3U (live channels, movies, episodes); `server.get_php_status` can block it. */
    private fun getPhp(params: Map<String, String>): Response {
        val blocked = catalogue.getAsJsonObject("server")?.str("get_php_status")?.toIntOrNull() ?: 200
        if (blocked != 200) return newFixedLengthResponse(status(blocked), MIME_PLAINTEXT, "")
        val account = account(params) ?: return unauthorized()
        val user = account.str("username")
        val pass = account.str("password")
        val output = params["output"]?.takeIf { it == "m3u8" } ?: "ts"
        val base = baseUrl
        val text = StringBuilder("#EXTM3U\n")
        fun entry(tvgId: String?, name: String?, logo: String?, group: String?, url: String) {
            text.append("#EXTINF:-1 tvg-id=\"${tvgId.orEmpty()}\" tvg-name=\"${name.orEmpty()}\" ")
                .append("tvg-logo=\"${logo.orEmpty()}\" group-title=\"${group.orEmpty()}\",${name.orEmpty()}\n")
                .append(url).append('\n')
        }
        val live = categoryNames("live_categories")
        catalogue.getAsJsonArray("live_streams").map { it.asJsonObject }.forEach {
            entry(it.str("epg_channel_id"), it.str("name"), it.str("stream_icon"), live[it.str("category_id")],
                "$base/live/$user/$pass/${it.str("stream_id")}.$output")
        }
        val vod = categoryNames("vod_categories")
        catalogue.getAsJsonArray("vod_streams").map { it.asJsonObject }.forEach {
            entry(null, it.str("name"), it.str("stream_icon"), vod[it.str("category_id")],
                "$base/movie/$user/$pass/${it.str("stream_id")}.${it.str("container_extension") ?: "mp4"}")
        }
        val series = categoryNames("series_categories")
        catalogue.getAsJsonArray("series").map { it.asJsonObject }.forEach { show ->
            show.getAsJsonArray("episodes")?.map { it.asJsonObject }?.forEach {
                val name = "${show.str("name")} S${it.str("season")}E${it.str("episode_num")}"
                entry(null, name, show.str("cover"), series[show.str("category_id")],
                    "$base/series/$user/$pass/${it.str("id")}.${it.str("container_extension") ?: "mkv"}")
            }
        }
        return newFixedLengthResponse(Response.Status.OK, "audio/x-mpegurl", text.toString())
    }

    private fun categoryNames(key: String): Map<String?, String?> =
        catalogue.getAsJsonArray(key).map { it.asJsonObject }.associate { it.str("category_id") to it.str("category_name") }

    // ── Media ──

    /** A live `.m3u8` is a one-segment HLS list of the same stream's `.ts`; anything else is the media file. */
    private fun media(parts: List<String>): Response {
        val (kind, user, pass, id, ext) = parts
        val account = findAccount(user, pass)?.takeIf { it.str("status") == "Active" } ?: return unauthorized()
        val entry = when (kind) {
            "live" -> catalogue.getAsJsonArray("live_streams").map { it.asJsonObject }.firstOrNull { it.str("stream_id") == id }
            "movie" -> catalogue.getAsJsonArray("vod_streams").map { it.asJsonObject }.firstOrNull { it.str("stream_id") == id }
            else -> catalogue.getAsJsonArray("series").flatMap { it.asJsonObject.getAsJsonArray("episodes") ?: JsonArray() }
                .map { it.asJsonObject }.firstOrNull { it.str("id") == id }
        } ?: return notFound()
        // A provider's live HLS list keeps growing and has no #EXT-X-ENDLIST. This one lists a
        // single segment and then ends, so players treat the channel as finished after that
        // segment.
        if (kind == "live" && ext == "m3u8") {
            val list = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n" +
                "#EXTINF:2.0,\n$baseUrl/live/${account.str("username")}/${account.str("password")}/$id.ts\n#EXT-X-ENDLIST\n"
            return newFixedLengthResponse(Response.Status.OK, "application/vnd.apple.mpegurl", list)
        }
        // Every other request gets a whole, finite file, and the extension asked for does not
        // choose its format. A provider's live .ts, by contrast, is an unending stream.
        return file(entry.str("media") ?: catalogue.getAsJsonObject("server")?.str("media") ?: "sample.ts")
    }

    // ── Files ──

    private fun file(name: String): Response {
        if (name.isEmpty() || name.contains('/') || name.contains('\\') || name.startsWith(".") || name == "catalogue.json") {
            return notFound()
        }
        val direct = File(dataDir, name)
        if (direct.isFile) return bytes(read(direct), mimeOf(name))
        val source = File(dataDir, name.substringBeforeLast('.'))
        if (!source.isFile) return notFound()
        val out = ByteArrayOutputStream()
        when (name.substringAfterLast('.')) {
            "gz" -> GZIPOutputStream(out).use { it.write(read(source)) }
            "zip" -> ZipOutputStream(out).use {
                it.putNextEntry(ZipEntry(source.name))
                it.write(read(source))
                it.closeEntry()
            }
            else -> return notFound()
        }
        return bytes(out.toByteArray(), mimeOf(name))
    }

    /** Text files get their placeholders filled in. */
    private fun read(file: File): ByteArray {
        if (file.extension !in setOf("m3u", "m3u8", "xml")) return file.readBytes()
        val today = LocalDate.now(ZoneOffset.UTC)
        val day = DateTimeFormatter.BASIC_ISO_DATE
        return file.readText()
            .replace("{base}", baseUrl)
            .replace("{day0}", day.format(today))
            .replace("{day1}", day.format(today.plusDays(1)))
            .replace("{day2}", day.format(today.plusDays(2)))
            .toByteArray()
    }

    private fun mimeOf(name: String): String = when (name.substringAfterLast('.').lowercase()) {
        "m3u", "m3u8" -> "audio/x-mpegurl"
        "xml" -> "application/xml"
        "gz" -> "application/gzip"
        "zip" -> "application/zip"
        "ts" -> "video/mp2t"
        "mp4" -> "video/mp4"
        "mkv" -> "video/x-matroska"
        else -> "application/octet-stream"
    }

    // ── Responses ──

    private fun json(element: JsonElement): Response =
        newFixedLengthResponse(Response.Status.OK, "application/json", gson.toJson(element))

    private fun bytes(data: ByteArray, mime: String): Response =
        newFixedLengthResponse(Response.Status.OK, mime, data.inputStream(), data.size.toLong())

    private fun unauthorized(): Response =
        newFixedLengthResponse(Response.Status.UNAUTHORIZED, "application/json", "{\"user_info\":{\"auth\":0}}")

    private fun notFound(): Response = newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found")

    private fun status(code: Int): Response.IStatus =
        Response.Status.lookup(code) ?: object : Response.IStatus {
            override fun getDescription() = "$code Blocked"
            override fun getRequestStatus() = code
        }

    private fun JsonObject.str(key: String): String? =
        get(key)?.takeIf { it.isJsonPrimitive }?.asString
}

fun main(args: Array<String>) {
    val server = IptvStandIn(File(args.getOrElse(0) { "stubs/iptv" }), args.getOrNull(1)?.toInt() ?: 8089)
    // Not a daemon, so the process keeps serving until it is stopped.
    server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false)
    println("IPTV stand-in on ${server.baseUrl} (account demo/demo)")
}
