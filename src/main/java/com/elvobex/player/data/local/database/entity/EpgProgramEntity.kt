package com.elvobex.player.data.local.database.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.elvobex.player.domain.model.EpgProgram
import com.elvobex.player.domain.model.EpisodeInfo
import java.time.Instant
import java.time.ZonedDateTime

/**
 * The unique pair means a second row with the same epgChannelId and startTime breaks the
 * constraint, so how such an insert ends depends on the conflict strategy of the insert that
 * writes it.
 */
@Entity(
    tableName = "epg_programs",
    indices = [
        Index(value = ["epgChannelId", "startTime"], unique = true),
        Index("epgChannelId"),
        Index("epgSourceId"),
    ]
)
data class EpgProgramEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val epgChannelId: String,
    val epgSourceId: Long? = null,
    val title: String,
    val description: String? = null,
    val startTime: ZonedDateTime,
    val endTime: ZonedDateTime,
    val category: String? = null,
    val iconUrl: String? = null,
    val rating: String? = null,
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null,
    val episodeTitle: String? = null,
    val createdAt: Instant = Instant.now()
) {
    fun toDomain() = EpgProgram(
        id = id,
        epgChannelId = epgChannelId,
        epgSourceId = epgSourceId,
        title = title,
        description = description,
        startTime = startTime,
        endTime = endTime,
        category = category,
        iconUrl = iconUrl,
        rating = rating,
        episodeInfo = if (seasonNumber != null || episodeNumber != null) {
            // Built only when season or episode is set; a row holding just episodeTitle "Pilot"
            // with both numbers null reads back with episodeInfo null, so the title is lost.
            EpisodeInfo(
                season = seasonNumber,
                episode = episodeNumber,
                episodeTitle = episodeTitle
            )
        } else null,
        createdAt = createdAt
    )

    companion object {
        // A null episodeInfo writes null into all three episode columns, and id and createdAt are
        // carried over unchanged.
        fun fromDomain(program: EpgProgram) = EpgProgramEntity(
            id = program.id,
            epgChannelId = program.epgChannelId,
            epgSourceId = program.epgSourceId,
            title = program.title,
            description = program.description,
            startTime = program.startTime,
            endTime = program.endTime,
            category = program.category,
            iconUrl = program.iconUrl,
            rating = program.rating,
            seasonNumber = program.episodeInfo?.season,
            episodeNumber = program.episodeInfo?.episode,
            episodeTitle = program.episodeInfo?.episodeTitle,
            createdAt = program.createdAt
        )
    }
}
