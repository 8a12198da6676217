package com.elvobex.player.data.local.database.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.elvobex.player.domain.model.Recording
import com.elvobex.player.domain.model.RecordingStatus
import com.elvobex.player.domain.model.StorageLocation
import java.time.Instant
import java.time.ZonedDateTime

/**
 * Deleting a channel keeps its recordings and sets their channelId to null, which is why channelId
 * is nullable.
 */
@Entity(
    tableName = "recordings",
    foreignKeys = [
        ForeignKey(
            entity = ChannelEntity::class,
            parentColumns = ["id"],
            childColumns = ["channelId"],
            onDelete = ForeignKey.SET_NULL,
        ),
    ],
    indices = [Index("channelId"), Index("status"), Index("scheduledStartTime"), Index("epgProgramId")]
)
/**
 * With autoGenerate, an id of 0 lets Room assign a new key on insert.
 */
data class RecordingEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val channelId: Long? = null,
    val channelName: String,
    val epgProgramId: Long? = null,
    val title: String,
    val description: String? = null,
    val scheduledStartTime: ZonedDateTime,
    val scheduledEndTime: ZonedDateTime,
    val actualStartTime: Instant? = null,
    val actualEndTime: Instant? = null,
    val status: RecordingStatus = RecordingStatus.SCHEDULED,
    val filePath: String? = null,
    val fileSize: Long = 0,
    val storageLocationType: StorageLocation = StorageLocation.INTERNAL,
    val storagePath: String? = null,
    val streamUrl: String? = null,
    val errorMessage: String? = null,
    val createdAt: Instant = Instant.now(),
    val updatedAt: Instant = Instant.now()
) {
    /**
     * A null channelId, for example after its channel was deleted, becomes 0 here.
     */
    fun toDomain(): Recording = Recording(
        id = id,
        channelId = channelId ?: 0,
        channelName = channelName,
        programTitle = title,
        startTime = scheduledStartTime,
        endTime = scheduledEndTime,
        status = status,
        filePath = filePath,
        fileSize = fileSize,
        storageLocation = storageLocationType,
        streamUrl = streamUrl,
        createdAt = createdAt,
        completedAt = actualEndTime,
        error = errorMessage
    )

    companion object {
        // Maps channelId 0 to null so that no row points at a channel with id 0; 5 stays 5. A null
        // programTitle is stored as "Recording". updatedAt is reset to now while createdAt is
        // kept, and epgProgramId, description, actualStartTime and storagePath get their defaults.
        fun fromDomain(recording: Recording): RecordingEntity = RecordingEntity(
            id = recording.id,
            channelId = recording.channelId.takeIf { it != 0L },
            channelName = recording.channelName,
            title = recording.programTitle ?: "Recording",
            scheduledStartTime = recording.startTime,
            scheduledEndTime = recording.endTime,
            status = recording.status,
            filePath = recording.filePath,
            fileSize = recording.fileSize,
            storageLocationType = recording.storageLocation,
            streamUrl = recording.streamUrl,
            createdAt = recording.createdAt,
            actualEndTime = recording.completedAt,
            errorMessage = recording.error,
            updatedAt = Instant.now()
        )
    }
}
