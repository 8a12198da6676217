/*
 * Room queries that link channels to user-made favourite categories through the
 * channel_favorite_categories join table, whose rows also carry each channel's position in a
 * category. addChannelToCategory places a channel after the last one, updateChannelOrderInCategory
 * moves it, and setChannelCategories does removal and addition in one transaction. Reads join in
 * either direction: the categories a channel is in, or the channels a category holds.
 */
package com.elvobex.player.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.elvobex.player.data.local.database.entity.ChannelEntity
import com.elvobex.player.data.local.database.entity.ChannelFavoriteCategoryCrossRef
import com.elvobex.player.data.local.database.entity.FavoriteCategoryEntity
import kotlinx.coroutines.flow.Flow

/**
 * User-made favourite categories and the channels put into them. Categories are listed by their
 * sortOrder, the channels of a category by their position (the link's sortOrder).
 */
@Dao
interface FavoriteCategoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategory(category: FavoriteCategoryEntity): Long

    @Update
    suspend fun updateCategory(category: FavoriteCategoryEntity)

    @Query("DELETE FROM favorite_categories WHERE id = :categoryId")
    suspend fun deleteCategoryById(categoryId: Long)

    @Query("SELECT * FROM favorite_categories ORDER BY sortOrder, name")
    suspend fun getAllCategories(): List<FavoriteCategoryEntity>

    @Query("SELECT * FROM favorite_categories ORDER BY sortOrder, name")
    fun observeAllCategories(): Flow<List<FavoriteCategoryEntity>>

    @Query("SELECT * FROM favorite_categories WHERE id = :id")
    suspend fun getCategoryById(id: Long): FavoriteCategoryEntity?

    /** Null while no category exists. */
    @Query("SELECT MAX(sortOrder) FROM favorite_categories")
    suspend fun getMaxSortOrder(): Int?

    @Query("SELECT COUNT(*) FROM channel_favorite_categories WHERE categoryId = :categoryId")
    suspend fun getChannelCountInCategory(categoryId: Long): Int

    @Query("SELECT fc.* FROM favorite_categories fc INNER JOIN channel_favorite_categories cfc ON fc.id = cfc.categoryId WHERE cfc.channelId = :channelId ORDER BY fc.sortOrder, fc.name")
    suspend fun getCategoriesForChannel(channelId: Long): List<FavoriteCategoryEntity>

    @Query("SELECT fc.* FROM favorite_categories fc INNER JOIN channel_favorite_categories cfc ON fc.id = cfc.categoryId WHERE cfc.channelId = :channelId ORDER BY fc.sortOrder, fc.name")
    fun observeCategoriesForChannel(channelId: Long): Flow<List<FavoriteCategoryEntity>>

    /**
     * Channels that share a position are ordered by name.
     */
    @Query("SELECT c.* FROM channels c INNER JOIN channel_favorite_categories cfc ON c.id = cfc.channelId WHERE cfc.categoryId = :categoryId ORDER BY cfc.sortOrder, c.name")
    suspend fun getChannelsInCategory(categoryId: Long): List<ChannelEntity>

    @Query("SELECT c.* FROM channels c INNER JOIN channel_favorite_categories cfc ON c.id = cfc.channelId WHERE cfc.categoryId = :categoryId ORDER BY cfc.sortOrder, c.name")
    fun observeChannelsInCategory(categoryId: Long): Flow<List<ChannelEntity>>

    /**
     * A clashing row is replaced, so its stored sortOrder is overwritten, whereas
     * addChannelToCategory ignores a clash.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChannelCategoryRelation(crossRef: ChannelFavoriteCategoryCrossRef)

    /**
     * Appends the channel at the end of the category. A channel already in it keeps its place.
     */
    @Query("INSERT OR IGNORE INTO channel_favorite_categories (channelId, categoryId, sortOrder) SELECT :channelId, :categoryId, COALESCE(MAX(sortOrder) + 1, 0) FROM channel_favorite_categories WHERE categoryId = :categoryId")
    suspend fun addChannelToCategory(channelId: Long, categoryId: Long)

    /**
     * Removing a channel leaves a gap in the remaining positions; the next add still goes after
     * the highest one.
     */
    @Query("DELETE FROM channel_favorite_categories WHERE channelId = :channelId AND categoryId = :categoryId")
    suspend fun removeChannelFromCategory(channelId: Long, categoryId: Long)

    @Query("DELETE FROM channel_favorite_categories WHERE categoryId = :categoryId")
    suspend fun removeAllChannelsFromCategory(categoryId: Long)

    @Query("DELETE FROM channel_favorite_categories WHERE channelId = :channelId")
    suspend fun removeChannelFromAllCategories(channelId: Long)

    /**
     * Only this one link changes and the other channels keep their positions, so two channels may
     * share a value.
     */
    @Query("UPDATE channel_favorite_categories SET sortOrder = :sortOrder WHERE channelId = :channelId AND categoryId = :categoryId")
    suspend fun updateChannelOrderInCategory(channelId: Long, categoryId: Long, sortOrder: Int)

    /**
     * Makes categoryIds the channel's whole set of favourite categories, in one transaction: the
     * channel leaves the others and is appended to the new ones.
     */
    @Transaction
    suspend fun setChannelCategories(channelId: Long, categoryIds: List<Long>) {
        // Example: a channel in categories 1 and 2, given [2, 3], leaves category 1 here.
        getCategoriesForChannel(channelId)
            .filter { it.id !in categoryIds }
            .forEach { removeChannelFromCategory(channelId, it.id) }
        // The add to category 2 is ignored, so the channel keeps its place there. In category 3 it
        // takes MAX(sortOrder) + 1, for example 3 after positions 0, 1 and 2, or 0 in an empty
        // category, where MAX over no rows is null. An empty categoryIds removes the channel from
        // every category.
        categoryIds.forEach { addChannelToCategory(channelId, it) }
    }
}
