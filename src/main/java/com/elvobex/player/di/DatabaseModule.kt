/*
 * Builds the Room database under AppDatabase.DATABASE_NAME and exposes each DAO through a function
 * that takes that database as its argument. The database has to be provided first, because every
 * DAO function only reads from the instance it is given. All DAOs taken from one database instance
 * share its connection and transactions.
 */
package com.elvobex.player.di

import android.content.Context
import androidx.room.Room
import com.elvobex.player.data.local.database.AppDatabase
import com.elvobex.player.data.local.database.dao.CategoryDao
import com.elvobex.player.data.local.database.dao.ChannelDao
import com.elvobex.player.data.local.database.dao.EpgDao
import com.elvobex.player.data.local.database.dao.EpisodeDao
import com.elvobex.player.data.local.database.dao.FavoriteCategoryDao
import com.elvobex.player.data.local.database.dao.HiddenVodGroupDao
import com.elvobex.player.data.local.database.dao.MovieDao
import com.elvobex.player.data.local.database.dao.PlaylistDao
import com.elvobex.player.data.local.database.dao.RecordingDao
import com.elvobex.player.data.local.database.dao.SeriesDao
import com.elvobex.player.data.local.database.dao.SmbConfigDao
import com.elvobex.player.data.local.database.dao.StreamDao

/**
 * Opens the app's database file and hands out its DAOs (called by the DatabaseModule_*Factory
 * classes). No migrations exist, so a file of another schema version is rebuilt empty.
 */
object DatabaseModule {
    /**
     * Room opens the file on first access, not when build() returns, so schema checks and a
     * rebuild happen at that first query.
     */
    fun provideAppDatabase(context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, AppDatabase.DATABASE_NAME)
            .fallbackToDestructiveMigration()
            .build()

    /**
     * Each provider returns the DAO of the database passed in; the DAO's lifetime is tied to that
     * database instance.
     */
    fun providePlaylistDao(database: AppDatabase): PlaylistDao = database.playlistDao()

    fun provideChannelDao(database: AppDatabase): ChannelDao = database.channelDao()

    fun provideCategoryDao(database: AppDatabase): CategoryDao = database.categoryDao()

    fun provideFavoriteCategoryDao(database: AppDatabase): FavoriteCategoryDao = database.favoriteCategoryDao()

    fun provideEpgDao(database: AppDatabase): EpgDao = database.epgDao()

    fun provideRecordingDao(database: AppDatabase): RecordingDao = database.recordingDao()

    fun provideMovieDao(database: AppDatabase): MovieDao = database.movieDao()

    fun provideSeriesDao(database: AppDatabase): SeriesDao = database.seriesDao()

    fun provideEpisodeDao(database: AppDatabase): EpisodeDao = database.episodeDao()

    fun provideSmbConfigDao(database: AppDatabase): SmbConfigDao = database.smbConfigDao()

    fun provideHiddenVodGroupDao(database: AppDatabase): HiddenVodGroupDao = database.hiddenVodGroupDao()

    fun provideStreamDao(database: AppDatabase): StreamDao = database.streamDao()
}
