package com.elvobex.player.data.local.database.entity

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
    indices = [Index(value = ["url"], unique = true)]
)
data class PlaylistEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    
    val name: String,
    
    val url: String? = null,
    
    val localPath: String? = null,
    
    val type: PlaylistType = PlaylistType.M3U,
    
    val isEnabled: Boolean = true,
    
    val autoUpdate: Boolean = true,
    
    val updateIntervalHours: Int = 24,
    
    val lastUpdatedAt: Instant? = null,
    
    val lastError: String? = null,
    
    val channelCount: Int = 0,
    
    val displayOrder: Int = 0,
    
    val createdAt: Instant = Instant.now(),
    
    /** Account username */
    val username: String? = null,
    
    /** Account password */
    val password: String? = null,
    
    /** Session token */
    val authToken: String? = null,
    
    // ============ Authentication expiry fields ============
    
    /** Current authentication status */
    val authStatus: AuthStatus = AuthStatus.NONE,
    
    /** When authentication expires */
    val authExpiresAt: Instant? = null,
    
    /** When authentication was last checked */
    val authLastCheckedAt: Instant? = null,
    
    /** Last authentication error message */
    val authErrorMessage: String? = null,
    
    // ============ Server identification ============
    
    /** Xtream Codes server URL */
    val xtreamServerUrl: String? = null,
    
    /** Maximum concurrent streams */
    val maxConcurrentStreams: Int = 2
) {
    fun toDomain(): Playlist {
        // Build AuthInfo from embedded fields
        val authInfo = if (authStatus != AuthStatus.NONE) {
            // An AuthInfo is built only when authStatus is not NONE. A row with status NONE yields
            // a null authInfo even if authExpiresAt or the other auth columns hold values.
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
            authInfo = authInfo,
            displayOrder = displayOrder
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
            maxConcurrentStreams = playlist.maxConcurrentStreams,
            displayOrder = playlist.displayOrder
        )
    }
}
