package com.elvobex.player.di

import com.elvobex.player.BuildConfig
import com.elvobex.player.data.remote.api.PlaylistDownloadService
import com.elvobex.player.data.remote.api.XtreamApiService
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * HTTP clients and Retrofit services. Every service method takes a full URL, so the base URL is
 * only the placeholder Retrofit requires.
 */
object NetworkModule {

    private const val PLACEHOLDER_BASE_URL = "http://localhost/"

    fun provideGson(): Gson = GsonBuilder().setLenient().create()

    /** Logs request lines in debug builds only; bodies are never logged, so streams stay streamed. */
    fun provideLoggingInterceptor(): HttpLoggingInterceptor = HttpLoggingInterceptor().apply {
        level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BASIC else HttpLoggingInterceptor.Level.NONE
    }

    /** The Xtream API client. */
    fun provideOkHttpClient(loggingInterceptor: HttpLoggingInterceptor): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build()

    /** Playlist and guide downloads: large files, so reads may take long; no logging. */
    fun provideStreamingOkHttpClient(): OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.MINUTES)
            .build()

    fun provideRetrofit(okHttpClient: OkHttpClient, gson: Gson): Retrofit = buildRetrofit(okHttpClient, gson)

    fun provideStreamingRetrofit(okHttpClient: OkHttpClient, gson: Gson): Retrofit = buildRetrofit(okHttpClient, gson)

    fun provideXtreamApiService(retrofit: Retrofit): XtreamApiService =
        retrofit.create(XtreamApiService::class.java)

    fun providePlaylistDownloadService(retrofit: Retrofit): PlaylistDownloadService =
        retrofit.create(PlaylistDownloadService::class.java)

    private fun buildRetrofit(okHttpClient: OkHttpClient, gson: Gson): Retrofit =
        Retrofit.Builder()
            .baseUrl(PLACEHOLDER_BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
}
