/*
 * Declares the Room queries over the channels table. These cover bulk and single writes, reads
 * that either return once (suspend) or keep emitting (Flow), and in-place updates to the
 * favourite, hidden, rating, watch-time, play-count and stream-index columns. Many reads come in
 * layered variants: all rows, rows outside categories with isVisible = 0, and rows whose playlist
 * also has isEnabled = 1. The last two variants read the categories and playlists tables through
 * subqueries. A Flow variant re-runs after any write to a table its SQL reads, so toggling a
 * category's visibility or a playlist's enabled flag refreshes these lists without writing to
 * channels.
 */
package com.elvobex.player.data.local.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.elvobex.player.data.local.database.entity.ChannelEntity
import java.time.Instant
import kotlinx.coroutines.flow.Flow

/**
 * Data Access Object for channels
 */
@Dao
interface ChannelDao {
    
    /**
     * REPLACE turns a key conflict into delete-then-insert, so an existing row is overwritten
     * whole, including the favourite, rating and watch fields carried by the passed entity.
     * Returns the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(channel: ChannelEntity): Long
    
    /**
     * Applies the same REPLACE rule to each element. The returned row ids follow the input order,
     * and an empty list writes nothing and returns an empty list.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(channels: List<ChannelEntity>): List<Long>
    
    @Transaction
    suspend fun replaceAllForCategory(categoryId: Long, channels: List<ChannelEntity>) {
        // Deleting first removes channels that are absent from the new list; the insert alone
        // would leave them behind.
        deleteByCategoryId(categoryId)
        insertAll(channels)
    }
    
    @Query("DELETE FROM channels WHERE categoryId = :categoryId")
    suspend fun deleteByCategoryId(categoryId: Long)
    
    /**
     * Matches on the primary key. An entity with no stored row changes nothing.
     */
    @Update
    suspend fun update(channel: ChannelEntity)
    
    @Delete
    suspend fun delete(channel: ChannelEntity)
    
    @Query("DELETE FROM channels WHERE id = :id")
    suspend fun deleteById(id: Long)
    
    /**
     * Filters on the channel's own playlistId column, whatever category the channel sits in.
     */
    @Query("DELETE FROM channels WHERE playlistId = :playlistId")
    suspend fun deleteByPlaylistId(playlistId: Long)
    
    @Query("DELETE FROM channels")
    suspend fun deleteAll()
    
    // ===== Queries =====
    
    @Query("SELECT * FROM channels WHERE id = :id")
    fun observeById(id: Long): Flow<ChannelEntity?>
    
    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM channels WHERE id = :id")
    suspend fun getById(id: Long): ChannelEntity?
    
    @Query("SELECT * FROM channels")
    suspend fun getAll(): List<ChannelEntity>
    
    /**
     * Unordered. The Flow emits a fresh full list after every committed write to channels.
     */
    @Query("SELECT * FROM channels")
    fun observeAll(): Flow<List<ChannelEntity>>
    
    /**
     * Channel number comes first, then name as tie-breaker. The other list queries use the same
     * order so positions stay consistent across screens.
     */
    @Query("""
        SELECT * FROM channels 
        WHERE categoryId = :categoryId 
        ORDER BY number ASC, name ASC
    """)
    fun observeByCategory(categoryId: Long): Flow<List<ChannelEntity>>
    
    @Query("""
        SELECT * FROM channels 
        WHERE categoryId = :categoryId 
        ORDER BY number ASC, name ASC
    """)
    suspend fun getByCategory(categoryId: Long): List<ChannelEntity>
    
    @Query("""
        SELECT * FROM channels 
        WHERE playlistId = :playlistId 
        ORDER BY number ASC, name ASC
    """)
    suspend fun getByPlaylistId(playlistId: Long): List<ChannelEntity>
    
    /**
     * Favourites sort by name only, unlike the category lists. Hidden channels and channels in
     * hidden categories are not filtered out here.
     */
    @Query("SELECT * FROM channels WHERE isFavorite = 1 ORDER BY name ASC")
    fun observeFavorites(): Flow<List<ChannelEntity>>
    
    @Query("SELECT * FROM channels WHERE isFavorite = 1 ORDER BY name ASC")
    suspend fun getFavorites(): List<ChannelEntity>
    
    // 可见性相关查询（过滤被隐藏的分组）
    
    @Query("""
        SELECT * FROM channels
        WHERE categoryId IN (SELECT id FROM categories WHERE isVisible = 1)
        ORDER BY number ASC, name ASC
    """)
    /**
     * This only keeps channels whose category is visible (not hidden by the user).
     */
    fun observeAllVisible(): Flow<List<ChannelEntity>>

