package com.elvobex.player

import com.elvobex.player.data.remote.api.PlaylistDownloadService
import com.elvobex.player.di.NetworkModule_ProvideGsonFactory
import com.elvobex.player.di.NetworkModule_ProvidePlaylistDownloadServiceFactory
import com.elvobex.player.di.NetworkModule_ProvideStreamingOkHttpClientFactory
import com.elvobex.player.di.NetworkModule_ProvideStreamingRetrofitFactory

/** The download service as the app's NetworkModule builds it, on the streaming client. */
fun playlistDownloadService(): PlaylistDownloadService =
    NetworkModule_ProvidePlaylistDownloadServiceFactory.providePlaylistDownloadService(
        NetworkModule_ProvideStreamingRetrofitFactory.provideStreamingRetrofit(
            NetworkModule_ProvideStreamingOkHttpClientFactory.provideStreamingOkHttpClient(),
            NetworkModule_ProvideGsonFactory.provideGson()
        )
    )
