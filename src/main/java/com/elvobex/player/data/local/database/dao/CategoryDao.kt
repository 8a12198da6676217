/*
 * Room queries over the categories table, mostly in pairs: observe methods return a Flow that
 * re-emits whenever the table changes, and suspend get methods read once. Every list comes sorted
 * by displayOrder, with name breaking ties, so reordering means writing displayOrder through
 * updateOrder; getMaxOrder gives the highest value in use. Inserts replace a row with a clashing
 * key. Visibility is a 0/1 flag that setVisible and unhideAll write and the hidden and visible
 * queries read.
 */
package com.elvobex.player.data.local.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.elvobex.player.data.local.database.entity.CategoryEntity
import com.elvobex.player.domain.model.CategoryType
import kotlinx.coroutines.flow.Flow

/**
 * Storage contract for categories. Methods that take an id, such as updateExpanded, updateOrder,
 * updateChannelCount and setVisible, address one category row by its id. The deleteBy variants
 * narrow the delete to a playlist or a type. A hidden category is one with isVisible = 0.
 */
@Dao
interface CategoryDao {
    @Query("SELECT * FROM categories ORDER BY displayOrder, name")
    fun observeAll(): Flow<List<CategoryEntity>>

    @Query("SELECT * FROM categories WHERE type = :type ORDER BY displayOrder, name")
    fun observeByType(type: CategoryType): Flow<List<CategoryEntity>>

    @Query("SELECT * FROM categories WHERE playlistId = :playlistId ORDER BY displayOrder, name")
    fun observeByPlaylist(playlistId: Long): Flow<List<CategoryEntity>>

    @Query("SELECT * FROM categories WHERE id = :id")
    fun observeById(id: Long): Flow<CategoryEntity?>

    @Query("SELECT * FROM categories WHERE parentId IS NULL ORDER BY displayOrder, name")
    fun observeRootCategories(): Flow<List<CategoryEntity>>

    @Query("SELECT * FROM categories WHERE parentId = :parentId ORDER BY displayOrder, name")
    fun observeChildren(parentId: Long): Flow<List<CategoryEntity>>

    @Query("SELECT * FROM categories WHERE isVisible = 1 ORDER BY displayOrder, name")
    fun observeAllVisible(): Flow<List<CategoryEntity>>

    @Query("SELECT * FROM categories ORDER BY displayOrder, name")
    suspend fun getAll(): List<CategoryEntity>

    @Query("SELECT * FROM categories WHERE type = :type ORDER BY displayOrder, name")
    suspend fun getByType(type: CategoryType): List<CategoryEntity>

    @Query("SELECT * FROM categories WHERE playlistId = :playlistId ORDER BY displayOrder, name")
    suspend fun getByPlaylist(playlistId: Long): List<CategoryEntity>

    @Query("SELECT * FROM categories WHERE id = :id")
    suspend fun getById(id: Long): CategoryEntity?

    @Query("SELECT * FROM categories WHERE name = :name AND type = :type LIMIT 1")
    suspend fun getByNameAndType(name: String, type: CategoryType): CategoryEntity?

    @Query("SELECT * FROM categories WHERE parentId IS NULL ORDER BY displayOrder, name")
    suspend fun getRootCategories(): List<CategoryEntity>

    @Query("SELECT * FROM categories WHERE parentId = :parentId ORDER BY displayOrder, name")
    suspend fun getChildren(parentId: Long): List<CategoryEntity>

    /**
     * Null when the table is empty, since MAX over no rows is NULL.
     */
    @Query("SELECT MAX(displayOrder) FROM categories")
    suspend fun getMaxOrder(): Int?

    @Query("SELECT COUNT(*) FROM categories")
    suspend fun getCount(): Int

    @Query("SELECT COUNT(*) FROM categories WHERE type = :type")
    suspend fun getCountByType(type: CategoryType): Int

    /**
     * The query is matched as a substring anywhere in the name; SQLite's LIKE ignores case for
     * ASCII letters by default.
     */
    @Query("SELECT * FROM categories WHERE name LIKE '%' || :query || '%' ORDER BY displayOrder, name")
    fun search(query: String): Flow<List<CategoryEntity>>

    /**
     * REPLACE deletes a stored row whose key clashes and then inserts this one, returning its row
     * id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(category: CategoryEntity): Long

    /**
     * The ids come back in the order of the input list.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(categories: List<CategoryEntity>): List<Long>

    /**
     * Writes every column of the row with the entity's id, so stale fields in the entity overwrite
     * newer stored values.
     */
    @Update
    suspend fun update(category: CategoryEntity)

    @Delete
    suspend fun delete(category: CategoryEntity)

    @Query("DELETE FROM categories WHERE id = :id")
    suspend fun deleteById(id: Long)

    @Query("DELETE FROM categories WHERE playlistId = :playlistId")
    suspend fun deleteByPlaylistId(playlistId: Long)

    @Query("DELETE FROM categories")
    suspend fun deleteAll()

    /**
     * Removes the categories of one type across all playlists.
     */
    @Query("DELETE FROM categories WHERE type = :type")
    suspend fun deleteByType(type: CategoryType)

    @Query("UPDATE categories SET isExpanded = :expanded WHERE id = :id")
    suspend fun updateExpanded(id: Long, expanded: Boolean)

    @Query("UPDATE categories SET displayOrder = :newOrder WHERE id = :id")
    suspend fun updateOrder(id: Long, newOrder: Int)

    @Query("UPDATE categories SET channelCount = :count WHERE id = :id")
    suspend fun updateChannelCount(id: Long, count: Int)

    /**
     * Booleans are bound as 1 and 0, matching the isVisible = 1 and isVisible = 0 tests in the
     * queries here.
     */
    @Query("UPDATE categories SET isVisible = :visible WHERE id = :id")
    suspend fun setVisible(id: Long, visible: Boolean)

    @Query("UPDATE categories SET isVisible = 1 WHERE isVisible = 0")
    suspend fun unhideAll()

    /**
     * The same rows as getHidden, emitted again on each change to the table.
     */
    @Query("SELECT * FROM categories WHERE isVisible = 0 ORDER BY displayOrder, name")
    fun observeHidden(): Flow<List<CategoryEntity>>

    @Query("SELECT * FROM categories WHERE isVisible = 0 ORDER BY displayOrder, name")
    suspend fun getHidden(): List<CategoryEntity>

    /**
     * Combines the root test of observeRootCategories with the visibility test of
     * observeAllVisible.
     */
    @Query("SELECT * FROM categories WHERE parentId IS NULL AND isVisible = 1 ORDER BY displayOrder, name")
    fun observeRootCategoriesVisible(): Flow<List<CategoryEntity>>

    @Query("SELECT COUNT(*) FROM categories WHERE isVisible = 0")
    suspend fun getHiddenCount(): Int

    /**
     * One-shot form of search, limited to visible rows.
     */
    @Query("SELECT * FROM categories WHERE isVisible = 1 AND name LIKE '%' || :query || '%' ORDER BY displayOrder, name")
    suspend fun searchVisible(query: String): List<CategoryEntity>
}
