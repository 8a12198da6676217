/*
 * Converts each backed-up record type to and from its database entity, so a backup can be written
 * out from the database and restored into it. Most pairs are plain field-by-field copies.
 * Timestamps are the main change: Instants become ISO-8601 UTC strings on export and are parsed
 * back on import. A createdAt or lastWatchedAt string that cannot be parsed becomes the current
 * time instead of failing. Recording times are the exception: they are parsed without a fallback,
 * and an unknown recording status falls back to SCHEDULED. Settings only convert one way, from
 * preferences to backup. The only shared state is one immutable formatter, so the functions can be
 * called in any order and from any thread.
 */
package com.elvobex.player.data.backup

import com.elvobex.player.data.local.database.entity.CategoryEntity
import com.elvobex.player.data.local.database.entity.ChannelEntity
import com.elvobex.player.data.local.database.entity.ChannelFavoriteCategoryCrossRef
import com.elvobex.player.data.local.database.entity.EpgSourceEntity
import com.elvobex.player.data.local.database.entity.EpisodeEntity
import com.elvobex.player.data.local.database.entity.FavoriteCategoryEntity
import com.elvobex.player.data.local.database.entity.MovieEntity
import com.elvobex.player.data.local.database.entity.PlaylistEntity
import com.elvobex.player.data.local.database.entity.RecordingEntity
import com.elvobex.player.data.local.database.entity.SeriesEntity
import com.elvobex.player.data.local.database.entity.SmbConfigEntity
import com.elvobex.player.data.local.database.entity.StreamEntity
import com.elvobex.player.data.local.preferences.UserPreferencesData
import com.elvobex.player.domain.model.RecordingStatus
import com.elvobex.player.domain.model.backup.BackupCategory
import com.elvobex.player.domain.model.backup.BackupChannel
import com.elvobex.player.domain.model.backup.BackupChannelFavoriteMapping
import com.elvobex.player.domain.model.backup.BackupEpgSource
import com.elvobex.player.domain.model.backup.BackupEpisode
import com.elvobex.player.domain.model.backup.BackupFavoriteCategory
import com.elvobex.player.domain.model.backup.BackupMovie
import com.elvobex.player.domain.model.backup.BackupPlaylist
import com.elvobex.player.domain.model.backup.BackupScheduledRecording
import com.elvobex.player.domain.model.backup.BackupSeries
import com.elvobex.player.domain.model.backup.BackupSettings
import com.elvobex.player.domain.model.backup.BackupSmbConfig
import com.elvobex.player.domain.model.backup.BackupStream

import java.time.Instant
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Mapper for converting between backup models and database entities.
 */
object BackupMapper {

    /**
     * ISO_INSTANT always prints in UTC with a trailing Z. It prints fractional seconds only when
     * they are nonzero, in groups of three digits; an Instant 500 ms past a whole second gets
     * ".500". Instant.parse reads this same form, so a timestamp exported through formatForBackup
     * parses back to an equal Instant.
     */
    private val dateFormatter = DateTimeFormatter.ISO_INSTANT

    // ==================== Playlist ====================

    fun BackupPlaylist.toEntity(): PlaylistEntity {
        // Restores a playlist row with the same id as in the backup, so rows that refer to it by
        // playlistId still match after import. The Xtream fields (username, password, authStatus,
        // xtreamServerUrl) and maxConcurrentStreams are copied unchanged. Only createdAt is
        // converted, and an unreadable createdAt becomes the import time.
        return PlaylistEntity(
            id = id,
            name = name,
            url = url,
            localPath = localPath,
            type = type,
            isEnabled = isEnabled,
            autoUpdate = autoUpdate,
            updateIntervalHours = updateIntervalHours,
            displayOrder = displayOrder,
            createdAt = parseFromBackup(createdAt),
            username = username,
            password = password,
            authStatus = authStatus,
            xtreamServerUrl = xtreamServerUrl,
            maxConcurrentStreams = maxConcurrentStreams
        )
    }

