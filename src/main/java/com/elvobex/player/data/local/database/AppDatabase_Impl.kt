/*
 * Describes the local SQLite database behind the player as fifteen tables (channels, streams and
 * their failures, categories, playlists, programme guide data, recordings, favourites, movies,
 * series, episodes, hidden groups and network share settings) and wires it into Room.
 * createOpenHelper hands Room a delegate that creates, drops, opens and validates this exact
 * schema, while the invalidation tracker, clearAllTables and the DAO accessors all work on the
 * same fifteen table names. Any table or column change must be made consistently in the CREATE
 * statements, the drop list, the validation block, the tracker list and the delete list, or
 * opening or clearing the database will fail.
 */
package com.elvobex.player.data.local.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomMasterTable
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

import com.elvobex.player.data.local.database.dao.CategoryDao
import com.elvobex.player.data.local.database.dao.CategoryDao_Impl
import com.elvobex.player.data.local.database.dao.ChannelDao
import com.elvobex.player.data.local.database.dao.ChannelDao_Impl
import com.elvobex.player.data.local.database.dao.EpgDao
import com.elvobex.player.data.local.database.dao.EpgDao_Impl
import com.elvobex.player.data.local.database.dao.EpisodeDao
import com.elvobex.player.data.local.database.dao.EpisodeDao_Impl
import com.elvobex.player.data.local.database.dao.FavoriteCategoryDao
import com.elvobex.player.data.local.database.dao.FavoriteCategoryDao_Impl
import com.elvobex.player.data.local.database.dao.HiddenVodGroupDao
import com.elvobex.player.data.local.database.dao.HiddenVodGroupDao_Impl
import com.elvobex.player.data.local.database.dao.MovieDao
import com.elvobex.player.data.local.database.dao.MovieDao_Impl
import com.elvobex.player.data.local.database.dao.PlaylistDao
import com.elvobex.player.data.local.database.dao.PlaylistDao_Impl
import com.elvobex.player.data.local.database.dao.RecordingDao
import com.elvobex.player.data.local.database.dao.RecordingDao_Impl
import com.elvobex.player.data.local.database.dao.SeriesDao
import com.elvobex.player.data.local.database.dao.SeriesDao_Impl
import com.elvobex.player.data.local.database.dao.SmbConfigDao
import com.elvobex.player.data.local.database.dao.SmbConfigDao_Impl
import com.elvobex.player.data.local.database.dao.StreamDao
import com.elvobex.player.data.local.database.dao.StreamDao_Impl

import java.util.HashMap
import java.util.HashSet

/**
 * Concrete Room database whose DAO accessors return one cached instance per DAO and whose open
 * helper carries the full schema. The unchecked-cast suppression covers the Room API calls below,
 * which pass class maps and lists without full type checks.
 */
