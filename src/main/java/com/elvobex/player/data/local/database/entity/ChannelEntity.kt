package com.elvobex.player.data.local.database.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Stream
import java.time.Instant

/**
 * A channel groups the streams that show the same programme. currentStreamIndex remembers which
 * of its streams plays; the domain model does not carry it.
 */
@Entity(
    tableName = "channels",
    indices = [
        Index("name"),
        Index("tvgId"),
        Index("categoryId"),
        Index("playlistId"),
        Index("isFavorite"),
        Index("lastWatchedAt"),
    ]
)
data class ChannelEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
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
    val lastWatchedAt: Instant? = null,
    val playCount: Int = 0,
    val userRating: Int = 0,
    val createdAt: Instant = Instant.now()
) {
    /**
     * streams defaults to empty, so a caller that does not load the streams gets a channel with
     * none.
     */
    fun toDomain(streams: List<Stream> = emptyList()): Channel = Channel(
        id = id,
        name = name,
        number = number,
        logoUrl = logoUrl,
        playlistId = playlistId,
        categoryId = categoryId,
        categoryName = categoryName,
        tvgId = tvgId,
        tvgName = tvgName,
        isFavorite = isFavorite,
        isHidden = isHidden,
        lastWatchedAt = lastWatchedAt,
        playCount = playCount,
        userRating = userRating,
        createdAt = createdAt,
        streams = streams
    )

    companion object {
        // The result always has currentStreamIndex 0 and leaves out channel.streams, so writing it
        // over a stored row with update or replace resets the stored index.
        fun fromDomain(channel: Channel): ChannelEntity = ChannelEntity(
            id = channel.id,
            name = channel.name,
            number = channel.number,
            logoUrl = channel.logoUrl,
            playlistId = channel.playlistId,
            categoryId = channel.categoryId,
            categoryName = channel.categoryName,
            tvgId = channel.tvgId,
            tvgName = channel.tvgName,
            isFavorite = channel.isFavorite,
            isHidden = channel.isHidden,
            lastWatchedAt = channel.lastWatchedAt,
            playCount = channel.playCount,
            userRating = channel.userRating,
            createdAt = channel.createdAt
        )
    }
}
