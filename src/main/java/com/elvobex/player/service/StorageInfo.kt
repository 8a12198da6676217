/*
 * Holds one storage location's byte counts and availability, and renders free and total space as
 * text in 1024-based units.
 */
package com.elvobex.player.service

import com.elvobex.player.domain.model.StorageLocation

/**
 * Informations sur un stockage
 */
data class StorageInfo(
    val location: StorageLocation,
    val name: String,
    val path: String,
    val totalSpace: Long,
    val freeSpace: Long,
    val isAvailable: Boolean,
    val networkServerCount: Int = 0
) {
    val freeSpaceDisplay: String
        get() = when {
            freeSpace < 1024 -> "$freeSpace B"
            // Whole-number division truncates, so 1,572,864 bytes shows as "1 MB", not 1.5.
            freeSpace < 1024 * 1024 -> "${freeSpace / 1024} KB"
            // Only the GB tier keeps one decimal, formatted in the default locale.
            freeSpace < 1024 * 1024 * 1024 -> "${freeSpace / (1024 * 1024)} MB"
            else -> String.format("%.1f GB", freeSpace / (1024.0 * 1024.0 * 1024.0))
        }

    /**
     * Uses the same thresholds and truncation as free space.
     */
    val totalSpaceDisplay: String
        get() = when {
            totalSpace < 1024 -> "$totalSpace B"
            totalSpace < 1024 * 1024 -> "${totalSpace / 1024} KB"
            totalSpace < 1024 * 1024 * 1024 -> "${totalSpace / (1024 * 1024)} MB"
            else -> String.format("%.1f GB", totalSpace / (1024.0 * 1024.0 * 1024.0))
        }
}
