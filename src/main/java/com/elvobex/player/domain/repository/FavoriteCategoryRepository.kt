/*
 * A channel can sit in several favourite categories, since getCategoriesForChannel returns a list.
 * Membership changes one link at a time through add and remove, or for one channel in a single
 * call through setChannelCategories with a list of category ids. Order is set by passing lists of
 * ids to the two reorder methods. createCategory returns the created FavoriteCategory, so the
 * caller gets it back without a further lookup.
 */
package com.elvobex.player.domain.repository

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.FavoriteCategory
import kotlinx.coroutines.flow.Flow

/**
 * Repository for the user's favourite categories (groups of favourite channels).
 * The methods that return Flow are for observing; the others suspend.
 */
interface FavoriteCategoryRepository {
    suspend fun addChannelToCategory(channelId: Long, categoryId: Long): Result<Unit>
    suspend fun createCategory(name: String, icon: String, color: String): Result<FavoriteCategory>
    suspend fun deleteCategory(categoryId: Long): Result<Unit>
    suspend fun getAllCategories(): Result<List<FavoriteCategory>>
    suspend fun getCategoriesForChannel(channelId: Long): Result<List<FavoriteCategory>>
    suspend fun getCategoryById(categoryId: Long): Result<FavoriteCategory?>
    suspend fun getChannelsInCategory(categoryId: Long): Result<List<Channel>>
    suspend fun removeChannelFromCategory(channelId: Long, categoryId: Long): Result<Unit>
    suspend fun reorderCategories(categoryIds: List<Long>): Result<Unit>
    suspend fun reorderChannelsInCategory(categoryId: Long, channelIds: List<Long>): Result<Unit>
    suspend fun setChannelCategories(channelId: Long, categoryIds: List<Long>): Result<Unit>
    suspend fun updateCategory(category: FavoriteCategory): Result<Unit>
    fun observeAllCategories(): Flow<List<FavoriteCategory>>
    fun observeCategoriesForChannel(channelId: Long): Flow<List<FavoriteCategory>>
    fun observeChannelsInCategory(categoryId: Long): Flow<List<Channel>>
}