    /**
     * A channel qualifies through its category, which must be visible and belong to an enabled
     * playlist. The channel's own isHidden and playlistId columns are not checked.
     */
    @Query("""
        SELECT * FROM channels
        WHERE categoryId IN (SELECT id FROM categories WHERE playlistId IN (SELECT id FROM playlists WHERE isEnabled = 1) AND isVisible = 1)
        ORDER BY number ASC, name ASC
    """)
    fun observeAllVisibleFromEnabledPlaylists(): Flow<List<ChannelEntity>>
    
    /**
     * Returns an empty list when the given category itself has isVisible = 0. Channels flagged
     * isHidden still appear.
     */
    @Query("""
        SELECT * FROM channels 
        WHERE categoryId = :categoryId 
        AND categoryId NOT IN (SELECT id FROM categories WHERE isVisible = 0)
        ORDER BY number ASC, name ASC
    """)
    suspend fun getVisibleByCategory(categoryId: Long): List<ChannelEntity>

    /**
     * Returns an empty list when the category is hidden. It also drops channels flagged isHidden
     * and channels whose own playlist is disabled, so one category can lose some rows and keep
     * others.
     */
    @Query("""
        SELECT * FROM channels
        WHERE playlistId IN (SELECT id FROM playlists WHERE isEnabled = 1)
        AND categoryId = :categoryId
        AND isHidden = 0
        AND categoryId NOT IN (SELECT id FROM categories WHERE isVisible = 0)
        ORDER BY number ASC, name ASC
    """)
    /**
     * Rows follow the same number/name order as the other category lists.
     */
    fun observeByCategoryFromEnabledPlaylists(categoryId: Long): Flow<List<ChannelEntity>>
    
    /**
     * One-shot counterpart of observeFavoritesVisible, with the same filters and name order.
     */
    @Query("""
        SELECT * FROM channels 
        WHERE isHidden = 0 
        AND isFavorite = 1 
        AND categoryId NOT IN (SELECT id FROM categories WHERE isVisible = 0)
        ORDER BY name ASC
    """)
    suspend fun getVisibleFavorites(): List<ChannelEntity>

    @Query("""
        SELECT * FROM channels
        WHERE isFavorite = 1
        AND isHidden = 0
        AND categoryId NOT IN (SELECT id FROM categories WHERE isVisible = 0)
        ORDER BY name ASC
    """)
    fun observeFavoritesVisible(): Flow<List<ChannelEntity>>

    @Query("""
        SELECT * FROM channels
        WHERE playlistId IN (SELECT id FROM playlists WHERE isEnabled = 1)
        AND isFavorite = 1
        AND isHidden = 0
        AND categoryId NOT IN (SELECT id FROM categories WHERE isVisible = 0)
        ORDER BY name ASC
    """)
    fun observeFavoritesVisibleFromEnabledPlaylists(): Flow<List<ChannelEntity>>
    
    /**
     * Ordered by name for display; getHidden below returns the same rows unordered.
     */
    @Query("SELECT * FROM channels WHERE isHidden = 1 ORDER BY name ASC")
    fun observeHidden(): Flow<List<ChannelEntity>>
    
    @Query("SELECT * FROM channels WHERE isHidden = 1")
    suspend fun getHidden(): List<ChannelEntity>
    
    /**
     * Highest rating comes first, with ties broken by name. For example, minRating 3 keeps ratings
     * 3 and above.
     */
    @Query("SELECT * FROM channels WHERE userRating >= :minRating ORDER BY userRating DESC, name ASC")
    fun observeByMinRating(minRating: Int): Flow<List<ChannelEntity>>
    
    /**
     * lastWatchedAt > 0 excludes channels that were never watched or were reset by
     * clearWatchHistory. Instant is compared as epoch millis.
     */
    @Query("""
        SELECT * FROM channels 
        WHERE lastWatchedAt > 0 
        ORDER BY lastWatchedAt DESC 
        LIMIT :limit
    """)
    suspend fun getRecent(limit: Int = 20): List<ChannelEntity>
    
    @Query("""
        SELECT * FROM channels 
        WHERE lastWatchedAt > 0 
        ORDER BY lastWatchedAt DESC 
        LIMIT :limit
    """)
    /**
     * Same SQL as getRecent, but the caller must pass the limit. In SQLite, a negative limit means
     * no upper bound.
     */
    suspend fun getRecentlyWatched(limit: Int): List<ChannelEntity>
    
    @Query("""
        SELECT * FROM channels 
        WHERE isHidden = 0 
        AND lastWatchedAt > 0 
        AND categoryId NOT IN (SELECT id FROM categories WHERE isVisible = 0)
        ORDER BY lastWatchedAt DESC 
        LIMIT :limit
    """)
    /**
     * The isHidden and hidden-category filters apply before LIMIT, so the result holds up to limit
     * visible rows.
     */
    suspend fun getVisibleRecentlyWatched(limit: Int): List<ChannelEntity>
    
