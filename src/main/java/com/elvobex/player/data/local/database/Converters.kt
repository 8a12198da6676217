/*
 * Converts domain types that Room cannot store directly into SQLite column values and back, with
 * one @TypeConverter pair per type. Instants become epoch-millisecond longs, zoned date-times
 * become ISO text, enums become their constant names, and string lists become a single delimited
 * string. Every method returns null for null input, so nullable columns stay null. Only the
 * SmbVersion reader tolerates an unknown stored name; the other enum readers throw on one.
 */
package com.elvobex.player.data.local.database

import androidx.room.TypeConverter
import com.elvobex.player.domain.model.AuthStatus
import com.elvobex.player.domain.model.CategoryType
import com.elvobex.player.domain.model.PlaylistType
import com.elvobex.player.domain.model.RecordingStatus
import com.elvobex.player.domain.model.SmbVersion
import com.elvobex.player.domain.model.StorageLocation
import com.elvobex.player.domain.model.StreamProtocol
import com.elvobex.player.domain.model.StreamResolution
import java.time.Instant
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Type converters for Room database
 */
class Converters {
    
    // ===== Instant converters =====
    
    @TypeConverter
    fun fromInstant(instant: Instant?): Long? {
        // Sub-millisecond precision is dropped. For example, an Instant 1,500,000 nanoseconds
        // after the epoch is stored as 1 and reads back as exactly 1 ms.
        return instant?.toEpochMilli()
    }
    
    @TypeConverter
    fun toInstant(epochMilli: Long?): Instant? {
        // A stored 0 reads back as the epoch itself, not as null, so SQL comparisons such as
        // lastWatchedAt > 0 work on the raw millisecond values.
        return epochMilli?.let { Instant.ofEpochMilli(it) }
    }
    
    // ===== ZonedDateTime converters =====
    
    @TypeConverter
    fun fromZonedDateTime(dateTime: ZonedDateTime?): String? {
        // ISO_ZONED_DATE_TIME writes the offset and, for region zones, the bracketed zone id, so
        // the exact zone survives the round trip. Ordering these strings in SQL follows the text,
        // not the instant.
        return dateTime?.format(DateTimeFormatter.ISO_ZONED_DATE_TIME)
    }
    
    @TypeConverter
    fun toZonedDateTime(dateTimeString: String?): ZonedDateTime? {
        // Text that is not in this format makes parse throw DateTimeParseException, and that
        // exception propagates out of the query reading the row.
        return dateTimeString?.let { ZonedDateTime.parse(it, DateTimeFormatter.ISO_ZONED_DATE_TIME) }
    }
    
    // ===== PlaylistType converters =====
    
    @TypeConverter
    fun fromPlaylistType(type: PlaylistType?): String? {
        return type?.name
    }
    
    @TypeConverter
    fun toPlaylistType(typeString: String?): PlaylistType? {
        // valueOf is case-sensitive and throws IllegalArgumentException for a name that no
        // constant matches, so renaming a PlaylistType constant breaks reading rows saved under
        // the old name.
        return typeString?.let { PlaylistType.valueOf(it) }
    }
    
    // ===== CategoryType converters =====
    
    @TypeConverter
    fun fromCategoryType(type: CategoryType?): String? {
        return type?.name
    }
    
    @TypeConverter
    fun toCategoryType(typeString: String?): CategoryType? {
        return typeString?.let { CategoryType.valueOf(it) }
    }
    
    // ===== AuthStatus converters =====
    
    @TypeConverter
    fun fromAuthStatus(status: AuthStatus?): String? {
        return status?.name
    }
    
    @TypeConverter
    fun toAuthStatus(statusString: String?): AuthStatus? {
        return statusString?.let { AuthStatus.valueOf(it) }
    }
    
    // ===== String list converters =====
    
    @TypeConverter
    fun fromStringList(list: List<String>?): String? {
        // Elements are joined with the ||| separator, so an element that itself contains ||| reads
        // back as several elements.
        return list?.joinToString("|||")
    }
    
    @TypeConverter
    fun toStringList(listString: String?): List<String>? {
        // Empty pieces are removed. For example, ["a", "", "b"] is stored as a||||||b and reads
        // back as [a, b], and an empty list reads back as an empty list rather than null.
        return listString?.split("|||")?.filter { it.isNotEmpty() }
    }

    // ===== SmbVersion converters =====

    @TypeConverter
    fun fromSmbVersion(version: SmbVersion?): String? {
        return version?.name
    }

    @TypeConverter
    fun toSmbVersion(versionString: String?): SmbVersion? {
        // Unlike the other enum readers, a stored name that matches no constant falls back to AUTO
        // instead of throwing, so such a row still loads.
        return try {
            versionString?.let { SmbVersion.valueOf(it) }
        } catch (e: Exception) {
            SmbVersion.AUTO
        }
    }

    // ===== StorageLocation converters =====

    @TypeConverter
    fun fromStorageLocation(location: StorageLocation?): String? {
        return location?.name
    }

    @TypeConverter
    fun toStorageLocation(locationString: String?): StorageLocation? {
        return locationString?.let { StorageLocation.valueOf(it) }
    }

    // ===== RecordingStatus converters =====

    @TypeConverter
    fun fromRecordingStatus(status: RecordingStatus?): String? {
        return status?.name
    }

    @TypeConverter
    fun toRecordingStatus(statusString: String?): RecordingStatus? {
        // Throws for an unknown status name, the same way the PlaylistType reader does.
        return statusString?.let { RecordingStatus.valueOf(it) }
    }

    // ===== Stream profile converters =====

    @TypeConverter
    fun fromStreamResolution(resolution: StreamResolution?): String? {
        return resolution?.name
    }

    @TypeConverter
    fun toStreamResolution(resolutionString: String?): StreamResolution? {
        return resolutionString?.let { StreamResolution.valueOf(it) }
    }

    @TypeConverter
    fun fromStreamProtocol(protocol: StreamProtocol?): String? {
        return protocol?.name
    }

    @TypeConverter
    fun toStreamProtocol(protocolString: String?): StreamProtocol? {
        return protocolString?.let { StreamProtocol.valueOf(it) }
    }
}