@Suppress("UNCHECKED_CAST")
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Each DAO is built on first use with this database as its owner and then reused, so every
   * accessor below returns the same object for the life of the database. SYNCHRONIZED lazy mode
   * means two threads asking for the DAO at once still get one shared instance, not two.
   */
  private val _channelDao by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    ChannelDao_Impl(this)
  }

  private val _streamDao by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    StreamDao_Impl(this)
  }

  private val _categoryDao by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    CategoryDao_Impl(this)
  }

  private val _playlistDao by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    PlaylistDao_Impl(this)
  }

  private val _epgDao by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    EpgDao_Impl(this)
  }

  private val _recordingDao by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    RecordingDao_Impl(this)
  }

  private val _favoriteCategoryDao by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    FavoriteCategoryDao_Impl(this)
  }

  private val _movieDao by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    MovieDao_Impl(this)
  }

  private val _seriesDao by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    SeriesDao_Impl(this)
  }

  private val _episodeDao by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    EpisodeDao_Impl(this)
  }

  private val _hiddenVodGroupDao by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    HiddenVodGroupDao_Impl(this)
  }

  private val _smbConfigDao by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    SmbConfigDao_Impl(this)
  }

  /**
   * Builds the SupportSQLiteOpenHelper that Room uses for every connection. The RoomOpenHelper
   * callback decides on create, upgrade, validation and open behaviour; the factory from the
   * configuration then wraps that callback with the database name and context. The helper is
   * returned as the value of the run block.
   */
  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper =
      run {
    // The delegate holds all schema knowledge; the 20 passed to it is the version compared against
    // the stored database version. The first trailing string is the identity expected in the Room
    // master table, and the second is also accepted as a stored identity; if neither matches,
    // opening fails.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(20) {
      // Runs on a brand-new database and again after dropAllTables during a destructive migration.
      // Every statement uses IF NOT EXISTS, so a table or index that is already present is left as
      // it is instead of causing an error. Table definitions here must match the TableInfo objects
      // in onValidateSchema column for column, or validation rejects the database after the next
      // migration.
      public override fun createAllTables(connection: SupportSQLiteDatabase) {
        // channels has no foreign keys: playlistId and categoryId are plain nullable integers, so
        // deleting a playlist or category never removes or nulls channel rows through SQLite.
        // Non-null flags such as isFavorite and isHidden are stored as INTEGER, and nullable
        // lastWatchedAt stays NULL until a value is written.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `channels` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `number` INTEGER, `logoUrl` TEXT, `playlistId` INTEGER, `categoryId` INTEGER, `categoryName` TEXT, `tvgId` TEXT, `tvgName` TEXT, `isFavorite` INTEGER NOT NULL, `isHidden` INTEGER NOT NULL, `currentStreamIndex` INTEGER NOT NULL, `lastWatchedAt` INTEGER, `playCount` INTEGER NOT NULL, `userRating` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)")
        // Single-column indexes on channels support lookups and sorting by name, tvgId, category,
        // playlist, favourite flag and last-watched time. None is unique, so two channels with the
        // same name or tvgId are allowed.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_channels_name` ON `channels` (`name`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_channels_tvgId` ON `channels` (`tvgId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_channels_categoryId` ON `channels` (`categoryId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_channels_playlistId` ON `channels` (`playlistId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_channels_isFavorite` ON `channels` (`isFavorite`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_channels_lastWatchedAt` ON `channels` (`lastWatchedAt`)")
        // streams has two foreign keys with different effects: deleting a channel sets channelId
        // to NULL and keeps the stream, while deleting a playlist deletes every stream with that
        // playlistId. The reference to playlists works even though that table is created later,
        // because SQLite resolves foreign key targets when rows change, not when the table is
        // created. additionalPlaylistIds is a plain TEXT column, so the foreign key constraints do
        // not apply to those ids.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `streams` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `channelId` INTEGER, `playlistId` INTEGER NOT NULL, `additionalPlaylistIds` TEXT, `url` TEXT NOT NULL, `name` TEXT, `groupTitle` TEXT, `logoUrl` TEXT, `tvgId` TEXT, `userAgent` TEXT, `referrer` TEXT, `isEnabled` INTEGER NOT NULL, `isHidden` INTEGER NOT NULL, `disabledAt` INTEGER, `disableReason` TEXT, `priority` INTEGER NOT NULL, `resolution` TEXT, `width` INTEGER, `height` INTEGER, `bitrate` INTEGER, `fps` REAL, `videoCodec` TEXT, `audioCodec` TEXT, `audioChannels` INTEGER, `audioTrackCount` INTEGER, `subtitleTrackCount` INTEGER, `hasSubtitles` INTEGER NOT NULL, `qualityScore` INTEGER NOT NULL, `protocol` TEXT NOT NULL, `failureCount` INTEGER NOT NULL, `lastFailureAt` INTEGER, `lastSuccessAt` INTEGER, `totalPlayTime` INTEGER NOT NULL, `successCount` INTEGER NOT NULL, `totalAttempts` INTEGER NOT NULL, `isPreferred` INTEGER NOT NULL, `analyzedAt` INTEGER, `createdAt` INTEGER NOT NULL, FOREIGN KEY(`channelId`) REFERENCES `channels`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL , FOREIGN KEY(`playlistId`) REFERENCES `playlists`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_streams_channelId` ON `streams` (`channelId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_streams_playlistId` ON `streams` (`playlistId`)")
        // The unique index on url means two streams can never share a URL, even across playlists
        // or channels; an insert or update that repeats an existing url violates the constraint.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_streams_url` ON `streams` (`url`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_streams_name` ON `streams` (`name`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_streams_isPreferred` ON `streams` (`isPreferred`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_streams_qualityScore` ON `streams` (`qualityScore`)")
        // The composite index can serve queries that filter on channelId, or on channelId and
        // isPreferred, and then order by qualityScore, because SQLite uses the leftmost columns of
        // an index. A filter on qualityScore alone cannot use it, which is what the separate
        // qualityScore index covers.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_streams_channelId_isPreferred_qualityScore` ON `streams` (`channelId`, `isPreferred`, `qualityScore`)")
        // Each failure row belongs to one stream; with ON DELETE CASCADE, removing a stream
        // removes its failure history. Because streams themselves cascade from playlists, deleting
        // a playlist also deletes the failures of its streams, two levels down.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `stream_failures` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `streamId` INTEGER NOT NULL, `errorType` TEXT NOT NULL, `errorMessage` TEXT, `occurredAt` INTEGER NOT NULL, FOREIGN KEY(`streamId`) REFERENCES `streams`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_stream_failures_streamId` ON `stream_failures` (`streamId`)")
        // The occurredAt index supports time-range queries and deletion of old failures without
        // scanning the whole table.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_stream_failures_occurredAt` ON `stream_failures` (`occurredAt`)")
        // categories has no foreign keys: parentId and playlistId are nullable integers that
        // SQLite does not check, so deleting a parent category or playlist leaves child rows with
        // ids that point to nothing unless other code removes them.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `iconUrl` TEXT, `displayOrder` INTEGER NOT NULL, `isVisible` INTEGER NOT NULL, `isExpanded` INTEGER NOT NULL, `channelCount` INTEGER NOT NULL, `parentId` INTEGER, `playlistId` INTEGER, `createdAt` INTEGER NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_categories_name` ON `categories` (`name`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_categories_type` ON `categories` (`type`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_categories_parentId` ON `categories` (`parentId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_categories_playlistId` ON `categories` (`playlistId`)")
        // The composite index matches filters on playlist, then type, then visibility; a query on
        // type alone uses the separate type index instead.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_categories_playlistId_type_isVisible` ON `categories` (`playlistId`, `type`, `isVisible`)")
        // playlists is the root of most cascades: streams, movies, series and episodes all delete
        // with their playlist. Credential and auth columns are nullable TEXT and INTEGER with no
        // constraints, apart from authStatus and maxConcurrentStreams, which must be non-null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `playlists` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `url` TEXT, `localPath` TEXT, `type` TEXT NOT NULL, `isEnabled` INTEGER NOT NULL, `autoUpdate` INTEGER NOT NULL, `updateIntervalHours` INTEGER NOT NULL, `lastUpdatedAt` INTEGER, `lastError` TEXT, `channelCount` INTEGER NOT NULL, `displayOrder` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `username` TEXT, `password` TEXT, `authToken` TEXT, `authStatus` TEXT NOT NULL, `authExpiresAt` INTEGER, `authLastCheckedAt` INTEGER, `authErrorMessage` TEXT, `xtreamServerUrl` TEXT, `maxConcurrentStreams` INTEGER NOT NULL)")
        // url is nullable and carries a unique index; SQLite treats NULLs as distinct, so several
        // playlists with a NULL url can coexist, but two with the same non-null url cannot.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_playlists_url` ON `playlists` (`url`)")
        // epg_sources stands alone, with no foreign keys in either direction; epg_programs refers
        // to it only through an unchecked nullable epgSourceId.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `epg_sources` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `isEnabled` INTEGER NOT NULL, `autoUpdate` INTEGER NOT NULL, `updateIntervalHours` INTEGER NOT NULL, `lastUpdatedAt` INTEGER, `lastError` TEXT, `channelCount` INTEGER NOT NULL, `programCount` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)")
        // Here url is NOT NULL and unique, so every source needs a URL and each URL can appear
        // only once.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_epg_sources_url` ON `epg_sources` (`url`)")
        // Programme times are stored as TEXT while createdAt is an INTEGER, so comparisons on
        // startTime and endTime are string comparisons. epgSourceId has no foreign key, so
        // deleting a source does not delete its programmes.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `epg_programs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `epgChannelId` TEXT NOT NULL, `epgSourceId` INTEGER, `title` TEXT NOT NULL, `description` TEXT, `startTime` TEXT NOT NULL, `endTime` TEXT NOT NULL, `category` TEXT, `iconUrl` TEXT, `rating` TEXT, `seasonNumber` INTEGER, `episodeNumber` INTEGER, `episodeTitle` TEXT, `createdAt` INTEGER NOT NULL)")
        // Uniqueness on (epgChannelId, startTime) allows at most one programme per guide channel
        // per start time; for example, a second row for the same channel at the same start string
        // violates the constraint.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_epg_programs_epgChannelId_startTime` ON `epg_programs` (`epgChannelId`, `startTime`)")
        // This single-column epgChannelId index duplicates the leading column of the unique index
        // above; both must stay in step with the validation block.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_epg_programs_epgChannelId` ON `epg_programs` (`epgChannelId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_epg_programs_epgSourceId` ON `epg_programs` (`epgSourceId`)")
        // recordings keep their data when a channel is deleted: channelId becomes NULL while
        // channelName, a non-null copy, remains. epgProgramId is indexed but has no foreign key,
        // so removing a programme does not affect recordings.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `recordings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `channelId` INTEGER, `channelName` TEXT NOT NULL, `epgProgramId` INTEGER, `title` TEXT NOT NULL, `description` TEXT, `scheduledStartTime` TEXT NOT NULL, `scheduledEndTime` TEXT NOT NULL, `actualStartTime` INTEGER, `actualEndTime` INTEGER, `status` TEXT NOT NULL, `filePath` TEXT, `fileSize` INTEGER NOT NULL, `storageLocationType` TEXT NOT NULL, `storagePath` TEXT, `streamUrl` TEXT, `errorMessage` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, FOREIGN KEY(`channelId`) REFERENCES `channels`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_recordings_channelId` ON `recordings` (`channelId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_recordings_status` ON `recordings` (`status`)")
        // scheduledStartTime is TEXT, so this index orders and ranges by string value, not by
        // numeric time.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_recordings_scheduledStartTime` ON `recordings` (`scheduledStartTime`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_recordings_epgProgramId` ON `recordings` (`epgProgramId`)")
        // User-defined favourite groups; icon and color are required text, and sortOrder is
        // indexed for ordered listing.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `favorite_categories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `icon` TEXT NOT NULL, `color` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_favorite_categories_name` ON `favorite_categories` (`name`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_favorite_categories_sortOrder` ON `favorite_categories` (`sortOrder`)")
        // Join table between channels and favourite groups with a composite primary key, so a
        // channel can be in a group at most once. Deleting either the channel or the group deletes
        // the link row, with no orphan links.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `channel_favorite_categories` (`channelId` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`channelId`, `categoryId`), FOREIGN KEY(`channelId`) REFERENCES `channels`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`categoryId`) REFERENCES `favorite_categories`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_channel_favorite_categories_channelId` ON `channel_favorite_categories` (`channelId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_channel_favorite_categories_categoryId` ON `channel_favorite_categories` (`categoryId`)")
        // sortOrder is indexed on its own, not together with categoryId, so ordering inside one
        // group relies on SQLite combining the categoryId lookup with a sort.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_channel_favorite_categories_sortOrder` ON `channel_favorite_categories` (`sortOrder`)")
        // movies cascade from playlists; categoryId is an unchecked nullable integer. Watch-state
        // columns (isWatched, watchProgress, watchDuration, watchCount) are non-null, so inserts
        // must supply them, while provider metadata columns are nullable.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `movies` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `streamId` INTEGER NOT NULL, `playlistId` INTEGER NOT NULL, `categoryId` INTEGER, `categoryName` TEXT, `name` TEXT NOT NULL, `streamUrl` TEXT NOT NULL, `containerExtension` TEXT, `customSid` TEXT, `posterUrl` TEXT, `backdropUrl` TEXT, `plot` TEXT, `cast` TEXT, `director` TEXT, `genre` TEXT, `releaseDate` TEXT, `year` INTEGER, `duration` INTEGER, `durationSecs` INTEGER, `rating` REAL, `rating5based` REAL, `tmdbId` INTEGER, `youtubeTrailer` TEXT, `country` TEXT, `language` TEXT, `videoCodec` TEXT, `audioCodec` TEXT, `width` INTEGER, `height` INTEGER, `bitrate` INTEGER, `isWatched` INTEGER NOT NULL, `watchProgress` INTEGER NOT NULL, `watchDuration` INTEGER NOT NULL, `lastWatchedAt` INTEGER, `watchCount` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `isHidden` INTEGER NOT NULL, `addedAt` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, FOREIGN KEY(`playlistId`) REFERENCES `playlists`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_movies_playlistId` ON `movies` (`playlistId`)")
        // streamId must be unique across all movies, whatever the playlist, so the same streamId
        // from two playlists collides.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_movies_streamId` ON `movies` (`streamId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_movies_categoryId` ON `movies` (`categoryId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_movies_name` ON `movies` (`name`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_movies_isWatched` ON `movies` (`isWatched`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_movies_isFavorite` ON `movies` (`isFavorite`)")
        // series cascade from playlists, and episodes cascade from series, so deleting a playlist
        // removes a series together with all its episodes.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `series` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `seriesId` INTEGER NOT NULL, `playlistId` INTEGER NOT NULL, `categoryId` INTEGER, `categoryName` TEXT, `name` TEXT NOT NULL, `coverUrl` TEXT, `backdropUrl` TEXT, `plot` TEXT, `cast` TEXT, `director` TEXT, `genre` TEXT, `releaseDate` TEXT, `year` INTEGER, `rating` REAL, `rating5based` REAL, `tmdbId` INTEGER, `youtubeTrailer` TEXT, `episodeRunTime` INTEGER, `country` TEXT, `language` TEXT, `seasonCount` INTEGER NOT NULL, `episodeCount` INTEGER NOT NULL, `lastSeason` INTEGER, `lastEpisode` INTEGER, `watchedEpisodes` INTEGER NOT NULL, `inProgress` INTEGER NOT NULL, `lastWatchedAt` INTEGER, `lastWatchedEpisodeId` INTEGER, `isFavorite` INTEGER NOT NULL, `isHidden` INTEGER NOT NULL, `lastModified` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, FOREIGN KEY(`playlistId`) REFERENCES `playlists`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_series_playlistId` ON `series` (`playlistId`)")
        // seriesId is unique across the whole table, not per playlist, so two playlists that
        // report the same seriesId cannot both store that series.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_series_seriesId` ON `series` (`seriesId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_series_categoryId` ON `series` (`categoryId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_series_name` ON `series` (`name`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_series_isFavorite` ON `series` (`isFavorite`)")
        // Episodes link to their parent through seriesLocalId, the local series row id, which is
        // what the foreign key checks; seriesId is a second, unchecked copy. An episode is removed
        // when either its series row or its playlist is deleted.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `episodes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `seriesLocalId` INTEGER NOT NULL, `seriesId` INTEGER NOT NULL, `playlistId` INTEGER NOT NULL, `episodeId` INTEGER NOT NULL, `seasonNumber` INTEGER NOT NULL, `episodeNumber` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, `title` TEXT, `containerExtension` TEXT, `streamUrl` TEXT NOT NULL, `customSid` TEXT, `posterUrl` TEXT, `plot` TEXT, `releaseDate` TEXT, `rating` REAL, `duration` INTEGER, `durationSecs` INTEGER, `videoCodec` TEXT, `audioCodec` TEXT, `width` INTEGER, `height` INTEGER, `bitrate` INTEGER, `isWatched` INTEGER NOT NULL, `watchProgress` INTEGER NOT NULL, `watchDuration` INTEGER NOT NULL, `watchPercentage` REAL NOT NULL, `lastWatchedAt` INTEGER, `watchCount` INTEGER NOT NULL, `isInProgress` INTEGER NOT NULL, `addedAt` INTEGER, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, FOREIGN KEY(`seriesLocalId`) REFERENCES `series`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`playlistId`) REFERENCES `playlists`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_episodes_seriesLocalId` ON `episodes` (`seriesLocalId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_episodes_playlistId` ON `episodes` (`playlistId`)")
        // episodeId is unique across all episodes, so the same episodeId reported for two series
        // or playlists collides.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_episodes_episodeId` ON `episodes` (`episodeId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_episodes_seriesId` ON `episodes` (`seriesId`)")
        // The composite index serves ordering by season then episode, but it does not include
        // seriesLocalId, so filtering by series first uses the seriesLocalId index.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_episodes_seasonNumber_episodeNumber` ON `episodes` (`seasonNumber`, `episodeNumber`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_episodes_isWatched` ON `episodes` (`isWatched`)")
        // hidden_vod_groups is keyed by a text groupId with no AUTOINCREMENT and no indexes;
        // hiding a group twice with the same id collides on the primary key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `hidden_vod_groups` (`groupId` TEXT NOT NULL, `groupName` TEXT NOT NULL, `hiddenAt` INTEGER NOT NULL, PRIMARY KEY(`groupId`))")
        // smb_config stores connection settings, including username and password, as NOT NULL
        // text; domain and path are also required, so an empty value must be written as a string,
        // not NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `smb_config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `host` TEXT NOT NULL, `port` INTEGER NOT NULL, `shareName` TEXT NOT NULL, `path` TEXT NOT NULL, `domain` TEXT NOT NULL, `username` TEXT NOT NULL, `password` TEXT NOT NULL, `isEnabled` INTEGER NOT NULL, `isDefault` INTEGER NOT NULL, `smbVersion` TEXT NOT NULL, `lastConnectedAt` INTEGER, `lastError` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL)")
        // At most one configuration can exist per (host, shareName) pair; the same share name on a
        // different host is allowed.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_smb_config_host_shareName` ON `smb_config` (`host`, `shareName`)")
        // isDefault is only indexed, not unique, so nothing in the schema stops several rows from
        // being marked default at once.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_smb_config_isDefault` ON `smb_config` (`isDefault`)")
        // Creates Room's bookkeeping table, which records the schema identity this file was built
        // for.
        connection.execSQL(RoomMasterTable.CREATE_QUERY)
        // INSERT OR REPLACE with a fixed id keeps the master table at one identity row even if
        // creation runs again. The stored string must equal the identity passed to RoomOpenHelper,
        // otherwise the next open fails its identity check.
        connection.execSQL("INSERT OR REPLACE INTO ${RoomMasterTable.TABLE_NAME} (id,identity_hash) VALUES(42, 'e57e176a16ce30c34c646f4d0e6eedf6')")
      }

      // Drops every table during a destructive migration; createAllTables then rebuilds them
      // empty. Indexes go with their tables, so they need no separate drops. The master table is
      // not dropped here, and its row is replaced when createAllTables runs again.
      public override fun dropAllTables(connection: SupportSQLiteDatabase) {
        connection.execSQL("DROP TABLE IF EXISTS `channels`")
        connection.execSQL("DROP TABLE IF EXISTS `streams`")
        connection.execSQL("DROP TABLE IF EXISTS `stream_failures`")
        connection.execSQL("DROP TABLE IF EXISTS `categories`")
        connection.execSQL("DROP TABLE IF EXISTS `playlists`")
        connection.execSQL("DROP TABLE IF EXISTS `epg_sources`")
        connection.execSQL("DROP TABLE IF EXISTS `epg_programs`")
        connection.execSQL("DROP TABLE IF EXISTS `recordings`")
        connection.execSQL("DROP TABLE IF EXISTS `favorite_categories`")
        connection.execSQL("DROP TABLE IF EXISTS `channel_favorite_categories`")
        connection.execSQL("DROP TABLE IF EXISTS `movies`")
        connection.execSQL("DROP TABLE IF EXISTS `series`")
        connection.execSQL("DROP TABLE IF EXISTS `episodes`")
        connection.execSQL("DROP TABLE IF EXISTS `hidden_vod_groups`")
        connection.execSQL("DROP TABLE IF EXISTS `smb_config`")
        // The callback list is read once into a local and may be null when no callbacks were
        // registered; each registered callback then learns that all data was discarded.
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks[_i].onDestructiveMigration(connection)
          }
        }
      }

      // Called once after createAllTables on a new database, so registered callbacks can seed data
      // into the fresh schema. Callbacks run in list order.
      public override fun onCreate(connection: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks[_i].onCreate(connection)
          }
        }
      }

      // Runs each time a connection is opened, after any create or upgrade. The order matters: the
      // database is stored first so later Room calls can use it, foreign keys are switched on
      // before any callback touches data, and the invalidation tracker is set up before callbacks
      // can trigger queries.
      public override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        db.execSQL("PRAGMA foreign_keys = ON")
        // Sets up the tracking that lets observers of the tables in createInvalidationTracker
        // learn about changes made through this connection.
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks[_i].onOpen(db)
          }
        }
      }

      // Runs before migration steps; it removes any FTS sync triggers so migrations can change
      // tables freely. This schema declares no FTS tables, which matches the empty shadow table
      // map in createInvalidationTracker.
      public override fun onPreMigrate(connection: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(connection)
      }

      // Has no work after migration; the database is used as it stands once validation has passed.
      public override fun onPostMigrate(connection: SupportSQLiteDatabase) {
      }

      // Compares the expected shape of every table with what is actually in the file and stops at
      // the first mismatch, so a failure message names only one table even if several differ. Each
      // block builds columns, foreign keys and indexes, reads the live table with read, and
      // compares the two. Only when all fifteen tables match does it report success.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // Column arguments are name, SQLite type affinity, not-null flag, primary key position (0
        // when not part of the key), default value and origin. A HashMap is enough because
        // comparison is by column name, not by declaration order.
        val _columnsChannels: MutableMap<String, TableInfo.Column> = HashMap()
        // Primary key position 1 marks id as the sole key column; in a composite key the positions
        // count up from 1 in key order.
        _columnsChannels.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("number", TableInfo.Column("number", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("logoUrl", TableInfo.Column("logoUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("playlistId", TableInfo.Column("playlistId", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("categoryId", TableInfo.Column("categoryId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("categoryName", TableInfo.Column("categoryName", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("tvgId", TableInfo.Column("tvgId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("tvgName", TableInfo.Column("tvgName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("isHidden", TableInfo.Column("isHidden", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("currentStreamIndex", TableInfo.Column("currentStreamIndex",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("lastWatchedAt", TableInfo.Column("lastWatchedAt", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("playCount", TableInfo.Column("playCount", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("userRating", TableInfo.Column("userRating", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // No foreign keys are expected on channels; if a migration added one, this empty set would
        // no longer match and validation would fail.
        val _foreignKeysChannels: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChannels: MutableSet<TableInfo.Index> = mutableSetOf()
        // Index entries give name, unique flag, column list and sort order per column. All indexes
        // here are ascending, matching the CREATE INDEX statements, which give no order.
        _indicesChannels.add(TableInfo.Index("index_channels_name", false, listOf("name"),
            listOf("ASC")))
        _indicesChannels.add(TableInfo.Index("index_channels_tvgId", false, listOf("tvgId"),
            listOf("ASC")))
        _indicesChannels.add(TableInfo.Index("index_channels_categoryId", false, listOf("categoryId"),
            listOf("ASC")))
        _indicesChannels.add(TableInfo.Index("index_channels_playlistId", false, listOf("playlistId"),
            listOf("ASC")))
        _indicesChannels.add(TableInfo.Index("index_channels_isFavorite", false, listOf("isFavorite"),
            listOf("ASC")))
        _indicesChannels.add(TableInfo.Index("index_channels_lastWatchedAt", false,
            listOf("lastWatchedAt"), listOf("ASC")))
        // Bundles the expected columns, foreign keys and indexes into one TableInfo for comparison
        // with the live table.
        val _infoChannels: TableInfo = TableInfo("channels", _columnsChannels, _foreignKeysChannels,
            _indicesChannels)
        // Reads the actual table structure from the open database, including its columns, foreign
        // keys and indexes.
        val _existingChannels: TableInfo = read(db, "channels")
        // TableInfo equality compares name, columns, foreign keys and indexes. A NOT NULL flag,
        // type affinity or index difference from a bad migration makes this false.
        if (!_infoChannels.equals(_existingChannels)) {
          // Returns a failed result whose message holds the table, the entity class, and the
          // expected and found structures, which makes a mismatch visible in the error Room
          // raises.
          return RoomOpenHelper.ValidationResult(false, """
              |channels(com.elvobex.player.data.local.database.entity.ChannelEntity).
              | Expected:
              |""".trimMargin() + _infoChannels + """
              |
              | Found:
              |""".trimMargin() + _existingChannels)
        }
        // Expected streams shape; any change to the streams CREATE statement must be mirrored
        // column by column here.
        val _columnsStreams: MutableMap<String, TableInfo.Column> = HashMap()
        _columnsStreams.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("channelId", TableInfo.Column("channelId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("playlistId", TableInfo.Column("playlistId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("additionalPlaylistIds", TableInfo.Column("additionalPlaylistIds", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("url", TableInfo.Column("url", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("name", TableInfo.Column("name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("groupTitle", TableInfo.Column("groupTitle", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("logoUrl", TableInfo.Column("logoUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("tvgId", TableInfo.Column("tvgId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("userAgent", TableInfo.Column("userAgent", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("referrer", TableInfo.Column("referrer", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("isEnabled", TableInfo.Column("isEnabled", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("isHidden", TableInfo.Column("isHidden", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("disabledAt", TableInfo.Column("disabledAt", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("disableReason", TableInfo.Column("disableReason", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("priority", TableInfo.Column("priority", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("resolution", TableInfo.Column("resolution", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("width", TableInfo.Column("width", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("height", TableInfo.Column("height", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("bitrate", TableInfo.Column("bitrate", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("fps", TableInfo.Column("fps", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("videoCodec", TableInfo.Column("videoCodec", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("audioCodec", TableInfo.Column("audioCodec", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("audioChannels", TableInfo.Column("audioChannels", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("audioTrackCount", TableInfo.Column("audioTrackCount", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("subtitleTrackCount", TableInfo.Column("subtitleTrackCount", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("hasSubtitles", TableInfo.Column("hasSubtitles", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("qualityScore", TableInfo.Column("qualityScore", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("protocol", TableInfo.Column("protocol", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("failureCount", TableInfo.Column("failureCount", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("lastFailureAt", TableInfo.Column("lastFailureAt", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("lastSuccessAt", TableInfo.Column("lastSuccessAt", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("totalPlayTime", TableInfo.Column("totalPlayTime", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("successCount", TableInfo.Column("successCount", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("totalAttempts", TableInfo.Column("totalAttempts", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("isPreferred", TableInfo.Column("isPreferred", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("analyzedAt", TableInfo.Column("analyzedAt", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStreams: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Foreign key arguments are referenced table, delete action, update action, local columns
        // and referenced columns. They must match the SET NULL and CASCADE clauses in the CREATE
        // statement exactly.
        _foreignKeysStreams.add(TableInfo.ForeignKey("channels", "SET NULL", "NO ACTION",
            listOf("channelId"), listOf("id")))
        _foreignKeysStreams.add(TableInfo.ForeignKey("playlists", "CASCADE", "NO ACTION",
            listOf("playlistId"), listOf("id")))
        val _indicesStreams: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesStreams.add(TableInfo.Index("index_streams_channelId", false, listOf("channelId"),
            listOf("ASC")))
        _indicesStreams.add(TableInfo.Index("index_streams_playlistId", false, listOf("playlistId"),
            listOf("ASC")))
        // The unique flag here must match the UNIQUE keyword on index_streams_url; a plain index
        // with the same name would fail validation.
        _indicesStreams.add(TableInfo.Index("index_streams_url", true, listOf("url"), listOf("ASC")))
        _indicesStreams.add(TableInfo.Index("index_streams_name", false, listOf("name"),
            listOf("ASC")))
        _indicesStreams.add(TableInfo.Index("index_streams_isPreferred", false, listOf("isPreferred"),
            listOf("ASC")))
        _indicesStreams.add(TableInfo.Index("index_streams_qualityScore", false,
            listOf("qualityScore"), listOf("ASC")))
        // Column order in the list matters: an index on (isPreferred, channelId, qualityScore)
        // would not match, even with the same three columns.
        _indicesStreams.add(TableInfo.Index("index_streams_channelId_isPreferred_qualityScore", false,
            listOf("channelId", "isPreferred", "qualityScore"), listOf("ASC", "ASC", "ASC")))
        val _infoStreams: TableInfo = TableInfo("streams", _columnsStreams, _foreignKeysStreams,
            _indicesStreams)
        val _existingStreams: TableInfo = read(db, "streams")
        if (!_infoStreams.equals(_existingStreams)) {
          return RoomOpenHelper.ValidationResult(false, """
              |streams(com.elvobex.player.data.local.database.entity.StreamEntity).
              | Expected:
              |""".trimMargin() + _infoStreams + """
              |
              | Found:
              |""".trimMargin() + _existingStreams)
        }
        // Expected stream_failures shape; its single foreign key cascades from streams.
        val _columnsStreamFailures: MutableMap<String, TableInfo.Column> = HashMap()
        _columnsStreamFailures.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStreamFailures.put("streamId", TableInfo.Column("streamId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStreamFailures.put("errorType", TableInfo.Column("errorType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStreamFailures.put("errorMessage", TableInfo.Column("errorMessage", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStreamFailures.put("occurredAt", TableInfo.Column("occurredAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStreamFailures: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // A stream deletion cascades into failure rows; if the live table lacked this key or used
        // a different action, validation would stop here.
        _foreignKeysStreamFailures.add(TableInfo.ForeignKey("streams", "CASCADE", "NO ACTION",
            listOf("streamId"), listOf("id")))
        val _indicesStreamFailures: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesStreamFailures.add(TableInfo.Index("index_stream_failures_streamId", false,
            listOf("streamId"), listOf("ASC")))
        _indicesStreamFailures.add(TableInfo.Index("index_stream_failures_occurredAt", false,
            listOf("occurredAt"), listOf("ASC")))
        val _infoStreamFailures: TableInfo = TableInfo("stream_failures", _columnsStreamFailures,
            _foreignKeysStreamFailures, _indicesStreamFailures)
        val _existingStreamFailures: TableInfo = read(db, "stream_failures")
        if (!_infoStreamFailures.equals(_existingStreamFailures)) {
          return RoomOpenHelper.ValidationResult(false, """
              |stream_failures(com.elvobex.player.data.local.database.entity.StreamFailureEntity).
              | Expected:
              |""".trimMargin() + _infoStreamFailures + """
              |
              | Found:
              |""".trimMargin() + _existingStreamFailures)
        }
        // Expected categories shape; there are no foreign keys, matching the unchecked parentId
        // and playlistId columns.
        val _columnsCategories: MutableMap<String, TableInfo.Column> = HashMap()
        _columnsCategories.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("iconUrl", TableInfo.Column("iconUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("displayOrder", TableInfo.Column("displayOrder", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("isVisible", TableInfo.Column("isVisible", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("isExpanded", TableInfo.Column("isExpanded", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("channelCount", TableInfo.Column("channelCount", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("parentId", TableInfo.Column("parentId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("playlistId", TableInfo.Column("playlistId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // An empty foreign key set is still compared, so adding a real parentId or playlistId
        // constraint later requires updating both this set and the CREATE statement.
        val _foreignKeysCategories: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCategories: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesCategories.add(TableInfo.Index("index_categories_name", false, listOf("name"),
            listOf("ASC")))
        _indicesCategories.add(TableInfo.Index("index_categories_type", false, listOf("type"),
            listOf("ASC")))
        _indicesCategories.add(TableInfo.Index("index_categories_parentId", false, listOf("parentId"),
            listOf("ASC")))
        _indicesCategories.add(TableInfo.Index("index_categories_playlistId", false,
            listOf("playlistId"), listOf("ASC")))
        // Three-column composite index; its columns and order must match the CREATE statement.
        _indicesCategories.add(TableInfo.Index("index_categories_playlistId_type_isVisible", false,
            listOf("playlistId", "type", "isVisible"), listOf("ASC", "ASC", "ASC")))
        val _infoCategories: TableInfo = TableInfo("categories", _columnsCategories,
            _foreignKeysCategories, _indicesCategories)
        val _existingCategories: TableInfo = read(db, "categories")
        if (!_infoCategories.equals(_existingCategories)) {
          return RoomOpenHelper.ValidationResult(false, """
              |categories(com.elvobex.player.data.local.database.entity.CategoryEntity).
              | Expected:
              |""".trimMargin() + _infoCategories + """
              |
              | Found:
              |""".trimMargin() + _existingCategories)
        }
        // Expected playlists shape with twenty-two columns, including nullable credential fields
        // and non-null authStatus and maxConcurrentStreams.
        val _columnsPlaylists: MutableMap<String, TableInfo.Column> = HashMap()
        _columnsPlaylists.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("url", TableInfo.Column("url", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("localPath", TableInfo.Column("localPath", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("isEnabled", TableInfo.Column("isEnabled", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("autoUpdate", TableInfo.Column("autoUpdate", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("updateIntervalHours", TableInfo.Column("updateIntervalHours",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("lastUpdatedAt", TableInfo.Column("lastUpdatedAt", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("lastError", TableInfo.Column("lastError", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("channelCount", TableInfo.Column("channelCount", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("displayOrder", TableInfo.Column("displayOrder", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("username", TableInfo.Column("username", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("password", TableInfo.Column("password", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("authToken", TableInfo.Column("authToken", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("authStatus", TableInfo.Column("authStatus", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("authExpiresAt", TableInfo.Column("authExpiresAt", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("authLastCheckedAt", TableInfo.Column("authLastCheckedAt", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("authErrorMessage", TableInfo.Column("authErrorMessage", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("xtreamServerUrl", TableInfo.Column("xtreamServerUrl", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("maxConcurrentStreams", TableInfo.Column("maxConcurrentStreams",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPlaylists: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPlaylists: MutableSet<TableInfo.Index> = mutableSetOf()
        // Unique index on the nullable url column; the unique flag is true even though NULL urls
        // may repeat.
        _indicesPlaylists.add(TableInfo.Index("index_playlists_url", true, listOf("url"),
            listOf("ASC")))
        val _infoPlaylists: TableInfo = TableInfo("playlists", _columnsPlaylists,
            _foreignKeysPlaylists, _indicesPlaylists)
        val _existingPlaylists: TableInfo = read(db, "playlists")
        if (!_infoPlaylists.equals(_existingPlaylists)) {
          return RoomOpenHelper.ValidationResult(false, """
              |playlists(com.elvobex.player.data.local.database.entity.PlaylistEntity).
              | Expected:
              |""".trimMargin() + _infoPlaylists + """
              |
              | Found:
              |""".trimMargin() + _existingPlaylists)
        }
        // Expected epg_sources shape; url is non-null here, unlike playlists.url.
        val _columnsEpgSources: MutableMap<String, TableInfo.Column> = HashMap()
        _columnsEpgSources.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgSources.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgSources.put("url", TableInfo.Column("url", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgSources.put("isEnabled", TableInfo.Column("isEnabled", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgSources.put("autoUpdate", TableInfo.Column("autoUpdate", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgSources.put("updateIntervalHours", TableInfo.Column("updateIntervalHours",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgSources.put("lastUpdatedAt", TableInfo.Column("lastUpdatedAt", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgSources.put("lastError", TableInfo.Column("lastError", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgSources.put("channelCount", TableInfo.Column("channelCount", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgSources.put("programCount", TableInfo.Column("programCount", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgSources.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEpgSources: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesEpgSources: MutableSet<TableInfo.Index> = mutableSetOf()
        // The unique flag on the source url index must stay true to match the CREATE statement.
        _indicesEpgSources.add(TableInfo.Index("index_epg_sources_url", true, listOf("url"),
            listOf("ASC")))
        val _infoEpgSources: TableInfo = TableInfo("epg_sources", _columnsEpgSources,
            _foreignKeysEpgSources, _indicesEpgSources)
        val _existingEpgSources: TableInfo = read(db, "epg_sources")
        if (!_infoEpgSources.equals(_existingEpgSources)) {
          return RoomOpenHelper.ValidationResult(false, """
              |epg_sources(com.elvobex.player.data.local.database.entity.EpgSourceEntity).
              | Expected:
              |""".trimMargin() + _infoEpgSources + """
              |
              | Found:
              |""".trimMargin() + _existingEpgSources)
        }
        // Expected epg_programs shape; startTime and endTime must stay TEXT to match the live
        // table.
        val _columnsEpgPrograms: MutableMap<String, TableInfo.Column> = HashMap()
        _columnsEpgPrograms.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgPrograms.put("epgChannelId", TableInfo.Column("epgChannelId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgPrograms.put("epgSourceId", TableInfo.Column("epgSourceId", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgPrograms.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgPrograms.put("description", TableInfo.Column("description", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgPrograms.put("startTime", TableInfo.Column("startTime", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgPrograms.put("endTime", TableInfo.Column("endTime", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgPrograms.put("category", TableInfo.Column("category", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgPrograms.put("iconUrl", TableInfo.Column("iconUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgPrograms.put("rating", TableInfo.Column("rating", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgPrograms.put("seasonNumber", TableInfo.Column("seasonNumber", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgPrograms.put("episodeNumber", TableInfo.Column("episodeNumber", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgPrograms.put("episodeTitle", TableInfo.Column("episodeTitle", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgPrograms.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEpgPrograms: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesEpgPrograms: MutableSet<TableInfo.Index> = mutableSetOf()
        // Two-column unique index; for example, listing startTime before epgChannelId would make
        // validation fail.
        _indicesEpgPrograms.add(TableInfo.Index("index_epg_programs_epgChannelId_startTime", true,
            listOf("epgChannelId", "startTime"), listOf("ASC", "ASC")))
        _indicesEpgPrograms.add(TableInfo.Index("index_epg_programs_epgChannelId", false,
            listOf("epgChannelId"), listOf("ASC")))
        // epgSourceId is indexed but has no entry in the empty foreign key set, matching the
        // CREATE statement.
        _indicesEpgPrograms.add(TableInfo.Index("index_epg_programs_epgSourceId", false,
            listOf("epgSourceId"), listOf("ASC")))
        val _infoEpgPrograms: TableInfo = TableInfo("epg_programs", _columnsEpgPrograms,
            _foreignKeysEpgPrograms, _indicesEpgPrograms)
        val _existingEpgPrograms: TableInfo = read(db, "epg_programs")
        if (!_infoEpgPrograms.equals(_existingEpgPrograms)) {
          return RoomOpenHelper.ValidationResult(false, """
              |epg_programs(com.elvobex.player.data.local.database.entity.EpgProgramEntity).
              | Expected:
              |""".trimMargin() + _infoEpgPrograms + """
              |
              | Found:
              |""".trimMargin() + _existingEpgPrograms)
        }
        // Expected recordings shape; scheduled times are TEXT while actual start and end times are
        // nullable INTEGER.
        val _columnsRecordings: MutableMap<String, TableInfo.Column> = HashMap()
        _columnsRecordings.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecordings.put("channelId", TableInfo.Column("channelId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecordings.put("channelName", TableInfo.Column("channelName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecordings.put("epgProgramId", TableInfo.Column("epgProgramId", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecordings.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecordings.put("description", TableInfo.Column("description", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecordings.put("scheduledStartTime", TableInfo.Column("scheduledStartTime", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecordings.put("scheduledEndTime", TableInfo.Column("scheduledEndTime", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecordings.put("actualStartTime", TableInfo.Column("actualStartTime", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecordings.put("actualEndTime", TableInfo.Column("actualEndTime", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecordings.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecordings.put("filePath", TableInfo.Column("filePath", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecordings.put("fileSize", TableInfo.Column("fileSize", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecordings.put("storageLocationType", TableInfo.Column("storageLocationType", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecordings.put("storagePath", TableInfo.Column("storagePath", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecordings.put("streamUrl", TableInfo.Column("streamUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecordings.put("errorMessage", TableInfo.Column("errorMessage", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecordings.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecordings.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRecordings: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Only channelId carries a foreign key, with SET NULL on delete; epgProgramId is left
        // unchecked.
        _foreignKeysRecordings.add(TableInfo.ForeignKey("channels", "SET NULL", "NO ACTION",
            listOf("channelId"), listOf("id")))
        val _indicesRecordings: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesRecordings.add(TableInfo.Index("index_recordings_channelId", false, listOf("channelId"),
            listOf("ASC")))
        _indicesRecordings.add(TableInfo.Index("index_recordings_status", false, listOf("status"),
            listOf("ASC")))
        _indicesRecordings.add(TableInfo.Index("index_recordings_scheduledStartTime", false,
            listOf("scheduledStartTime"), listOf("ASC")))
        _indicesRecordings.add(TableInfo.Index("index_recordings_epgProgramId", false,
            listOf("epgProgramId"), listOf("ASC")))
        val _infoRecordings: TableInfo = TableInfo("recordings", _columnsRecordings,
            _foreignKeysRecordings, _indicesRecordings)
        val _existingRecordings: TableInfo = read(db, "recordings")
        if (!_infoRecordings.equals(_existingRecordings)) {
          return RoomOpenHelper.ValidationResult(false, """
              |recordings(com.elvobex.player.data.local.database.entity.RecordingEntity).
              | Expected:
              |""".trimMargin() + _infoRecordings + """
              |
              | Found:
              |""".trimMargin() + _existingRecordings)
        }
        // Expected favorite_categories shape with two non-unique indexes and no foreign keys.
        val _columnsFavoriteCategories: MutableMap<String, TableInfo.Column> = HashMap()
        _columnsFavoriteCategories.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteCategories.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteCategories.put("icon", TableInfo.Column("icon", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteCategories.put("color", TableInfo.Column("color", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteCategories.put("sortOrder", TableInfo.Column("sortOrder", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteCategories.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFavoriteCategories: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFavoriteCategories: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesFavoriteCategories.add(TableInfo.Index("index_favorite_categories_name", false,
            listOf("name"), listOf("ASC")))
        _indicesFavoriteCategories.add(TableInfo.Index("index_favorite_categories_sortOrder", false,
            listOf("sortOrder"), listOf("ASC")))
        val _infoFavoriteCategories: TableInfo = TableInfo("favorite_categories",
            _columnsFavoriteCategories, _foreignKeysFavoriteCategories, _indicesFavoriteCategories)
        val _existingFavoriteCategories: TableInfo = read(db, "favorite_categories")
        if (!_infoFavoriteCategories.equals(_existingFavoriteCategories)) {
          return RoomOpenHelper.ValidationResult(false, """
              |favorite_categories(com.elvobex.player.data.local.database.entity.FavoriteCategoryEntity).
              | Expected:
              |""".trimMargin() + _infoFavoriteCategories + """
              |
              | Found:
              |""".trimMargin() + _existingFavoriteCategories)
        }
        // Expected shape of the join table, which has no id column of its own.
        val _columnsChannelFavoriteCategories: MutableMap<String, TableInfo.Column> = HashMap()
        // Primary key positions 1 and 2 give the key order (channelId, categoryId); swapping them
        // would not match a table created with PRIMARY KEY(channelId, categoryId).
        _columnsChannelFavoriteCategories.put("channelId", TableInfo.Column("channelId", "INTEGER",
            true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannelFavoriteCategories.put("categoryId", TableInfo.Column("categoryId", "INTEGER",
            true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannelFavoriteCategories.put("sortOrder", TableInfo.Column("sortOrder", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChannelFavoriteCategories: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Both link columns cascade, so the set must contain exactly these two keys for validation
        // to pass.
        _foreignKeysChannelFavoriteCategories.add(TableInfo.ForeignKey("channels", "CASCADE",
            "NO ACTION", listOf("channelId"), listOf("id")))
        _foreignKeysChannelFavoriteCategories.add(TableInfo.ForeignKey("favorite_categories", "CASCADE",
            "NO ACTION", listOf("categoryId"), listOf("id")))
        val _indicesChannelFavoriteCategories: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesChannelFavoriteCategories.add(TableInfo.Index("index_channel_favorite_categories_channelId",
            false, listOf("channelId"), listOf("ASC")))
        _indicesChannelFavoriteCategories.add(TableInfo.Index("index_channel_favorite_categories_categoryId",
            false, listOf("categoryId"), listOf("ASC")))
        _indicesChannelFavoriteCategories.add(TableInfo.Index("index_channel_favorite_categories_sortOrder",
            false, listOf("sortOrder"), listOf("ASC")))
        val _infoChannelFavoriteCategories: TableInfo = TableInfo("channel_favorite_categories",
            _columnsChannelFavoriteCategories, _foreignKeysChannelFavoriteCategories,
            _indicesChannelFavoriteCategories)
        val _existingChannelFavoriteCategories: TableInfo = read(db, "channel_favorite_categories")
        if (!_infoChannelFavoriteCategories.equals(_existingChannelFavoriteCategories)) {
          return RoomOpenHelper.ValidationResult(false, """
              |channel_favorite_categories(com.elvobex.player.data.local.database.entity.ChannelFavoriteCategoryCrossRef).
              | Expected:
              |""".trimMargin() + _infoChannelFavoriteCategories + """
              |
              | Found:
              |""".trimMargin() + _existingChannelFavoriteCategories)
        }
        // Expected movies shape with forty columns; a column missing on either side fails the
        // comparison.
        val _columnsMovies: MutableMap<String, TableInfo.Column> = HashMap()
        _columnsMovies.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("streamId", TableInfo.Column("streamId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("playlistId", TableInfo.Column("playlistId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("categoryId", TableInfo.Column("categoryId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("categoryName", TableInfo.Column("categoryName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("streamUrl", TableInfo.Column("streamUrl", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("containerExtension", TableInfo.Column("containerExtension", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("customSid", TableInfo.Column("customSid", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("posterUrl", TableInfo.Column("posterUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("backdropUrl", TableInfo.Column("backdropUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("plot", TableInfo.Column("plot", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("cast", TableInfo.Column("cast", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("director", TableInfo.Column("director", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("genre", TableInfo.Column("genre", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("releaseDate", TableInfo.Column("releaseDate", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("year", TableInfo.Column("year", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("duration", TableInfo.Column("duration", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("durationSecs", TableInfo.Column("durationSecs", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("rating", TableInfo.Column("rating", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("rating5based", TableInfo.Column("rating5based", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("tmdbId", TableInfo.Column("tmdbId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("youtubeTrailer", TableInfo.Column("youtubeTrailer", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("country", TableInfo.Column("country", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("language", TableInfo.Column("language", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("videoCodec", TableInfo.Column("videoCodec", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("audioCodec", TableInfo.Column("audioCodec", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("width", TableInfo.Column("width", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("height", TableInfo.Column("height", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("bitrate", TableInfo.Column("bitrate", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("isWatched", TableInfo.Column("isWatched", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("watchProgress", TableInfo.Column("watchProgress", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("watchDuration", TableInfo.Column("watchDuration", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("lastWatchedAt", TableInfo.Column("lastWatchedAt", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("watchCount", TableInfo.Column("watchCount", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("isHidden", TableInfo.Column("isHidden", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("addedAt", TableInfo.Column("addedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMovies: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysMovies.add(TableInfo.ForeignKey("playlists", "CASCADE", "NO ACTION",
            listOf("playlistId"), listOf("id")))
        val _indicesMovies: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesMovies.add(TableInfo.Index("index_movies_playlistId", false, listOf("playlistId"),
            listOf("ASC")))
        // streamId is the only unique index on movies; name, category and flag indexes are
        // non-unique.
        _indicesMovies.add(TableInfo.Index("index_movies_streamId", true, listOf("streamId"),
            listOf("ASC")))
        _indicesMovies.add(TableInfo.Index("index_movies_categoryId", false, listOf("categoryId"),
            listOf("ASC")))
        _indicesMovies.add(TableInfo.Index("index_movies_name", false, listOf("name"), listOf("ASC")))
        _indicesMovies.add(TableInfo.Index("index_movies_isWatched", false, listOf("isWatched"),
            listOf("ASC")))
        _indicesMovies.add(TableInfo.Index("index_movies_isFavorite", false, listOf("isFavorite"),
            listOf("ASC")))
        val _infoMovies: TableInfo = TableInfo("movies", _columnsMovies, _foreignKeysMovies,
            _indicesMovies)
        val _existingMovies: TableInfo = read(db, "movies")
        if (!_infoMovies.equals(_existingMovies)) {
          return RoomOpenHelper.ValidationResult(false, """
              |movies(com.elvobex.player.data.local.database.entity.MovieEntity).
              | Expected:
              |""".trimMargin() + _infoMovies + """
              |
              | Found:
              |""".trimMargin() + _existingMovies)
        }
        // Expected series shape; lastWatchedEpisodeId is a nullable integer with no foreign key to
        // episodes.
        val _columnsSeries: MutableMap<String, TableInfo.Column> = HashMap()
        _columnsSeries.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("seriesId", TableInfo.Column("seriesId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("playlistId", TableInfo.Column("playlistId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("categoryId", TableInfo.Column("categoryId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("categoryName", TableInfo.Column("categoryName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("coverUrl", TableInfo.Column("coverUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("backdropUrl", TableInfo.Column("backdropUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("plot", TableInfo.Column("plot", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("cast", TableInfo.Column("cast", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("director", TableInfo.Column("director", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("genre", TableInfo.Column("genre", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("releaseDate", TableInfo.Column("releaseDate", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("year", TableInfo.Column("year", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("rating", TableInfo.Column("rating", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("rating5based", TableInfo.Column("rating5based", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("tmdbId", TableInfo.Column("tmdbId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("youtubeTrailer", TableInfo.Column("youtubeTrailer", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("episodeRunTime", TableInfo.Column("episodeRunTime", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("country", TableInfo.Column("country", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("language", TableInfo.Column("language", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("seasonCount", TableInfo.Column("seasonCount", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("episodeCount", TableInfo.Column("episodeCount", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("lastSeason", TableInfo.Column("lastSeason", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("lastEpisode", TableInfo.Column("lastEpisode", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("watchedEpisodes", TableInfo.Column("watchedEpisodes", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("inProgress", TableInfo.Column("inProgress", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("lastWatchedAt", TableInfo.Column("lastWatchedAt", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("lastWatchedEpisodeId", TableInfo.Column("lastWatchedEpisodeId", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("isHidden", TableInfo.Column("isHidden", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("lastModified", TableInfo.Column("lastModified", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSeries: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysSeries.add(TableInfo.ForeignKey("playlists", "CASCADE", "NO ACTION",
            listOf("playlistId"), listOf("id")))
        val _indicesSeries: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesSeries.add(TableInfo.Index("index_series_playlistId", false, listOf("playlistId"),
            listOf("ASC")))
        // seriesId must stay unique here to match index_series_seriesId.
        _indicesSeries.add(TableInfo.Index("index_series_seriesId", true, listOf("seriesId"),
            listOf("ASC")))
        _indicesSeries.add(TableInfo.Index("index_series_categoryId", false, listOf("categoryId"),
            listOf("ASC")))
        _indicesSeries.add(TableInfo.Index("index_series_name", false, listOf("name"), listOf("ASC")))
        _indicesSeries.add(TableInfo.Index("index_series_isFavorite", false, listOf("isFavorite"),
            listOf("ASC")))
        val _infoSeries: TableInfo = TableInfo("series", _columnsSeries, _foreignKeysSeries,
            _indicesSeries)
        val _existingSeries: TableInfo = read(db, "series")
        if (!_infoSeries.equals(_existingSeries)) {
          return RoomOpenHelper.ValidationResult(false, """
              |series(com.elvobex.player.data.local.database.entity.SeriesEntity).
              | Expected:
              |""".trimMargin() + _infoSeries + """
              |
              | Found:
              |""".trimMargin() + _existingSeries)
        }
        // Expected episodes shape; watchPercentage is the only non-null REAL column in the schema.
        val _columnsEpisodes: MutableMap<String, TableInfo.Column> = HashMap()
        _columnsEpisodes.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("seriesLocalId", TableInfo.Column("seriesLocalId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("seriesId", TableInfo.Column("seriesId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("playlistId", TableInfo.Column("playlistId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("episodeId", TableInfo.Column("episodeId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("seasonNumber", TableInfo.Column("seasonNumber", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("episodeNumber", TableInfo.Column("episodeNumber", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("sortOrder", TableInfo.Column("sortOrder", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("title", TableInfo.Column("title", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("containerExtension", TableInfo.Column("containerExtension", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("streamUrl", TableInfo.Column("streamUrl", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("customSid", TableInfo.Column("customSid", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("posterUrl", TableInfo.Column("posterUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("plot", TableInfo.Column("plot", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("releaseDate", TableInfo.Column("releaseDate", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("rating", TableInfo.Column("rating", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("duration", TableInfo.Column("duration", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("durationSecs", TableInfo.Column("durationSecs", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("videoCodec", TableInfo.Column("videoCodec", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("audioCodec", TableInfo.Column("audioCodec", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("width", TableInfo.Column("width", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("height", TableInfo.Column("height", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("bitrate", TableInfo.Column("bitrate", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("isWatched", TableInfo.Column("isWatched", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("watchProgress", TableInfo.Column("watchProgress", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("watchDuration", TableInfo.Column("watchDuration", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("watchPercentage", TableInfo.Column("watchPercentage", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("lastWatchedAt", TableInfo.Column("lastWatchedAt", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("watchCount", TableInfo.Column("watchCount", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("isInProgress", TableInfo.Column("isInProgress", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("addedAt", TableInfo.Column("addedAt", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEpisodes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Two cascading keys: one to the local series row through seriesLocalId and one to the
        // playlist.
        _foreignKeysEpisodes.add(TableInfo.ForeignKey("series", "CASCADE", "NO ACTION",
            listOf("seriesLocalId"), listOf("id")))
        _foreignKeysEpisodes.add(TableInfo.ForeignKey("playlists", "CASCADE", "NO ACTION",
            listOf("playlistId"), listOf("id")))
        val _indicesEpisodes: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesEpisodes.add(TableInfo.Index("index_episodes_seriesLocalId", false,
            listOf("seriesLocalId"), listOf("ASC")))
        _indicesEpisodes.add(TableInfo.Index("index_episodes_playlistId", false,
            listOf("playlistId"), listOf("ASC")))
        // episodeId must be unique here to match the UNIQUE index in the CREATE statement.
        _indicesEpisodes.add(TableInfo.Index("index_episodes_episodeId", true, listOf("episodeId"),
            listOf("ASC")))
        _indicesEpisodes.add(TableInfo.Index("index_episodes_seriesId", false, listOf("seriesId"),
            listOf("ASC")))
        _indicesEpisodes.add(TableInfo.Index("index_episodes_seasonNumber_episodeNumber", false,
            listOf("seasonNumber", "episodeNumber"), listOf("ASC", "ASC")))
        _indicesEpisodes.add(TableInfo.Index("index_episodes_isWatched", false, listOf("isWatched"),
            listOf("ASC")))
        val _infoEpisodes: TableInfo = TableInfo("episodes", _columnsEpisodes, _foreignKeysEpisodes,
            _indicesEpisodes)
        val _existingEpisodes: TableInfo = read(db, "episodes")
        if (!_infoEpisodes.equals(_existingEpisodes)) {
          return RoomOpenHelper.ValidationResult(false, """
              |episodes(com.elvobex.player.data.local.database.entity.EpisodeEntity).
              | Expected:
              |""".trimMargin() + _infoEpisodes + """
              |
              | Found:
              |""".trimMargin() + _existingEpisodes)
        }
        // Expected hidden_vod_groups shape with no foreign keys and no indexes.
        val _columnsHiddenVodGroups: MutableMap<String, TableInfo.Column> = HashMap()
        // A TEXT column at primary key position 1; because it is not an INTEGER key, it does not
        // alias the rowid.
        _columnsHiddenVodGroups.put("groupId", TableInfo.Column("groupId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHiddenVodGroups.put("groupName", TableInfo.Column("groupName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHiddenVodGroups.put("hiddenAt", TableInfo.Column("hiddenAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysHiddenVodGroups: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesHiddenVodGroups: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoHiddenVodGroups: TableInfo = TableInfo("hidden_vod_groups",
            _columnsHiddenVodGroups, _foreignKeysHiddenVodGroups, _indicesHiddenVodGroups)
        val _existingHiddenVodGroups: TableInfo = read(db, "hidden_vod_groups")
        if (!_infoHiddenVodGroups.equals(_existingHiddenVodGroups)) {
          return RoomOpenHelper.ValidationResult(false, """
              |hidden_vod_groups(com.elvobex.player.data.local.database.entity.HiddenVodGroupEntity).
              | Expected:
              |""".trimMargin() + _infoHiddenVodGroups + """
              |
              | Found:
              |""".trimMargin() + _existingHiddenVodGroups)
        }
        // Expected smb_config shape; required credentials and a nullable lastError and
        // lastConnectedAt.
        val _columnsSmbConfig: MutableMap<String, TableInfo.Column> = HashMap()
        _columnsSmbConfig.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSmbConfig.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSmbConfig.put("host", TableInfo.Column("host", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSmbConfig.put("port", TableInfo.Column("port", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSmbConfig.put("shareName", TableInfo.Column("shareName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSmbConfig.put("path", TableInfo.Column("path", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSmbConfig.put("domain", TableInfo.Column("domain", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSmbConfig.put("username", TableInfo.Column("username", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSmbConfig.put("password", TableInfo.Column("password", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSmbConfig.put("isEnabled", TableInfo.Column("isEnabled", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSmbConfig.put("isDefault", TableInfo.Column("isDefault", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSmbConfig.put("smbVersion", TableInfo.Column("smbVersion", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSmbConfig.put("lastConnectedAt", TableInfo.Column("lastConnectedAt", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSmbConfig.put("lastError", TableInfo.Column("lastError", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSmbConfig.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSmbConfig.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSmbConfig: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSmbConfig: MutableSet<TableInfo.Index> = mutableSetOf()
        // Unique over (host, shareName) in that order, matching the CREATE statement.
        _indicesSmbConfig.add(TableInfo.Index("index_smb_config_host_shareName", true, listOf("host",
            "shareName"), listOf("ASC", "ASC")))
        _indicesSmbConfig.add(TableInfo.Index("index_smb_config_isDefault", false, listOf("isDefault"),
            listOf("ASC")))
        val _infoSmbConfig: TableInfo = TableInfo("smb_config", _columnsSmbConfig,
            _foreignKeysSmbConfig, _indicesSmbConfig)
        val _existingSmbConfig: TableInfo = read(db, "smb_config")
        if (!_infoSmbConfig.equals(_existingSmbConfig)) {
          return RoomOpenHelper.ValidationResult(false, """
              |smb_config(com.elvobex.player.data.local.database.entity.SmbConfigEntity).
              | Expected:
              |""".trimMargin() + _infoSmbConfig + """
              |
              | Found:
              |""".trimMargin() + _existingSmbConfig)
        }
        // Reached only when every table compared equal; a null message means there is nothing to
        // report.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "e57e176a16ce30c34c646f4d0e6eedf6", "b646593c5c4b729a987e5b037f3718ac")
    // Wraps the Room callback in a SQLite configuration that uses the context and database name
    // from Room's configuration.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    // The factory from the configuration decides which SQLite helper is used; this class only
    // supplies the configuration.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    _helper
  }

  /**
   * Lists every table whose changes should notify Room observers; a table left out here would
   * change without notifying anyone.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps are empty: no FTS shadow tables and no views take part in invalidation.
    val _shadowTablesMap: MutableMap<String, String> = HashMap()
    val _viewTables: MutableMap<String, Set<String>> = HashMap()
    // All fifteen table names are passed here; the list must stay in step with createAllTables.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "channels", "streams", "stream_failures", "categories", "playlists", "epg_sources", "epg_programs", "recordings", "favorite_categories", "channel_favorite_categories", "movies", "series", "episodes", "hidden_vod_groups", "smb_config")
  }

  /**
   * Deletes every row from every table but keeps the schema, then shrinks the file. Calling it on
   * the main thread throws via assertNotMainThread. The deletes run in one transaction, so either
   * all tables are emptied or, on failure, none are.
   */
  public override fun clearAllTables() {
    super.assertNotMainThread()
    // Uses the writable database from the helper built in createOpenHelper; opening it may create
    // or migrate the file first.
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      // Deferring foreign key checks until commit lets the deletes run in any order without
      // raising a violation partway through. CASCADE and SET NULL actions still fire on each
      // delete, and once all tables are empty no violations remain at commit.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE")
      // Tables are emptied in the same order they are created; with checks deferred, parents such
      // as channels can be deleted before child tables such as streams.
      _db.execSQL("DELETE FROM `channels`")
      _db.execSQL("DELETE FROM `streams`")
      _db.execSQL("DELETE FROM `stream_failures`")
      _db.execSQL("DELETE FROM `categories`")
      _db.execSQL("DELETE FROM `playlists`")
      _db.execSQL("DELETE FROM `epg_sources`")
      _db.execSQL("DELETE FROM `epg_programs`")
      _db.execSQL("DELETE FROM `recordings`")
      _db.execSQL("DELETE FROM `favorite_categories`")
      _db.execSQL("DELETE FROM `channel_favorite_categories`")
      _db.execSQL("DELETE FROM `movies`")
      _db.execSQL("DELETE FROM `series`")
      _db.execSQL("DELETE FROM `episodes`")
      _db.execSQL("DELETE FROM `hidden_vod_groups`")
      _db.execSQL("DELETE FROM `smb_config`")
      // Marks the work as committed; if any delete throws before this, endTransaction rolls back
      // and every table keeps its rows.
      super.setTransactionSuccessful()
    } finally {
      // Ends the transaction in finally so the connection is never left inside an open
      // transaction, even when a delete fails.
      super.endTransaction()
      // Forces a full WAL checkpoint so deleted pages are written back to the main file before
      // VACUUM; the result cursor is closed at once and its contents are ignored.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM cannot run inside a transaction, so it is skipped if an outer transaction is still
      // open on this connection; in that case the file keeps its size until a later vacuum.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Maps each DAO interface to the type converter classes its implementation needs, as reported by
   * that implementation. Room checks this map against the converters supplied when the database is
   * built.
   */
  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(ChannelDao::class.java, ChannelDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(StreamDao::class.java, StreamDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CategoryDao::class.java, CategoryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PlaylistDao::class.java, PlaylistDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(EpgDao::class.java, EpgDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(RecordingDao::class.java, RecordingDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FavoriteCategoryDao::class.java, FavoriteCategoryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MovieDao::class.java, MovieDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SeriesDao::class.java, SeriesDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(EpisodeDao::class.java, EpisodeDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(HiddenVodGroupDao::class.java, HiddenVodGroupDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SmbConfigDao::class.java, SmbConfigDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set: this database requires no auto-migration spec classes.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = HashSet()
    return _autoMigrationSpecsSet
  }

  /**
   * Contributes no auto-migrations, so any version change must be handled by migrations supplied
   * elsewhere through Room's configuration, or by its fallback behaviour.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor returns the lazily created DAO from the matching field, so repeated calls share
   * one instance per database object.
   */
  public override fun channelDao(): ChannelDao = _channelDao

  public override fun streamDao(): StreamDao = _streamDao

  public override fun categoryDao(): CategoryDao = _categoryDao

  public override fun playlistDao(): PlaylistDao = _playlistDao

  public override fun epgDao(): EpgDao = _epgDao

  public override fun recordingDao(): RecordingDao = _recordingDao

  public override fun favoriteCategoryDao(): FavoriteCategoryDao = _favoriteCategoryDao

  public override fun movieDao(): MovieDao = _movieDao

  public override fun seriesDao(): SeriesDao = _seriesDao

  public override fun episodeDao(): EpisodeDao = _episodeDao

  public override fun hiddenVodGroupDao(): HiddenVodGroupDao = _hiddenVodGroupDao

  public override fun smbConfigDao(): SmbConfigDao = _smbConfigDao
}
