/*
 * Backup record of one named favorite category.
 */
package com.elvobex.player.domain.model.backup

/**
 * Only id, name and createdAt are required; icon, color and sortOrder have defaults.
 */
data class BackupFavoriteCategory(
    val id: Long,
    val name: String,
    val icon: String = "\uD83D\uDCC1",
    val color: String = "#2196F3",
    val sortOrder: Int = 0,
    val createdAt: String
)
