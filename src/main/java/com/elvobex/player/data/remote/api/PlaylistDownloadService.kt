package com.elvobex.player.data.remote.api

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Downloads M3U playlists and XMLTV guides by full URL. Bodies are streamed, so callers read them
 * without holding the whole file in memory.
 */
interface PlaylistDownloadService {

    @Streaming
    @GET
    suspend fun downloadPlaylist(@Url url: String): Response<ResponseBody>

    @Streaming
    @GET
    suspend fun downloadEpg(@Url url: String): Response<ResponseBody>

    /** [authHeader] is the whole header value, such as "Basic …" or "Bearer …". */
    @Streaming
    @GET
    suspend fun downloadPlaylistWithAuth(
        @Url url: String,
        @Header("Authorization") authHeader: String
    ): Response<ResponseBody>
}
