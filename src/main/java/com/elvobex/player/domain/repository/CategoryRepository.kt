/*
 * Declares category access in two styles: the observe methods and searchCategories return a Flow
 * for the caller to collect, while the suspend methods answer once. Most writes come back as
 * Result<Unit>, but the counts and searchVisibleCategories return plain values, so their failures
 * are not wrapped. Categories nest through parent and child ids, belong to a playlist or to none,
 * and carry a hidden flag with its own queries and counts.
 */
package com.elvobex.player.domain.repository

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.Category
import com.elvobex.player.domain.model.CategoryType
import kotlinx.coroutines.flow.Flow

/**
 * Repository for channel/stream categories (groups).
 */
interface CategoryRepository {
    fun observeAllCategories(): Flow<List<Category>>
    fun observeVisibleCategories(): Flow<List<Category>>
    fun observeCategoriesByType(type: CategoryType): Flow<List<Category>>
    fun observeCategoriesByPlaylist(playlistId: Long): Flow<List<Category>>
    fun observeRootCategories(): Flow<List<Category>>
    fun observeChildCategories(parentId: Long): Flow<List<Category>>
    suspend fun getCategory(id: Long): Result<Category?>
    suspend fun saveCategory(category: Category): Result<Long>
    suspend fun saveCategories(categories: List<Category>): Result<List<Long>>
    suspend fun deleteCategory(id: Long): Result<Unit>
    suspend fun deleteCategoriesByPlaylist(playlistId: Long): Result<Unit>
    suspend fun deleteCategoriesByType(type: CategoryType): Result<Unit>
    /**
     * Unlike getCategory, the Result here holds a non-null Category, so a missing category cannot
     * come back as null; playlistId itself may be null.
     */
    suspend fun getOrCreateCategory(name: String, type: CategoryType, playlistId: Long?): Result<Category>
    suspend fun getCategoryCount(): Int
    suspend fun setExpanded(id: Long, isExpanded: Boolean): Result<Unit>
    suspend fun updateOrder(id: Long, order: Int): Result<Unit>
    suspend fun updateChannelCount(id: Long, count: Int): Result<Unit>
    suspend fun getAllCategories(): Result<List<Category>>
    suspend fun searchVisibleCategories(query: String): List<Category>
    fun searchCategories(query: String): Flow<List<Category>>
    fun observeHiddenCategories(): Flow<List<Category>>
    suspend fun getHiddenCategories(): List<Category>
    suspend fun hideCategory(id: Long): Result<Unit>
    suspend fun showCategory(id: Long): Result<Unit>
    suspend fun unhideAllCategories(): Result<Unit>
    suspend fun getHiddenCategoryCount(): Int
}
