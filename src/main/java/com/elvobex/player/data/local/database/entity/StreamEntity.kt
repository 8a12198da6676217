package com.elvobex.player.data.local.database.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.model.StreamProtocol
import com.elvobex.player.domain.model.StreamResolution
import java.time.Instant

/**
 * One playable URL. A URL is stored once; further playlists that carry it are kept in
 * additionalPlaylistIds as comma-joined ids. Deleting the channel unlinks the stream, deleting its
 * playlist deletes it.
 */
@Entity(
    tableName = "streams",
    foreignKeys = [
        ForeignKey(
            entity = ChannelEntity::class,
            parentColumns = ["id"],
            childColumns = ["channelId"],
            onDelete = ForeignKey.SET_NULL,
        ),
        ForeignKey(
            entity = PlaylistEntity::class,
            parentColumns = ["id"],
            childColumns = ["playlistId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [
        Index("channelId"),
        Index("playlistId"),
        Index(value = ["url"], unique = true),
        Index("name"),
        Index("isPreferred"),
        Index("qualityScore"),
        Index("channelId", "isPreferred", "qualityScore"),
    ]
)
/**
 * The composite index on channelId, isPreferred and qualityScore matches a lookup of one channel's
 * streams ranked by preference and then by score. failureCount, successCount and totalAttempts
 * start at 0 and are stored only as plain numbers; nothing in the entity computes rates from them.
 * An id of 0 lets Room assign the key on insert, createdAt defaults to construction time, and the
 * Instant columns need a Room TypeConverter.
 */
data class StreamEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val channelId: Long? = null,
    val playlistId: Long,
    val additionalPlaylistIds: String? = null,
    val url: String,
    val name: String? = null,
    val groupTitle: String? = null,
    val logoUrl: String? = null,
    val tvgId: String? = null,
    val userAgent: String? = null,
    val referrer: String? = null,
    val isEnabled: Boolean = true,
    val isHidden: Boolean = false,
    val disabledAt: Instant? = null,
    val disableReason: String? = null,
    val priority: Int = 0,
    val resolution: StreamResolution? = null,
    val width: Int? = null,
    val height: Int? = null,
    val bitrate: Int? = null,
    val fps: Float? = null,
    val videoCodec: String? = null,
    val audioCodec: String? = null,
    val audioChannels: Int? = null,
    val audioTrackCount: Int? = null,
    val subtitleTrackCount: Int? = null,
    val hasSubtitles: Boolean = false,
    val qualityScore: Int = 0,
    val protocol: StreamProtocol = StreamProtocol.UNKNOWN,
    val failureCount: Int = 0,
    val lastFailureAt: Instant? = null,
    val lastSuccessAt: Instant? = null,
    val totalPlayTime: Long = 0,
    val successCount: Int = 0,
    val totalAttempts: Int = 0,
    val isPreferred: Boolean = false,
    val analyzedAt: Instant? = null,
    val createdAt: Instant = Instant.now()
) {
    /** The additional playlist ids as numbers; blank or malformed pieces are skipped. */
    val additionalPlaylistIdsAsList: List<Long>
        get() = additionalPlaylistIds?.split(",")?.mapNotNull { it.trim().toLongOrNull() } ?: emptyList()

    /** The primary playlist first, then the additional ones. */
    val allPlaylistIds: List<Long>
        get() = listOf(playlistId) + additionalPlaylistIdsAsList

    // Copies every field except width and height, which Stream does not take. The comma text
    // becomes a list through additionalPlaylistIdsAsList, so "3, 7,x" gives [3, 7]: spaces are
    // trimmed and the bad piece is dropped. A null column gives an empty list.
    fun toDomain(): Stream = Stream(
        id = id,
        channelId = channelId,
        playlistId = playlistId,
        additionalPlaylistIds = additionalPlaylistIdsAsList,
        url = url,
        name = name,
        groupTitle = groupTitle,
        logoUrl = logoUrl,
        tvgId = tvgId,
        userAgent = userAgent,
        referrer = referrer,
        isEnabled = isEnabled,
        isHidden = isHidden,
        disabledAt = disabledAt,
        disableReason = disableReason,
        priority = priority,
        resolution = resolution,
        bitrate = bitrate,
        fps = fps,
        videoCodec = videoCodec,
        audioCodec = audioCodec,
        audioChannels = audioChannels,
        audioTrackCount = audioTrackCount,
        subtitleTrackCount = subtitleTrackCount,
        hasSubtitles = hasSubtitles,
        protocol = protocol,
        qualityScore = qualityScore,
        failureCount = failureCount,
        lastFailureAt = lastFailureAt,
        lastSuccessAt = lastSuccessAt,
        totalPlayTime = totalPlayTime,
        successCount = successCount,
        totalAttempts = totalAttempts,
        isPreferred = isPreferred,
        analyzedAt = analyzedAt,
        createdAt = createdAt
    )

    companion object {
        /** The domain model has no width or height, so both are left null. */
        fun fromDomain(stream: Stream): StreamEntity = StreamEntity(
            id = stream.id,
            channelId = stream.channelId,
            playlistId = stream.playlistId,
            additionalPlaylistIds = stream.additionalPlaylistIds.joinToString(",").takeIf { it.isNotEmpty() },
            url = stream.url,
            name = stream.name,
            groupTitle = stream.groupTitle,
            logoUrl = stream.logoUrl,
            tvgId = stream.tvgId,
            userAgent = stream.userAgent,
            referrer = stream.referrer,
            isEnabled = stream.isEnabled,
            isHidden = stream.isHidden,
            disabledAt = stream.disabledAt,
            disableReason = stream.disableReason,
            priority = stream.priority,
            resolution = stream.resolution,
            bitrate = stream.bitrate,
            fps = stream.fps,
            videoCodec = stream.videoCodec,
            audioCodec = stream.audioCodec,
            audioChannels = stream.audioChannels,
            audioTrackCount = stream.audioTrackCount,
            subtitleTrackCount = stream.subtitleTrackCount,
            hasSubtitles = stream.hasSubtitles,
            qualityScore = stream.qualityScore,
            protocol = stream.protocol,
            failureCount = stream.failureCount,
            lastFailureAt = stream.lastFailureAt,
            lastSuccessAt = stream.lastSuccessAt,
            totalPlayTime = stream.totalPlayTime,
            successCount = stream.successCount,
            totalAttempts = stream.totalAttempts,
            isPreferred = stream.isPreferred,
            analyzedAt = stream.analyzedAt,
            createdAt = stream.createdAt
        )
    }
}
