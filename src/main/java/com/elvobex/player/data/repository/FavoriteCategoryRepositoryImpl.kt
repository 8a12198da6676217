/*
 * Adapts the favorite-category DAO and the stream DAO to the domain repository, turning stored
 * entities into domain models. Each suspend method wraps its work in try/catch and returns
 * Result.Success, or Result.Error carrying the caught exception. Category reads add a channel
 * count with a separate count query per category. Channel reads attach each channel's streams from
 * the stream DAO. The observe methods map DAO flows the same way, but their exceptions reach the
 * collector instead of becoming Result.Error.
 */
package com.elvobex.player.data.repository

import com.elvobex.player.data.local.database.dao.FavoriteCategoryDao
import com.elvobex.player.data.local.database.dao.StreamDao
import com.elvobex.player.data.local.database.entity.FavoriteCategoryEntity
import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.FavoriteCategory
import com.elvobex.player.domain.repository.FavoriteCategoryRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class FavoriteCategoryRepositoryImpl(
    private val favoriteCategoryDao: FavoriteCategoryDao,
    private val streamDao: StreamDao
) : FavoriteCategoryRepository {
    
    override suspend fun addChannelToCategory(channelId: Long, categoryId: Long): Result<Unit> {
        return try {
            favoriteCategoryDao.addChannelToCategory(channelId, categoryId)
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
    
    override suspend fun createCategory(
        name: String,
        icon: String,
        color: String
    ): Result<FavoriteCategory> {
        return try {
            // New categories are placed after the last existing one
            val maxSortOrder = favoriteCategoryDao.getMaxSortOrder() ?: -1
            val entity = FavoriteCategoryEntity(
                name = name,
                icon = icon,
                color = color,
                sortOrder = maxSortOrder + 1
            )
            val id = favoriteCategoryDao.insertCategory(entity)
            // The entity was built without an id, so it is copied with the key returned by
            // insertCategory before conversion; the caller then receives the stored id.
            val category = entity.copy(id = id).toDomain()
            Result.Success(category)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
    
    override suspend fun deleteCategory(categoryId: Long): Result<Unit> {
        return try {
            // Memberships are cleared before the category row is deleted. If the delete then
            // throws, the links are already gone and Error is returned.
            favoriteCategoryDao.removeAllChannelsFromCategory(categoryId)
            favoriteCategoryDao.deleteCategoryById(categoryId)
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
    
    override suspend fun getAllCategories(): Result<List<FavoriteCategory>> {
        return try {
            // One count query runs per category, so n categories take n + 1 DAO calls.
            val categories = favoriteCategoryDao.getAllCategories().map { entity ->
                val count = favoriteCategoryDao.getChannelCountInCategory(entity.id)
                entity.toDomain().copy(channelCount = count)
            }
            Result.Success(categories)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
    
    override suspend fun getCategoriesForChannel(channelId: Long): Result<List<FavoriteCategory>> {
        return try {
            val categories = favoriteCategoryDao.getCategoriesForChannel(channelId)
                .map { it.toDomain() }
            Result.Success(categories)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
    
    override suspend fun getCategoryById(categoryId: Long): Result<FavoriteCategory?> {
        return try {
            // An unknown id gives Success(null), not Error; the count query runs only when the
            // category exists.
            val category = favoriteCategoryDao.getCategoryById(categoryId)?.let { entity ->
                val count = favoriteCategoryDao.getChannelCountInCategory(entity.id)
                entity.toDomain().copy(channelCount = count)
            }
            Result.Success(category)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
    
    override suspend fun getChannelsInCategory(categoryId: Long): Result<List<Channel>> {
        return try {
            val channels = favoriteCategoryDao.getChannelsInCategory(categoryId).map { entity ->
                val streams = streamDao.getByChannel(entity.id).map { it.toDomain() }
                entity.toDomain(streams)
            }
            Result.Success(channels)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
    
    override suspend fun removeChannelFromCategory(channelId: Long, categoryId: Long): Result<Unit> {
        return try {
            favoriteCategoryDao.removeChannelFromCategory(channelId, categoryId)
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
    
    override suspend fun reorderCategories(categoryIds: List<Long>): Result<Unit> {
        return try {
            // A category's list index becomes its sortOrder: [7, 3] gives 7 order 0 and 3 order 1.
            // Ids not found are skipped but still use up an index, so [7, 99, 3] gives 3 order 2.
            // Updates run one by one, so an exception leaves the earlier ones applied.
            categoryIds.forEachIndexed { index, id ->
                favoriteCategoryDao.getCategoryById(id)?.let { category ->
                    favoriteCategoryDao.updateCategory(
                        category.copy(sortOrder = index)
                    )
                }
            }
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
    
    override suspend fun reorderChannelsInCategory(
        categoryId: Long,
        channelIds: List<Long>
    ): Result<Unit> {
        return try {
            // Each channel's index in the list becomes its position within this category. As with
            // categories, the updates are separate calls, and a failure partway keeps the earlier
            // ones.
            channelIds.forEachIndexed { index, channelId ->
                favoriteCategoryDao.updateChannelOrderInCategory(channelId, categoryId, index)
            }
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
    
    override suspend fun setChannelCategories(
        channelId: Long,
        categoryIds: List<Long>
    ): Result<Unit> {
        return try {
            // The whole id list goes to the DAO in a single call. An empty list is passed through
            // unchanged.
            favoriteCategoryDao.setChannelCategories(channelId, categoryIds)
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
    
    override suspend fun updateCategory(category: FavoriteCategory): Result<Unit> {
        return try {
            // The domain object is turned back into an entity with fromDomain, and that entity is
            // handed to the DAO update.
            favoriteCategoryDao.updateCategory(FavoriteCategoryEntity.fromDomain(category))
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
    
    override fun observeAllCategories(): Flow<List<FavoriteCategory>> {
        // Counts are queried inside the map on every emission, so each list reflects membership at
        // that moment. A membership change alone updates the counts only if it also makes this
        // flow emit.
        return favoriteCategoryDao.observeAllCategories().map { entities ->
            entities.map { entity ->
                val count = favoriteCategoryDao.getChannelCountInCategory(entity.id)
                entity.toDomain().copy(channelCount = count)
            }
        }
    }
    
    override fun observeCategoriesForChannel(channelId: Long): Flow<List<FavoriteCategory>> {
        return favoriteCategoryDao.observeCategoriesForChannel(channelId).map { entities ->
            entities.map { it.toDomain() }
        }
    }
    
    override fun observeChannelsInCategory(categoryId: Long): Flow<List<Channel>> {
        // Streams are read when the channel list emits. A stream change alone is not seen until
        // the channel flow emits again.
        return favoriteCategoryDao.observeChannelsInCategory(categoryId).map { entities ->
            entities.map { entity ->
                val streams = streamDao.getByChannel(entity.id).map { it.toDomain() }
                entity.toDomain(streams)
            }
        }
    }
}
