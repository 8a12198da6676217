package com.elvobex.player.data.local.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.elvobex.player.domain.model.AuthInfo
import com.elvobex.player.domain.model.AuthStatus
import com.elvobex.player.domain.model.Playlist
import com.elvobex.player.domain.model.PlaylistType
import java.time.Instant

/**
 * Database entity for playlist metadata
 */
@Entity(
    tableName = "playlists",
    indices = [Index("type"), Index("is_enabled")]
)
/**
 * With autoGenerate, an id of 0 counts as unset, so Room assigns the next row id on insert. The
 * createdAt default is the moment this object is built, not when the row is written.
 */
data class PlaylistEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    
    @ColumnInfo(name = "name")
    val name: String,
    
    @ColumnInfo(name = "url")
    val url: String? = null,
    
    @ColumnInfo(name = "local_path")
    val localPath: String? = null,
    
    @ColumnInfo(name = "type")
    val type: PlaylistType = PlaylistType.M3U,
    
    @ColumnInfo(name = "is_enabled")
    val isEnabled: Boolean = true,
    
    @ColumnInfo(name = "auto_update")
    val autoUpdate: Boolean = true,
    
    @ColumnInfo(name = "update_interval_hours")
    val updateIntervalHours: Int = 24,
    
    @ColumnInfo(name = "last_updated_at")
    val lastUpdatedAt: Instant? = null,
    
    @ColumnInfo(name = "last_error")
    val lastError: String? = null,
    
    @ColumnInfo(name = "channel_count")
    val channelCount: Int = 0,
    
    @ColumnInfo(name = "display_order")
    val displayOrder: Int = 0,
    
    @ColumnInfo(name = "created_at")
    val createdAt: Instant = Instant.now(),
    
    /** Account username */
    @ColumnInfo(name = "username")
    val username: String? = null,
    
    /** Account password */
    @ColumnInfo(name = "password")
    val password: String? = null,
    
    /** Session token */
    @ColumnInfo(name = "auth_token")
    val authToken: String? = null,
    
    // ============ Authentication expiry fields ============
    
    /** Current authentication status */
    @ColumnInfo(name = "auth_status")
    val authStatus: AuthStatus = AuthStatus.NONE,
    
    /** When authentication expires */
    @ColumnInfo(name = "auth_expires_at")
    val authExpiresAt: Instant? = null,
    
    /** When authentication was last checked */
    @ColumnInfo(name = "auth_last_checked_at")
    val authLastCheckedAt: Instant? = null,
    
    /** Last authentication error message */
    @ColumnInfo(name = "auth_error_message")
    val authErrorMessage: String? = null,
    
    // ============ Server identification ============
    
    /** Xtream Codes server URL */
    @ColumnInfo(name = "xtream_server_url")
    val xtreamServerUrl: String? = null,
    
    /** Maximum concurrent streams */
    @ColumnInfo(name = "max_concurrent_streams")
    val maxConcurrentStreams: Int = 2
) {
    fun toDomain(): Playlist {
        // Build AuthInfo from embedded fields
        val authInfo = if (authStatus != AuthStatus.NONE) {
            AuthInfo(
                status = authStatus,
                expiresAt = authExpiresAt,
                lastCheckedAt = authLastCheckedAt,
                errorMessage = authErrorMessage
            )
        } else null
        
        return Playlist(
            id = id,
            name = name,
            url = url,
            localPath = localPath,
            type = type,
            isEnabled = isEnabled,
            autoUpdate = autoUpdate,
            updateIntervalHours = updateIntervalHours,
            lastUpdatedAt = lastUpdatedAt,
            lastError = lastError,
            channelCount = channelCount,
            createdAt = createdAt,
            username = username,
            password = password,
            authToken = authToken,
            xtreamServerUrl = xtreamServerUrl,
            maxConcurrentStreams = maxConcurrentStreams,
            authInfo = authInfo
        )
    }

    companion object {
        fun fromDomain(playlist: Playlist) = PlaylistEntity(
            id = playlist.id,
            name = playlist.name,
            url = playlist.url,
            localPath = playlist.localPath,
            type = playlist.type,
            isEnabled = playlist.isEnabled,
            autoUpdate = playlist.autoUpdate,
            updateIntervalHours = playlist.updateIntervalHours,
            lastUpdatedAt = playlist.lastUpdatedAt,
            lastError = playlist.lastError,
            channelCount = playlist.channelCount,
            createdAt = playlist.createdAt,
            username = playlist.username,
            password = playlist.password,
            authToken = playlist.authToken,
            // Extract embedded auth fields
            authStatus = playlist.authInfo?.status ?: AuthStatus.NONE,
            authExpiresAt = playlist.authInfo?.expiresAt,
            authLastCheckedAt = playlist.authInfo?.lastCheckedAt,
            authErrorMessage = playlist.authInfo?.errorMessage,
            xtreamServerUrl = playlist.xtreamServerUrl,
            maxConcurrentStreams = playlist.maxConcurrentStreams
        )
    }
}
