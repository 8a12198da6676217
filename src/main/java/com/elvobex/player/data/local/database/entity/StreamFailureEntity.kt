/*
 * Records each stream failure as its own row, linked by streamId to StreamEntity; deleting the
 * stream deletes its failures through the cascading foreign key.
 */
package com.elvobex.player.data.local.database.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import java.time.Instant

@Entity(
    tableName = "stream_failures",
    foreignKeys = [
        ForeignKey(
            entity = StreamEntity::class,
            parentColumns = ["id"],
            childColumns = ["streamId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [Index("streamId"), Index("occurredAt")]
)
/**
 * occurredAt defaults to when the object is built, not when it is inserted.
 */
data class StreamFailureEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val streamId: Long,
    val errorType: String,
    val errorMessage: String? = null,
    val occurredAt: Instant = Instant.now()
)