    fun PlaylistEntity.toBackup(): BackupPlaylist {
        // Inverse of BackupPlaylist.toEntity. Every field keeps its value except createdAt, which
        // becomes an ISO_INSTANT string. Exporting and then importing therefore gives back an
        // equal playlist as long as the timestamp was valid.
        return BackupPlaylist(
            id = id,
            name = name,
            url = url,
            localPath = localPath,
            type = type,
            isEnabled = isEnabled,
            autoUpdate = autoUpdate,
            updateIntervalHours = updateIntervalHours,
            displayOrder = displayOrder,
            createdAt = formatForBackup(createdAt),
            username = username,
            password = password,
            authStatus = authStatus,
            xtreamServerUrl = xtreamServerUrl,
            maxConcurrentStreams = maxConcurrentStreams
        )
    }

    // ==================== EPG Source ====================

    fun BackupEpgSource.toEntity(): EpgSourceEntity {
        // Same pattern as the playlist mapping, for EPG sources: ids and update settings are
        // copied unchanged, and createdAt goes through parseFromBackup with its fall-back to the
        // current time.
        return EpgSourceEntity(
            id = id,
            name = name,
            url = url,
            isEnabled = isEnabled,
            autoUpdate = autoUpdate,
            updateIntervalHours = updateIntervalHours,
            createdAt = parseFromBackup(createdAt)
        )
    }

    fun EpgSourceEntity.toBackup(): BackupEpgSource {
        // Only createdAt changes form here; it is written as an ISO_INSTANT string that
        // EpgSourceEntity restore can read back exactly.
        return BackupEpgSource(
            id = id,
            name = name,
            url = url,
            isEnabled = isEnabled,
            autoUpdate = autoUpdate,
            updateIntervalHours = updateIntervalHours,
            createdAt = formatForBackup(createdAt)
        )
    }

    // ==================== Channel ====================

    fun BackupChannel.toEntity(): ChannelEntity {
        // The id, playlistId and categoryId values are kept as they are, so streams, favourites
        // and recordings that point at this channel still resolve after a restore. A null
        // lastWatchedAt stays null because of the safe call; a non-null one is parsed, and a
        // malformed value becomes the current time rather than null. This means a broken string
        // makes the channel look just watched.
        return ChannelEntity(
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
            currentStreamIndex = currentStreamIndex,
            lastWatchedAt = lastWatchedAt?.let { parseFromBackup(it) },
            playCount = playCount,
            createdAt = parseFromBackup(createdAt)
        )
    }

    fun ChannelEntity.toBackup(): BackupChannel {
        // A null lastWatchedAt stays null in the backup, while createdAt is always written. This
        // matches the nullability the import side expects.
        return BackupChannel(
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
            currentStreamIndex = currentStreamIndex,
            lastWatchedAt = lastWatchedAt?.let { formatForBackup(it) },
            playCount = playCount,
            createdAt = formatForBackup(createdAt)
        )
    }

    // ==================== Stream ====================

    fun BackupStream.toEntity(): StreamEntity {
        // Copies the failover and quality data unchanged: priority, qualityScore, the failure,
        // success and attempt counters, and isPreferred. A restored stream therefore keeps the
        // ranking history it had at export. additionalPlaylistIds is passed through with the same
        // type on both sides, with no conversion here.
        return StreamEntity(
            id = id,
            channelId = channelId,
            playlistId = playlistId,
            additionalPlaylistIds = additionalPlaylistIds,
            url = url,
            name = name,
            groupTitle = groupTitle,
            logoUrl = logoUrl,
            tvgId = tvgId,
            userAgent = userAgent,
            referrer = referrer,
            isEnabled = isEnabled,
            isHidden = isHidden,
            priority = priority,
            resolution = resolution,
            width = width,
            height = height,
            bitrate = bitrate,
            fps = fps,
            videoCodec = videoCodec,
            audioCodec = audioCodec,
            qualityScore = qualityScore,
            protocol = protocol,
            failureCount = failureCount,
            successCount = successCount,
            totalAttempts = totalAttempts,
            isPreferred = isPreferred,
            createdAt = parseFromBackup(createdAt)
        )
    }

