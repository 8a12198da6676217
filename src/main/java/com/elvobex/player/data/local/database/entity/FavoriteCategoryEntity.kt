/*
 * Stores a favorite category as a Room row in favorite_categories and converts it to and from the
 * domain FavoriteCategory, copying every field unchanged in both directions.
 */
package com.elvobex.player.data.local.database.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.elvobex.player.domain.model.FavoriteCategory
import java.time.Instant

/**
 * The indexes on name and sortOrder speed queries that filter or sort by those columns, and the
 * default id of 0 lets Room generate a new key on insert.
 */
@Entity(tableName = "favorite_categories", indices = [Index("name"), Index("sortOrder")])
data class FavoriteCategoryEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val name: String,
    val icon: String = "📁",
    val color: String = "#2196F3",
    val sortOrder: Int = 0,
    val createdAt: Instant = Instant.now()
) {
    fun toDomain(): FavoriteCategory = FavoriteCategory(
        id = id,
        name = name,
        icon = icon,
        color = color,
        sortOrder = sortOrder,
        createdAt = createdAt
    )

    companion object {
        // Copies the domain id as is, so a category with id 0 still gets a freshly generated key
        // when inserted.
        fun fromDomain(category: FavoriteCategory): FavoriteCategoryEntity = FavoriteCategoryEntity(
            id = category.id,
            name = category.name,
            icon = category.icon,
            color = category.color,
            sortOrder = category.sortOrder,
            createdAt = category.createdAt
        )
    }
}
