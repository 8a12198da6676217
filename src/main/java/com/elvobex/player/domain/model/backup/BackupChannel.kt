/*
 * Holds one channel's backup fields as plain values, keeping timestamps as strings.
 */
package com.elvobex.player.domain.model.backup

/**
 * Only id, name and createdAt have no defaults and must be given.
 */
data class BackupChannel(
    val id: Long,
    val name: String,
    val number: Int? = null,
    val logoUrl: String? = null,
    val playlistId: Long? = null,
    val categoryId: Long? = null,
    val categoryName: String? = null,
    val tvgId: String? = null,
    val tvgName: String? = null,
    val isFavorite: Boolean = false,
    val isHidden: Boolean = false,
    val currentStreamIndex: Int = 0,
    val lastWatchedAt: String? = null,
    val playCount: Int = 0,
    val createdAt: String,
)