    fun StreamEntity.toBackup(): BackupStream {
        // Mirror of BackupStream.toEntity. The playback counters are exported as they are, so a
        // restore does not reset them.
        return BackupStream(
            id = id,
            channelId = channelId,
            playlistId = playlistId,
            additionalPlaylistIds = additionalPlaylistIds,
            url = url,
            name = name,
            groupTitle = groupTitle,
            logoUrl = logoUrl,
            tvgId = tvgId,
            userAgent = userAgent,
            referrer = referrer,
            isEnabled = isEnabled,
            isHidden = isHidden,
            priority = priority,
            resolution = resolution,
            width = width,
            height = height,
            bitrate = bitrate,
            fps = fps,
            videoCodec = videoCodec,
            audioCodec = audioCodec,
            qualityScore = qualityScore,
            protocol = protocol,
            failureCount = failureCount,
            successCount = successCount,
            totalAttempts = totalAttempts,
            isPreferred = isPreferred,
            createdAt = formatForBackup(createdAt)
        )
    }

    // ==================== Category ====================

    fun BackupCategory.toEntity(): CategoryEntity {
        // parentId and playlistId are copied as-is. Categories keep their hierarchy and their
        // playlist link only if the referenced ids are restored too. channelCount is also taken
        // from the backup, not recomputed.
        return CategoryEntity(
            id = id,
            name = name,
            type = type,
            iconUrl = iconUrl,
            displayOrder = displayOrder,
            isVisible = isVisible,
            channelCount = channelCount,
            parentId = parentId,
            playlistId = playlistId,
            createdAt = parseFromBackup(createdAt)
        )
    }

    fun CategoryEntity.toBackup(): BackupCategory {
        // Every field except createdAt is copied directly into the backup model.
        return BackupCategory(
            id = id,
            name = name,
            type = type,
            iconUrl = iconUrl,
            displayOrder = displayOrder,
            isVisible = isVisible,
            channelCount = channelCount,
            parentId = parentId,
            playlistId = playlistId,
            createdAt = formatForBackup(createdAt)
        )
    }

    // ==================== Favorite Category ====================

    fun BackupFavoriteCategory.toEntity(): FavoriteCategoryEntity {
        // Restores a user-defined favourites group with its original id. The channel-to-group
        // mappings from toCrossRef refer to that id.
        return FavoriteCategoryEntity(
            id = id,
            name = name,
            icon = icon,
            color = color,
            sortOrder = sortOrder,
            createdAt = parseFromBackup(createdAt)
        )
    }

    fun FavoriteCategoryEntity.toBackup(): BackupFavoriteCategory {
        // createdAt is written as an ISO_INSTANT string; the display fields (icon, color,
        // sortOrder) are copied as they are.
        return BackupFavoriteCategory(
            id = id,
            name = name,
            icon = icon,
            color = color,
            sortOrder = sortOrder,
            createdAt = formatForBackup(createdAt)
        )
    }

    // ==================== Channel Favorite Mapping ====================

    fun BackupChannelFavoriteMapping.toCrossRef(): ChannelFavoriteCategoryCrossRef {
        // The link row has no id or timestamp. Its identity is the channelId and categoryId pair,
        // and sortOrder keeps the channel's position inside the favourites group.
        return ChannelFavoriteCategoryCrossRef(
            channelId = channelId,
            categoryId = categoryId,
            sortOrder = sortOrder
        )
    }

    fun ChannelFavoriteCategoryCrossRef.toBackup(): BackupChannelFavoriteMapping {
        // Inverse of toCrossRef, with the same three fields and no conversion.
        return BackupChannelFavoriteMapping(
            channelId = channelId,
            categoryId = categoryId,
            sortOrder = sortOrder
        )
    }

    // ==================== Scheduled Recording ====================

