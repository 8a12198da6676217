/*
 * Declares the Room database that ties fifteen entity tables to twelve DAO accessors, and Room
 * generates the concrete subclass that implements them. Channels and their streams and stream
 * failures, categories, playlists, EPG sources and programmes, recordings, favourite groups with
 * their channel link table, movies, series, episodes, hidden VOD groups and SMB settings all live
 * in one SQLite file. Because of that, one transaction can cover several of them, and a query in
 * one DAO can read another DAO's tables through subqueries, as the channel queries do with
 * categories and playlists.
 */
package com.elvobex.player.data.local.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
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
import com.elvobex.player.data.local.database.entity.CategoryEntity
import com.elvobex.player.data.local.database.entity.ChannelEntity
import com.elvobex.player.data.local.database.entity.ChannelFavoriteCategoryCrossRef
import com.elvobex.player.data.local.database.entity.EpgProgramEntity
import com.elvobex.player.data.local.database.entity.EpgSourceEntity
import com.elvobex.player.data.local.database.entity.EpisodeEntity
import com.elvobex.player.data.local.database.entity.FavoriteCategoryEntity
import com.elvobex.player.data.local.database.entity.HiddenVodGroupEntity
import com.elvobex.player.data.local.database.entity.MovieEntity
import com.elvobex.player.data.local.database.entity.PlaylistEntity
import com.elvobex.player.data.local.database.entity.RecordingEntity
import com.elvobex.player.data.local.database.entity.SeriesEntity
import com.elvobex.player.data.local.database.entity.SmbConfigEntity
import com.elvobex.player.data.local.database.entity.StreamEntity
import com.elvobex.player.data.local.database.entity.StreamFailureEntity

/**
 * Room database for ElvoBex
 */
@Database(
    entities = [
        ChannelEntity::class,
        StreamEntity::class,
        StreamFailureEntity::class,
        CategoryEntity::class,
        PlaylistEntity::class,
        EpgSourceEntity::class,
        EpgProgramEntity::class,
        RecordingEntity::class,
        FavoriteCategoryEntity::class,
        ChannelFavoriteCategoryCrossRef::class,
        MovieEntity::class,
        SeriesEntity::class,
        EpisodeEntity::class,
        HiddenVodGroupEntity::class,
        SmbConfigEntity::class,
    ],
    version = 20,
    exportSchema = false
)
/**
 * Room applies these converters to every entity and DAO here, so enums are stored by name and
 * Instant as epoch millis. The version is 20 and no schema file is exported, so changing the
 * entity list or any column needs a version bump and a migration.
 */
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    
    /**
     * Room implements each accessor in the generated subclass. Every DAO shares this database's
     * connections and transactions, so a Flow in one DAO that reads another DAO's table re-runs
     * after that DAO writes to it.
     */
    abstract fun playlistDao(): PlaylistDao
    abstract fun channelDao(): ChannelDao
    abstract fun categoryDao(): CategoryDao
    abstract fun favoriteCategoryDao(): FavoriteCategoryDao
    abstract fun epgDao(): EpgDao
    abstract fun recordingDao(): RecordingDao
    abstract fun movieDao(): MovieDao
    abstract fun seriesDao(): SeriesDao
    abstract fun episodeDao(): EpisodeDao
    abstract fun smbConfigDao(): SmbConfigDao
    abstract fun hiddenVodGroupDao(): HiddenVodGroupDao
    abstract fun streamDao(): StreamDao
    
    companion object {
        /**
         * Database file name. Opening the database under a different name creates a separate,
         * empty file instead of reading the existing tables.
         */
        const val DATABASE_NAME = "elvobex_database"
    }
}
