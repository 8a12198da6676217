/*
 * Maps EPG source settings in the Room table epg_sources to and from the domain EpgSource, copying
 * each field one to one. Each row holds a source's name and URL, its update settings, and the
 * result and counts of its last load. The url column is unique.
 */
package com.elvobex.player.data.local.database.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.elvobex.player.domain.model.EpgSource
import java.time.Instant

/**
 * Saving a second source with an existing url breaks the unique index.
 */
@Entity(tableName = "epg_sources", indices = [Index(value = ["url"], unique = true)])
data class EpgSourceEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val url: String,
    val isEnabled: Boolean = true,
    val autoUpdate: Boolean = true,
    val updateIntervalHours: Int = 12,
    val lastUpdatedAt: Instant? = null,
    val lastError: String? = null,
    val channelCount: Int = 0,
    val programCount: Int = 0,
    val createdAt: Instant = Instant.now()
) {
    fun toDomain() = EpgSource(
        id = id,
        name = name,
        url = url,
        isEnabled = isEnabled,
        autoUpdate = autoUpdate,
        updateIntervalHours = updateIntervalHours,
        lastUpdatedAt = lastUpdatedAt,
        lastError = lastError,
        channelCount = channelCount,
        programCount = programCount,
        createdAt = createdAt
    )

    companion object {
        // Copies id and createdAt too, so converting an existing source and saving it keeps its
        // row identity and original creation time.
        fun fromDomain(source: EpgSource) = EpgSourceEntity(
            id = source.id,
            name = source.name,
            url = source.url,
            isEnabled = source.isEnabled,
            autoUpdate = source.autoUpdate,
            updateIntervalHours = source.updateIntervalHours,
            lastUpdatedAt = source.lastUpdatedAt,
            lastError = source.lastError,
            channelCount = source.channelCount,
            programCount = source.programCount,
            createdAt = source.createdAt
        )
    }
}