    fun BackupScheduledRecording.toEntity(): RecordingEntity {
        // Unlike createdAt, the scheduled start and end strings have no fallback.
        // ZonedDateTime.parse throws DateTimeParseException on a malformed value, and that
        // exception reaches the caller. Export writes these times through toInstant and
        // ISO_INSTANT, so they come back with zone Z. The instant is the same, but the zone the
        // recording was scheduled in is not kept.
        return RecordingEntity(
            id = id,
            channelId = channelId,
            channelName = channelName,
            title = title,
            description = description,
            scheduledStartTime = ZonedDateTime.parse(scheduledStartTime),
            scheduledEndTime = ZonedDateTime.parse(scheduledEndTime),
            status = try {
                // valueOf is case-sensitive and matches the enum constant name that
                // RecordingEntity.toBackup writes with status.name, so a value exported by this
                // mapper round-trips unchanged.
                RecordingStatus.valueOf(status)
            } catch (_: Exception) {
                // valueOf throws IllegalArgumentException for any name that is not a constant,
                // including a lowercase "scheduled" or a name the enum no longer has. In both
                // cases the recording is restored as SCHEDULED.
                RecordingStatus.SCHEDULED // Default fallback
            },
            streamUrl = streamUrl,
            createdAt = parseFromBackup(createdAt)
        )
    }

    fun RecordingEntity.toBackup(): BackupScheduledRecording {
        // The zoned start and end times are reduced to Instants before formatting, so the file
        // always holds UTC strings ending in Z. status is stored by its enum name, which the
        // import side reads back with valueOf.
        return BackupScheduledRecording(
            id = id,
            channelId = channelId,
            channelName = channelName,
            title = title,
            description = description,
            scheduledStartTime = formatForBackup(scheduledStartTime.toInstant()),
            scheduledEndTime = formatForBackup(scheduledEndTime.toInstant()),
            status = status.name,
            streamUrl = streamUrl,
            createdAt = formatForBackup(createdAt)
        )
    }

    // ==================== Movie ====================

    fun BackupMovie.toEntity(): MovieEntity {
        // Watch state is copied directly: isWatched, watchProgress, watchDuration and watchCount,
        // so a restored movie resumes where it was. A null lastWatchedAt stays null, and a
        // malformed one becomes the current time through parseFromBackup.
        return MovieEntity(
            id = id,
            streamId = streamId,
            playlistId = playlistId,
            categoryId = categoryId,
            categoryName = categoryName,
            name = name,
            streamUrl = streamUrl,
            containerExtension = containerExtension,
            posterUrl = posterUrl,
            plot = plot,
            genre = genre,
            year = year,
            duration = duration,
            rating = rating,
            tmdbId = tmdbId,
            isWatched = isWatched,
            watchProgress = watchProgress,
            watchDuration = watchDuration,
            lastWatchedAt = lastWatchedAt?.let { parseFromBackup(it) },
            watchCount = watchCount,
            isFavorite = isFavorite,
            isHidden = isHidden,
            createdAt = parseFromBackup(createdAt)
        )
    }

    fun MovieEntity.toBackup(): BackupMovie {
        // Mirror of BackupMovie.toEntity. Only lastWatchedAt (when present) and createdAt change
        // form, becoming ISO_INSTANT strings.
        return BackupMovie(
            id = id,
            streamId = streamId,
            playlistId = playlistId,
            categoryId = categoryId,
            categoryName = categoryName,
            name = name,
            streamUrl = streamUrl,
            containerExtension = containerExtension,
            posterUrl = posterUrl,
            plot = plot,
            genre = genre,
            year = year,
            duration = duration,
            rating = rating,
            tmdbId = tmdbId,
            isWatched = isWatched,
            watchProgress = watchProgress,
            watchDuration = watchDuration,
            lastWatchedAt = lastWatchedAt?.let { formatForBackup(it) },
            watchCount = watchCount,
            isFavorite = isFavorite,
            isHidden = isHidden,
            createdAt = formatForBackup(createdAt)
        )
    }

    // ==================== Series ====================

