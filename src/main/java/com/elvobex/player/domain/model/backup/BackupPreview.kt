/*
 * Describes a backup's versions, export date, item counts and compatibility; warnings default to
 * empty.
 */
package com.elvobex.player.domain.model.backup

data class BackupPreview(
    val version: String,
    val exportDate: String,
    val appVersion: String,
    val itemCounts: BackupItemCounts,
    val isCompatible: Boolean,
    val compatibilityWarnings: List<String> = emptyList(),
    val sourceUri: String? = null
)
