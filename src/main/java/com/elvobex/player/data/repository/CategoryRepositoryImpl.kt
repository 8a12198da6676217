/*
 * Translates between the domain Category model and CategoryEntity rows held through CategoryDao.
 * Observe methods return DAO flows whose each emitted entity list is mapped to domain objects, so
 * collectors get a fresh list on every DAO emission. Most suspend operations catch any Exception
 * from the DAO or mapping and return Result.Error instead of throwing. getCategoryCount,
 * searchVisibleCategories, getHiddenCategories and getHiddenCategoryCount return plain values, so
 * their exceptions reach the caller. getOrCreateCategory is the one method that chains several DAO
 * calls: lookup, max-order read, insert and reread.
 */
package com.elvobex.player.data.repository

import com.elvobex.player.data.local.database.dao.CategoryDao
import com.elvobex.player.data.local.database.entity.CategoryEntity
import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.Category
import com.elvobex.player.domain.model.CategoryType
import com.elvobex.player.domain.repository.CategoryRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Implementation of CategoryRepository backed by CategoryDao.
 */
class CategoryRepositoryImpl(
    private val categoryDao: CategoryDao
) : CategoryRepository {

    override fun observeAllCategories(): Flow<List<Category>> {
        return categoryDao.observeAll().map { entities ->
            entities.map { it.toDomain() }
        }
    }

    override fun observeVisibleCategories(): Flow<List<Category>> {
        return categoryDao.observeAllVisible().map { entities ->
            entities.map { it.toDomain() }
        }
    }

    override fun observeCategoriesByType(type: CategoryType): Flow<List<Category>> {
        return categoryDao.observeByType(type).map { entities ->
            entities.map { it.toDomain() }
        }
    }

    override fun observeCategoriesByPlaylist(playlistId: Long): Flow<List<Category>> {
        return categoryDao.observeByPlaylist(playlistId).map { entities ->
            entities.map { it.toDomain() }
        }
    }

    override fun observeRootCategories(): Flow<List<Category>> {
        return categoryDao.observeRootCategories().map { entities ->
            entities.map { it.toDomain() }
        }
    }

    override fun observeChildCategories(parentId: Long): Flow<List<Category>> {
        return categoryDao.observeChildren(parentId).map { entities ->
            entities.map { it.toDomain() }
        }
    }

    override suspend fun getCategory(id: Long): Result<Category?> {
        return try {
            val entity = categoryDao.getById(id)
            // A missing row gives Success(null), keeping "not found" separate from Error.
            Result.Success(entity?.toDomain())
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun saveCategory(category: Category): Result<Long> {
        return try {
            val entity = CategoryEntity.fromDomain(category)
            // The Long returned by insert is passed through unchanged as the result.
            val id = categoryDao.insert(entity)
            Result.Success(id)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun saveCategories(categories: List<Category>): Result<List<Long>> {
        return try {
            // An empty input list maps to an empty entity list, which is still handed to
            // insertAll.
            val entities = categories.map { CategoryEntity.fromDomain(it) }
            val ids = categoryDao.insertAll(entities)
            Result.Success(ids)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun deleteCategory(id: Long): Result<Unit> {
        return try {
            categoryDao.deleteById(id)
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun deleteCategoriesByPlaylist(playlistId: Long): Result<Unit> {
        return try {
            categoryDao.deleteByPlaylistId(playlistId)
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun deleteCategoriesByType(type: CategoryType): Result<Unit> {
        return try {
            categoryDao.deleteByType(type)
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    /**
     * Returns an existing category when one matches, otherwise inserts a new one and returns it as
     * stored.
     */
    override suspend fun getOrCreateCategory(
        name: String,
        type: CategoryType,
        playlistId: Long?
    ): Result<Category> {
        return try {
            // Matching uses only name and type, so playlistId plays no part in the lookup: an
            // existing category with the same name and type is returned even if its playlistId
            // differs from the argument.
            val existing = categoryDao.getByNameAndType(name, type)
            if (existing != null) {
                return Result.Success(existing.toDomain())
            }

            // Create new category placed after the current highest order
            val maxOrder = categoryDao.getMaxOrder() ?: 0
            // With no rows getMaxOrder yields null, so the first category gets displayOrder 1; if
            // the highest order is 7 the new one gets 8.
            val newCategory = CategoryEntity(
                name = name,
                type = type,
                displayOrder = maxOrder + 1,
                playlistId = playlistId
            )
            val id = categoryDao.insert(newCategory)
            // Reading back gives a Category carrying the generated id and any entity defaults; if
            // the row is not found, !! throws and the catch turns it into Result.Error.
            val inserted = categoryDao.getById(id)!!
            
            Result.Success(inserted.toDomain())
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    /**
     * Not wrapped in try, so DAO failures propagate to the caller.
     */
    override suspend fun getCategoryCount(): Int = categoryDao.getCount()

    override suspend fun setExpanded(id: Long, isExpanded: Boolean): Result<Unit> {
        return try {
            categoryDao.updateExpanded(id, isExpanded)
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun updateOrder(id: Long, order: Int): Result<Unit> {
        return try {
            // Only this row's order is written; other categories keep their orders, so equal
            // orders can result.
            categoryDao.updateOrder(id, order)
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    /**
     * Stores the count as given; it is not recomputed from channel data here.
     */
    override suspend fun updateChannelCount(id: Long, count: Int): Result<Unit> {
        return try {
            categoryDao.updateChannelCount(id, count)
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun getAllCategories(): Result<List<Category>> {
        return try {
            val entities = categoryDao.getAll()
            Result.Success(entities.map { it.toDomain() })
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun searchVisibleCategories(query: String): List<Category> {
        // One-shot and unwrapped, unlike searchCategories below, which streams results and stays
        // live.
        return categoryDao.searchVisible(query).map { it.toDomain() }
    }

    override fun searchCategories(query: String): Flow<List<Category>> {
        return categoryDao.search(query).map { entities ->
            entities.map { it.toDomain() }
        }
    }

    // ==================== Visibility Management ====================

    override fun observeHiddenCategories(): Flow<List<Category>> {
        // Emits the hidden set on every DAO emission, for example after hideCategory or
        // showCategory.
        return categoryDao.observeHidden().map { entities ->
            entities.map { it.toDomain() }
        }
    }

    override suspend fun getHiddenCategories(): List<Category> {
        return categoryDao.getHidden().map { it.toDomain() }
    }

    override suspend fun hideCategory(id: Long): Result<Unit> {
        return try {
            // Hiding and showing are the same DAO call with false or true.
            categoryDao.setVisible(id, false)
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun showCategory(id: Long): Result<Unit> {
        return try {
            categoryDao.setVisible(id, true)
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun unhideAllCategories(): Result<Unit> {
        return try {
            // Clears the hidden state in a single DAO call rather than looping over ids.
            categoryDao.unhideAll()
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun getHiddenCategoryCount(): Int {
        // Returned raw; exceptions propagate like getCategoryCount.
        return categoryDao.getHiddenCount()
    }


}