    @Query("""
        SELECT * FROM channels 
        WHERE lastWatchedAt > 0 
        ORDER BY lastWatchedAt DESC 
        LIMIT :limit
    """)
    /**
     * Flow counterpart of getRecent. Each updateLastWatched call writes channels and so makes it
     * re-emit.
     */
    fun observeRecent(limit: Int = 20): Flow<List<ChannelEntity>>

    @Query("""
        SELECT * FROM channels
        WHERE isHidden = 0
        AND lastWatchedAt > 0
        AND categoryId NOT IN (SELECT id FROM categories WHERE isVisible = 0)
        ORDER BY lastWatchedAt DESC
        LIMIT :limit
    """)
    fun observeRecentVisible(limit: Int = 20): Flow<List<ChannelEntity>>

    @Query("""
        SELECT * FROM channels
        WHERE playlistId IN (SELECT id FROM playlists WHERE isEnabled = 1)
        AND isHidden = 0
        AND lastWatchedAt > 0
        AND categoryId NOT IN (SELECT id FROM categories WHERE isVisible = 0)
        ORDER BY lastWatchedAt DESC
        LIMIT :limit
    """)
    fun observeRecentVisibleFromEnabledPlaylists(limit: Int = 20): Flow<List<ChannelEntity>>
    
    @Query("""
        SELECT * FROM channels 
        ORDER BY userRating DESC, name ASC 
        LIMIT :limit
    """)
    /**
     * Has no filter, so unrated channels fill the list once rated ones run out. Channels with the
     * same rating fall back to name order.
     */
    suspend fun getTopRated(limit: Int = 20): List<ChannelEntity>
    
    @Query("""
        SELECT * FROM channels 
        WHERE name LIKE '%' || :query || '%' 
        ORDER BY number ASC, name ASC
    """)
    /**
     * Matches the query as a substring of name. SQLite LIKE ignores case for ASCII letters only,
     * and % or _ in the query act as wildcards. This query has no row cap, unlike searchVisible.
     */
    fun search(query: String): Flow<List<ChannelEntity>>

    @Query("""
        SELECT * FROM channels
        WHERE name LIKE '%' || :query || '%'
        AND isHidden = 0
        AND categoryId NOT IN (SELECT id FROM categories WHERE isVisible = 0)
        ORDER BY number ASC, name ASC
        LIMIT 50
    """)
    /**
     * Capped at 50 rows after filtering, taken in number-then-name order.
     */
    fun searchVisible(query: String): Flow<List<ChannelEntity>>

    @Query("""
        SELECT * FROM channels
        WHERE playlistId IN (SELECT id FROM playlists WHERE isEnabled = 1)
        AND name LIKE '%' || :query || '%'
        AND isHidden = 0
        AND categoryId NOT IN (SELECT id FROM categories WHERE isVisible = 0)
        ORDER BY number ASC, name ASC
        LIMIT 50
    """)
    fun searchVisibleFromEnabledPlaylists(query: String): Flow<List<ChannelEntity>>
    
    /**
     * LIMIT 1 has no ORDER BY here, so when several channels share a tvgId, SQLite decides which
     * one is returned.
     */
    @Query("SELECT * FROM channels WHERE tvgId = :tvgId LIMIT 1")
    suspend fun getByTvgId(tvgId: String): ChannelEntity?

    @Query("SELECT * FROM channels WHERE tvgId = :tvgId LIMIT 1")
    fun observeByTvgId(tvgId: String): Flow<ChannelEntity?>
    
    @Query("SELECT * FROM channels WHERE name = :name LIMIT 1")
    suspend fun getByName(name: String): ChannelEntity?
    
    @Query("SELECT * FROM channels WHERE tvgId = :tvgId AND name = :name LIMIT 1")
    suspend fun getByNameAndTvgId(name: String, tvgId: String): ChannelEntity?
    
    // ===== Update operations =====
    
    @Query("UPDATE channels SET isHidden = :hidden WHERE id = :id")
    suspend fun setHidden(id: Long, hidden: Boolean)

    /**
     * Clears the hidden flag on every channel. Category visibility is a separate column and stays
     * as it is.
     */
    @Query("UPDATE channels SET isHidden = 0")
    suspend fun unhideAll()
    
    @Query("UPDATE channels SET isFavorite = :favorite WHERE id = :id")
    suspend fun updateFavorite(id: Long, favorite: Boolean)
    
    /**
     * time is stored through Converters as epoch millis, so the lastWatchedAt > 0 filters in the
     * recent lists then include the row.
     */
    @Query("UPDATE channels SET lastWatchedAt = :time WHERE id = :id")
    suspend fun updateLastWatched(id: Long, time: Instant)