    fun BackupSeries.toEntity(): SeriesEntity {
        // The series progress fields (episodeCount, watchedEpisodes, inProgress) come straight
        // from the backup. They are not recomputed from the restored episodes, so they can differ
        // from the episodes if the two were exported at different times.
        return SeriesEntity(
            id = id,
            seriesId = seriesId,
            playlistId = playlistId,
            categoryId = categoryId,
            categoryName = categoryName,
            name = name,
            coverUrl = coverUrl,
            plot = plot,
            genre = genre,
            year = year,
            rating = rating,
            tmdbId = tmdbId,
            seasonCount = seasonCount,
            episodeCount = episodeCount,
            watchedEpisodes = watchedEpisodes,
            inProgress = inProgress,
            lastWatchedAt = lastWatchedAt?.let { parseFromBackup(it) },
            isFavorite = isFavorite,
            isHidden = isHidden,
            createdAt = parseFromBackup(createdAt)
        )
    }

    fun SeriesEntity.toBackup(): BackupSeries {
        // Copies every field, formatting lastWatchedAt only when it is non-null and always
        // formatting createdAt.
        return BackupSeries(
            id = id,
            seriesId = seriesId,
            playlistId = playlistId,
            categoryId = categoryId,
            categoryName = categoryName,
            name = name,
            coverUrl = coverUrl,
            plot = plot,
            genre = genre,
            year = year,
            rating = rating,
            tmdbId = tmdbId,
            seasonCount = seasonCount,
            episodeCount = episodeCount,
            watchedEpisodes = watchedEpisodes,
            inProgress = inProgress,
            lastWatchedAt = lastWatchedAt?.let { formatForBackup(it) },
            isFavorite = isFavorite,
            isHidden = isHidden,
            createdAt = formatForBackup(createdAt)
        )
    }

    // ==================== Episode ====================

    fun BackupEpisode.toEntity(): EpisodeEntity {
        // seriesLocalId and seriesId are both copied. Restoring the series rows with their
        // backed-up ids keeps episodes attached to the right local series. Watch progress,
        // percentage and count are restored as they are.
        return EpisodeEntity(
            id = id,
            seriesLocalId = seriesLocalId,
            seriesId = seriesId,
            playlistId = playlistId,
            episodeId = episodeId,
            seasonNumber = seasonNumber,
            episodeNumber = episodeNumber,
            title = title,
            streamUrl = streamUrl,
            posterUrl = posterUrl,
            plot = plot,
            duration = duration,
            isWatched = isWatched,
            watchProgress = watchProgress,
            watchDuration = watchDuration,
            watchPercentage = watchPercentage,
            lastWatchedAt = lastWatchedAt?.let { parseFromBackup(it) },
            watchCount = watchCount,
            isInProgress = isInProgress,
            createdAt = parseFromBackup(createdAt)
        )
    }

    fun EpisodeEntity.toBackup(): BackupEpisode {
        // Mirror of BackupEpisode.toEntity. The same two timestamps are turned into strings and
        // every other field is passed through.
        return BackupEpisode(
            id = id,
            seriesLocalId = seriesLocalId,
            seriesId = seriesId,
            playlistId = playlistId,
            episodeId = episodeId,
            seasonNumber = seasonNumber,
            episodeNumber = episodeNumber,
            title = title,
            streamUrl = streamUrl,
            posterUrl = posterUrl,
            plot = plot,
            duration = duration,
            isWatched = isWatched,
            watchProgress = watchProgress,
            watchDuration = watchDuration,
            watchPercentage = watchPercentage,
            lastWatchedAt = lastWatchedAt?.let { formatForBackup(it) },
            watchCount = watchCount,
            isInProgress = isInProgress,
            createdAt = formatForBackup(createdAt)
        )
    }

    // ==================== SMB Config ====================

    fun BackupSmbConfig.toEntity(): SmbConfigEntity {
        // Network share settings, including port, smbVersion, domain and stored credentials, are
        // copied unchanged. isDefault is taken as stored, so more than one restored row could
        // carry it if the backup does.
        return SmbConfigEntity(
            id = id,
            name = name,
            host = host,
            port = port,
            shareName = shareName,
            path = path,
            domain = domain,
            username = username,
            password = password,
            isEnabled = isEnabled,
            isDefault = isDefault,
            smbVersion = smbVersion,
            createdAt = parseFromBackup(createdAt)
        )
    }

