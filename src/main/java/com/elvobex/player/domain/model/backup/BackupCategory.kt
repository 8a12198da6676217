/*
 * Holds a category entry for backups, with defaults for type, icon, order, visibility and channel
 * count.
 */
package com.elvobex.player.domain.model.backup

import com.elvobex.player.domain.model.CategoryType

/**
 * Only id, name and createdAt must be given; createdAt is a String, and parentId and playlistId
 * are null when unset.
 */
data class BackupCategory(
    val id: Long,
    val name: String,
    val type: CategoryType = CategoryType.IMPORTED,
    val iconUrl: String? = null,
    val displayOrder: Int = 0,
    val isVisible: Boolean = true,
    val channelCount: Int = 0,
    val parentId: Long? = null,
    val playlistId: Long? = null,
    val createdAt: String
)
