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
import com.elvobex.player.data.local.database.entity.EpgProgramEntity
import com.elvobex.player.data.local.database.entity.EpisodeEntity
import com.elvobex.player.data.local.database.entity.FavoriteCategoryEntity
import com.elvobex.player.data.local.database.entity.HiddenVodGroupEntity
import com.elvobex.player.data.local.database.entity.MovieEntity
import com.elvobex.player.data.local.database.entity.PlaylistEntity
import com.elvobex.player.data.local.database.entity.RecordingEntity
import com.elvobex.player.data.local.database.entity.SeriesEntity
import com.elvobex.player.data.local.database.entity.SmbConfigEntity

/**
 * Room database for ElvoBex
 */
@Database(
    entities = [
        PlaylistEntity::class,
        ChannelEntity::class,
        CategoryEntity::class,
        FavoriteCategoryEntity::class,
        EpgProgramEntity::class,
        RecordingEntity::class,
        MovieEntity::class,
        SeriesEntity::class,
        EpisodeEntity::class,
        SmbConfigEntity::class,
        HiddenVodGroupEntity::class,
    ],
    version = 1,
    exportSchema = false
)
/**
 * Room applies these converters to every entity and DAO here, so enums are stored by name and
 * Instant as epoch millis. The version is 1 and no schema file is exported, so changing the entity
 * list or any column needs a version bump and a migration.
 */
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    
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
    /**
     * StreamDao has no entity of its own in the list above, so Room only accepts its queries if
     * they target the tables declared here.
     */
    abstract fun streamDao(): StreamDao
    
    companion object {
        /**
         * This is the on-disk file name passed to the Room builder. Renaming it opens a fresh,
         * empty database instead of the existing one.
         */
        const val DATABASE_NAME = "elvobex_database"
    }
}