    fun SmbConfigEntity.toBackup(): BackupSmbConfig {
        // Exports the share configuration with createdAt as an ISO_INSTANT string. The credential
        // fields are written exactly as the entity holds them.
        return BackupSmbConfig(
            id = id,
            name = name,
            host = host,
            port = port,
            shareName = shareName,
            path = path,
            domain = domain,
            username = username,
            password = password,
            isEnabled = isEnabled,
            isDefault = isDefault,
            smbVersion = smbVersion,
            createdAt = formatForBackup(createdAt)
        )
    }

    // ==================== Settings ====================

    fun UserPreferencesData.toBackupSettings(): BackupSettings {
        // One-way conversion: this mapper has no function that turns BackupSettings back into
        // preferences. Every value is copied without checking its range, so values such as volume
        // or autoMarkWatchedPercentage reach the backup exactly as they were stored, along with
        // history-type fields like lastChannelId and recentChannelIds.
        return BackupSettings(
            volume = volume,
            preferredQuality = preferredQuality,
            specificResolution = specificResolution,
            bufferSizeMs = bufferSizeMs,
            preferredAudioLanguage = preferredAudioLanguage,
            preferredSubtitleLanguage = preferredSubtitleLanguage,
            subtitlesEnabled = subtitlesEnabled,
            failoverBehavior = failoverBehavior,
            decoderPreference = decoderPreference,
            enableFFmpegDecoder = enableFFmpegDecoder,
            preferAudioDescriptive = preferAudioDescriptive,
            subtitleSize = subtitleSize,
            subtitleStyle = subtitleStyle,
            streamPriorityMode = streamPriorityMode,
            maxConsecutiveStreamFailures = maxConsecutiveStreamFailures,
            autoMarkWatchedMode = autoMarkWatchedMode,
            autoMarkWatchedSecondsBeforeEnd = autoMarkWatchedSecondsBeforeEnd,
            autoMarkWatchedPercentage = autoMarkWatchedPercentage,
            lastChannelId = lastChannelId,
            recentChannelIds = recentChannelIds,
            maxRecentChannels = maxRecentChannels,
            autoUpdateLists = autoUpdateLists,
            autoUpdateEpg = autoUpdateEpg,
            autoUpdateIntervalHours = autoUpdateIntervalHours,
            wifiOnlyUpdates = wifiOnlyUpdates,
            preferredLanguage = preferredLanguage,
            showChannelNumbers = showChannelNumbers,
            showProgramProgress = showProgramProgress,
            controlsAutoHideSeconds = controlsAutoHideSeconds,
            defaultRecordingStoragePath = defaultRecordingStoragePath,
            useExternalStorage = useExternalStorage,
            recordingStorageLocation = recordingStorageLocation,
            recordingStartBufferMinutes = recordingStartBufferMinutes,
            recordingEndBufferMinutes = recordingEndBufferMinutes,
            keepWatchHistory = keepWatchHistory,
            analyticsEnabled = analyticsEnabled
        )
    }

    // ==================== Helper functions ====================

    private fun formatForBackup(instant: Instant): String {
        // Shared by every toBackup mapping for its Instant fields and for the converted recording
        // times.
        return dateFormatter.format(instant)
    }

    /**
     * Used by every toEntity mapping for createdAt and a non-null lastWatchedAt.
     */
    private fun parseFromBackup(dateString: String): Instant {
        return try {
            // Accepts the ISO_INSTANT form that formatForBackup writes, including strings with or
            // without fractional seconds.
            Instant.parse(dateString)
        } catch (_: Exception) {
            // Any parse failure turns into the current time instead of aborting the restore. Each
            // call reads the clock separately, so a record with both timestamps broken can get two
            // slightly different instants.
            Instant.now()
        }
    }
}