    /**
     * The increment runs inside SQL, so concurrent calls do not lose counts the way a
     * read-then-write from Kotlin could.
     */
    @Query("UPDATE channels SET playCount = playCount + 1 WHERE id = :id")
    suspend fun incrementPlayCount(id: Long)

    /**
     * Both columns change in one statement, so no reader sees the new time together with the old
     * count.
     */
    @Query("UPDATE channels SET playCount = playCount + 1, lastWatchedAt = :time WHERE id = :id")
    suspend fun updateLastWatchedAndIncrementPlayCount(id: Long, time: Instant)
    
    @Query("UPDATE channels SET userRating = :rating WHERE id = :id")
    suspend fun updateUserRating(id: Long, rating: Int)
    
    /**
     * Writes the given index as is, with no check against the channel's streams.
     */
    @Query("UPDATE channels SET currentStreamIndex = :streamIndex WHERE id = :channelId")
    suspend fun updateCurrentStream(channelId: Long, streamIndex: Int)

    // ===== History =====

    @Query("UPDATE channels SET lastWatchedAt = 0, playCount = 0")
    suspend fun clearWatchHistory()

    // ===== Statistics =====
    
    @Query("SELECT COUNT(*) FROM channels")
    suspend fun getCount(): Int
    
    @Query("SELECT COUNT(*) FROM channels WHERE categoryId = :categoryId")
    suspend fun getCountByCategory(categoryId: Long): Int
    
    @Query("SELECT COUNT(*) FROM channels WHERE isHidden = 1")
    suspend fun getHiddenCount(): Int

    // Channel navigation
    
    @Query("""
        SELECT * FROM channels 
        WHERE id > :id 
        ORDER BY id ASC 
        LIMIT 1
    """)
    /**
     * Steps by id, not by channel number or by any list's order. Returns null past the highest id,
     * with no wrap-around.
     */
    fun getNextChannel(id: Long): Flow<ChannelEntity?>
    
    @Query("""
        SELECT * FROM channels 
        WHERE id < :id 
        ORDER BY id DESC 
        LIMIT 1
    """)
    fun getPreviousChannel(id: Long): Flow<ChannelEntity?>
    
    @Query("""
        SELECT * FROM channels 
        WHERE id > :id 
        AND categoryId NOT IN (SELECT id FROM categories WHERE isVisible = 0)
        ORDER BY id ASC 
        LIMIT 1
    """)
    /**
     * Skips channels in hidden categories but not channels flagged isHidden.
     */
    fun getNextVisibleChannel(id: Long): Flow<ChannelEntity?>
    
    @Query("""
        SELECT * FROM channels 
        WHERE id < :id 
        AND categoryId NOT IN (SELECT id FROM categories WHERE isVisible = 0)
        ORDER BY id DESC 
        LIMIT 1
    """)
    fun getPreviousVisibleChannel(id: Long): Flow<ChannelEntity?>

    // ===== Channels with EPG, ordered by play count =====

    @Query("""
        SELECT * FROM channels
        WHERE isHidden = 0
        AND categoryId NOT IN (SELECT id FROM categories WHERE isVisible = 0)
        AND tvgId IS NOT NULL
        ORDER BY playCount DESC, lastWatchedAt DESC
        LIMIT :limit
    """)
    /**
     * Most-played channels come first, with ties broken by the most recent watch. Channels whose
     * tvgId is null are left out.
     */
    suspend fun getChannelsWithEpgByPlayCount(limit: Int): List<ChannelEntity>

    @Query("""
        SELECT * FROM channels
        WHERE playlistId IN (SELECT id FROM playlists WHERE isEnabled = 1)
        AND isHidden = 0
        AND categoryId NOT IN (SELECT id FROM categories WHERE isVisible = 0)
        AND tvgId IS NOT NULL
        ORDER BY playCount DESC, lastWatchedAt DESC
        LIMIT :limit
    """)
    /**
     * Adds the enabled-playlist check to the filters of getChannelsWithEpgByPlayCount.
     */
    suspend fun getVisibleChannelsWithEpgByPlayCount(limit: Int): List<ChannelEntity>

    @Query("""
        SELECT * FROM channels
        WHERE playlistId IN (SELECT id FROM playlists WHERE isEnabled = 1)
        AND isHidden = 0
        AND categoryId NOT IN (SELECT id FROM categories WHERE isVisible = 0)
        AND tvgId IS NOT NULL
        ORDER BY playCount DESC, lastWatchedAt DESC
        LIMIT :limit
    """)
    /**
     * Uses the same filters and order as getVisibleChannelsWithEpgByPlayCount, so both return the
     * same rows.
     */
    suspend fun getVisibleChannelsWithEpgByPlayCountFromEnabledPlaylists(limit: Int): List<ChannelEntity>
}
