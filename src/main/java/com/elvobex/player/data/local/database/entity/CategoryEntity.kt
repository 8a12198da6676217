package com.elvobex.player.data.local.database.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.elvobex.player.domain.model.Category
import com.elvobex.player.domain.model.CategoryType
import java.time.Instant

/**
 * parentId links a child to its parent category; the schema keeps no foreign key on it.
 */
@Entity(
    tableName = "categories",
    indices = [
        Index(value = ["name"]),
        Index(value = ["type"]),
        Index(value = ["parentId"]),
        Index(value = ["playlistId"]),
        Index(value = ["playlistId", "type", "isVisible"]),
    ]
)
data class CategoryEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val name: String,
    val type: CategoryType = CategoryType.IMPORTED,
    val iconUrl: String? = null,
    val displayOrder: Int = 0,
    val isVisible: Boolean = true,
    val isExpanded: Boolean = false,
    val channelCount: Int = 0,
    val parentId: Long? = null,
    val playlistId: Long? = null,
    val createdAt: Instant = Instant.now(),
) {
    /**
     * isExpanded and playlistId are not passed on, because the domain Category built here takes no
     * such fields.
     */
    fun toDomain(): com.elvobex.player.domain.model.Category {
        return com.elvobex.player.domain.model.Category(
            id = id,
            name = name,
            type = type,
            iconUrl = iconUrl,
            order = displayOrder,
            isVisible = isVisible,
            channelCount = channelCount,
            parentId = parentId,
            createdAt = createdAt,
        )
    }

    companion object {
        /**
         * The domain model supplies no expansion state or playlist, so the row gets isExpanded
         * false and playlistId null. An id of 0 lets Room generate a new key on insert.
         */
        fun fromDomain(category: com.elvobex.player.domain.model.Category): CategoryEntity {
            return CategoryEntity(
                id = category.id,
                name = category.name,
                type = category.type,
                iconUrl = category.iconUrl,
                displayOrder = category.order,
                isVisible = category.isVisible,
                isExpanded = false,
                channelCount = category.channelCount,
                parentId = category.parentId,
                playlistId = null,
                createdAt = category.createdAt,
            )
        }
    }
}
