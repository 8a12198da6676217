/*
 * Authenticates against an Xtream-style panel and builds the URLs that panel serves. authenticate
 * sends the credentials to player_api.php through the injected XtreamApiService. It then checks
 * the raw reply in stages (HTTP status, empty body, HTML, JSON syntax, object shape), maps
 * user_info and server_info into domain models, and rejects accounts that are not "Active".
 * createAuthInfo turns that Result into an AuthInfo stamped with the current time. The other
 * public methods are stateless string helpers, so calls may come in any order.
 */
package com.elvobex.player.data.remote.xtream

import android.util.Log
import com.elvobex.player.data.remote.api.XtreamApiService
import com.elvobex.player.domain.model.AuthInfo
import com.elvobex.player.domain.model.AuthStatus
import com.elvobex.player.domain.model.XtreamAuthResponse
import com.elvobex.player.domain.model.XtreamServerInfo
import com.elvobex.player.domain.model.XtreamUserInfo
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder
import java.time.Instant
import kotlin.coroutines.cancellation.CancellationException

class XtreamAuthService(
    private val xtreamApiService: XtreamApiService
) {
    suspend fun authenticate(serverUrl: String, username: String, password: String): Result<XtreamAuthResponse> {
        return try {
            val baseUrl = serverUrl.trimEnd('/')
            val apiUrl = "$baseUrl/player_api.php"

            Log.d(TAG, "Authenticating to Xtream server: $baseUrl")

            val response = xtreamApiService.authenticate(
                url = apiUrl,
                username = username,
                password = password
            )

            if (!response.isSuccessful) {
                Log.e(TAG, "Authentication failed: ${response.code()}")
                return Result.failure(Exception("Server returned error ${response.code()}"))
            }

            val body = response.body()
            if (body == null) {
                Log.e(TAG, "Empty response from server")
                return Result.failure(Exception("Empty response from server"))
            }
            // The whole body is read into one string so it can be checked as text before any JSON
            // parsing is attempted.
            val responseString = body.string()

            // Misconfigured servers often answer with an HTML error page instead of JSON
            if (
                responseString.trimStart().startsWith("<") ||
                responseString.contains("<!DOCTYPE")
            ) {
                Log.e(TAG, "Server returned HTML instead of JSON")
                return Result.failure(Exception("Server returned HTML error page - check server URL"))
            }

            // A syntax error returns from authenticate directly, and only the first 200 characters
            // of the body are logged.
            val jsonElement: JsonElement = try {
                JsonParser.parseString(responseString)
            } catch (e: JsonSyntaxException) {
                Log.e(TAG, "Failed to parse JSON response: ${responseString.take(200)}", e)
                return Result.failure(Exception("Invalid server response - not valid JSON"))
            }

            // Null here covers JSON primitives, arrays and null, plus objects lacking user_info or
            // server_info, so all of them share one generic message.
            val json = validateAndGetJsonObject(jsonElement)
                ?: return Result.failure(Exception("Invalid credentials or server error"))

            val authResponse = parseAuthResponse(json, baseUrl)

            // The check is exact and case-sensitive. "active", or a missing status that
            // parseAuthResponse defaults to "Unknown", is rejected.
            if (authResponse.userInfo.status != "Active") {
                Log.w(TAG, "Account not active: ${authResponse.userInfo.status}")
                return Result.failure(Exception("Account status: ${authResponse.userInfo.status}"))
            }

            Log.d(TAG, "Authentication successful for user: $username")
            Result.success(authResponse)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Authentication error", e)
            Result.failure(e)
        }
    }

    /**
     * Each non-object kind is screened out with its own log line before the object is checked for
     * the two sections parseAuthResponse needs.
     */
    private fun validateAndGetJsonObject(element: JsonElement): JsonObject? {
        if (element.isJsonPrimitive) {
            Log.e(TAG, "Server returned error message: ${element.asString}")
            return null
        }
        if (element.isJsonNull) {
            Log.e(TAG, "Server returned null response")
            return null
        }
        if (element.isJsonArray) {
            Log.e(TAG, "Server returned unexpected array response")
            return null
        }
        if (!element.isJsonObject) {
            Log.e(TAG, "Server returned unexpected response type")
            return null
        }

        val json = element.asJsonObject
        if (!json.has("user_info")) {
            // Error text is looked up under message, then error, then status. The first key
            // present wins, and it is used only for logging.
            val errorMsg = json.get("message")?.asString
                ?: json.get("error")?.asString
                ?: json.get("status")?.asString
            if (errorMsg != null) {
                Log.e(TAG, "Server returned error: $errorMsg")
            } else {
                Log.e(TAG, "Invalid response structure - missing user_info: ${json.keySet()}")
            }
            return null
        }
        if (!json.has("server_info")) {
            Log.e(TAG, "Invalid response structure - missing server_info")
            return null
        }

        return json
    }

    /**
     * Assumes validateAndGetJsonObject has already seen both keys. If either value is not an
     * object, the thrown exception is turned into a failure by authenticate's catch.
     */
    private fun parseAuthResponse(json: JsonObject, baseUrl: String): XtreamAuthResponse {
        val userInfoJson = json.getAsJsonObject("user_info")
        require(userInfoJson != null) { "Missing user_info in response" }

        val serverJson = json.getAsJsonObject("server_info")
        require(serverJson != null) { "Missing server_info in response" }

        // Numeric fields are read as strings and parsed leniently. For example, exp_date "abc"
        // gives a null expiration, a missing active_cons gives 0, a missing max_connections gives
        // 1, and is_trial counts as true only for "1".
        val userInfo = XtreamUserInfo(
            username = userInfoJson.get("username")?.asString ?: "",
            password = userInfoJson.get("password")?.asString ?: "",
            status = userInfoJson.get("status")?.asString ?: "Unknown",
            expirationDate = userInfoJson.get("exp_date")?.asString?.toLongOrNull()?.let {
                Instant.ofEpochSecond(it)
            },
            isTrial = userInfoJson.get("is_trial")?.asString == "1",
            activeCons = userInfoJson.get("active_cons")?.asString?.toIntOrNull() ?: 0,
            maxConnections = userInfoJson.get("max_connections")?.asString?.toIntOrNull() ?: 1,
            createdAt = userInfoJson.get("created_at")?.asString?.toLongOrNull()?.let {
                Instant.ofEpochSecond(it)
            },
            allowedOutputFormats = userInfoJson.getAsJsonArray("allowed_output_formats")?.map {
                it.asString
            } ?: listOf("m3u8", "ts")
        )

        // If the server reports no url, the base URL the user supplied is used. Port and timing
        // fields stay nullable instead of getting defaults.
        val serverInfo = XtreamServerInfo(
            url = serverJson.get("url")?.asString ?: baseUrl,
            port = serverJson.get("port")?.asString,
            httpsPort = serverJson.get("https_port")?.asString,
            serverProtocol = serverJson.get("server_protocol")?.asString ?: "http",
            timeNow = serverJson.get("time_now")?.asString,
            timestampNow = serverJson.get("timestamp_now")?.asString?.toLongOrNull(),
            timezone = serverJson.get("timezone")?.asString
        )

        return XtreamAuthResponse(userInfo, serverInfo)
    }

    /**
     * For example, password "p&q" becomes "p%26q", so it cannot split the query. The playlist is
     * requested as m3u_plus with ts output.
     */
    fun buildM3uUrl(serverUrl: String, username: String, password: String): String {
        // Credentials are form-encoded into the query.
        return "${serverUrl.trimEnd('/')}/get.php?username=${URLEncoder.encode(username, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}&type=m3u_plus&output=ts"
    }

    fun buildEpgUrl(serverUrl: String, username: String, password: String): String {
        // Same base trimming and credential encoding as buildM3uUrl, but with no type or output
        // parameters.
        return "${serverUrl.trimEnd('/')}/xmltv.php?username=${URLEncoder.encode(username, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}"
    }

    fun buildLiveStreamUrl(
        serverUrl: String,
        username: String,
        password: String,
        streamId: Int,
        extension: String = "m3u8"
    ): String {
        // Credentials go into the path exactly as given, without encoding. For example, streamId
        // 42 with defaults gives ".../live/u/p/42.m3u8".
        return "${serverUrl.trimEnd('/')}/live/$username/$password/$streamId.$extension"
    }

    fun buildVodStreamUrl(
        serverUrl: String,
        username: String,
        password: String,
        streamId: Int,
        containerExtension: String = "mp4"
    ): String {
        // Same layout as live streams under /movie/, with the container extension defaulting to
        // mp4.
        return "${serverUrl.trimEnd('/')}/movie/$username/$password/$streamId.$containerExtension"
    }

    fun buildSeriesStreamUrl(
        serverUrl: String,
        username: String,
        password: String,
        episodeId: String,
        containerExtension: String = "mkv"
    ): String {
        // The episode id is a String, unlike the Int ids of live and movie streams, and the
        // extension defaults to mkv.
        return "${serverUrl.trimEnd('/')}/series/$username/$password/$episodeId.$containerExtension"
    }

    /**
     * On failure, only the exception's message is kept and expiry and server info are null.
     * lastCheckedAt is set on both branches.
     */
    fun createAuthInfo(result: Result<XtreamAuthResponse>): AuthInfo {
        return result.fold(
            onSuccess = { authResponse ->
                AuthInfo(
                    status = AuthStatus.VALID,
                    expiresAt = authResponse.userInfo.expirationDate,
                    serverInfo = authResponse.serverInfo,
                    lastCheckedAt = Instant.now(),
                    errorMessage = null
                )
            },
            onFailure = { error ->
                AuthInfo(
                    status = AuthStatus.INVALID,
                    expiresAt = null,
                    serverInfo = null,
                    lastCheckedAt = Instant.now(),
                    errorMessage = error.message
                )
            }
        )
    }

    fun parseXtreamUrl(url: String): Triple<String, String, String>? {
        return try {
            val uri = URI(url)

            if (
                url.contains("get.php") ||
                url.contains("player_api.php")
            ) {
                // URI.port is -1 when no port is written, so the ":port" part is then omitted.
                val host = uri.scheme + "://" + uri.host + (if (uri.port > 0) ":${uri.port}" else "")
                val query = uri.rawQuery ?: return null
                // Each pair is URL-decoded. A key without "=" maps to an empty string, and a
                // repeated key keeps its last value.
                val params = query.split("&").associate {
                    val parts = it.split("=", limit = 2)
                    URLDecoder.decode(parts[0], "UTF-8") to URLDecoder.decode(parts.getOrNull(1) ?: "", "UTF-8")
                }

                val username = params["username"] ?: return null
                val password = params["password"] ?: return null

                Triple(host, username, password)
            } else {
                null
            }
        } catch (e: Exception) {
            // Malformed URIs and decoding errors end up here and give null instead of propagating.
            Log.w(TAG, "Failed to parse Xtream URL", e)
            null
        }
    }

    fun isGetPhpBlocked(responseCode: Int): Boolean {
        // Exactly these three status codes count as blocked. Every other code, including other 4xx
        // values, returns false.
        return responseCode == 884 ||
               responseCode == 403 ||
               responseCode == 404
    }

    companion object {
        private const val TAG = "XtreamAuthService"
    }
}
