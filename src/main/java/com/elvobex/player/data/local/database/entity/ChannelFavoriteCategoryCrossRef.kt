/*
 * Room join table between channels and favourite categories: the composite key of channelId and
 * categoryId lets each channel appear at most once per category, and the indexed sortOrder orders
 * the channels inside one category.
 */
package com.elvobex.player.data.local.database.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

/**
 * Puts a channel into a favourite category at a position (sortOrder). Deleting either side
 * deletes the link.
 */
@Entity(
    tableName = "channel_favorite_categories",
    primaryKeys = ["channelId", "categoryId"],
    foreignKeys = [
        ForeignKey(
            entity = ChannelEntity::class,
            parentColumns = ["id"],
            childColumns = ["channelId"],
            onDelete = ForeignKey.CASCADE,
        ),
        ForeignKey(
            entity = FavoriteCategoryEntity::class,
            parentColumns = ["id"],
            childColumns = ["categoryId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [Index("channelId"), Index("categoryId"), Index("sortOrder")]
)
/**
 * Links created without a position all get sortOrder 0, so they tie with each other.
 */
data class ChannelFavoriteCategoryCrossRef(
    val channelId: Long,
    val categoryId: Long,
    val sortOrder: Int = 0
)
