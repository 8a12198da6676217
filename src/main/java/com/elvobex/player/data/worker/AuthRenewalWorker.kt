/*
 * Periodically renews Xtream playlist authentication in the background. schedule enqueues a unique
 * periodic request. On each run, doWork takes the current list of playlists, keeps the Xtream ones
 * that require auth, and hands each to checkAndRenewAuth. That method decrypts the stored
 * credentials, authenticates against the server parsed from the playlist URL, and saves the
 * playlist with the new auth info. An exception for one playlist is logged and the loop moves on;
 * only an exception outside the loop makes the run retry.
 */
package com.elvobex.player.data.worker

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.elvobex.player.data.local.security.CredentialEncryption
import com.elvobex.player.data.remote.xtream.XtreamAuthService
import com.elvobex.player.domain.model.Playlist
import com.elvobex.player.domain.model.PlaylistType
import com.elvobex.player.domain.repository.PlaylistRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first

/**
 * Background worker that checks Xtream auth status and renews before expiry.
 * Runs periodically.
 */
@HiltWorker
class AuthRenewalWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
    private val playlistRepository: PlaylistRepository,
    private val xtreamAuthService: XtreamAuthService,
    private val credentialEncryption: CredentialEncryption
) : CoroutineWorker(context, workerParams) {

    companion object {
        private const val TAG = "AuthRenewalWorker"
        /**
         * schedule and cancel share this unique work name, so both act on the same periodic
         * request.
         */
        private const val WORK_NAME = "auth_renewal_work"
        
        /**
         * Schedule periodic auth renewal checks (every 6 hours).
         */
        fun schedule(context: Context) {
            val request = PeriodicWorkRequestBuilder<AuthRenewalWorker>(
                6, TimeUnit.HOURS  // Check every 6 hours
            ).build()
            
            // With UPDATE, calling schedule again updates the existing periodic work under
            // WORK_NAME instead of adding a second job.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                WORK_NAME,
                ExistingPeriodicWorkPolicy.UPDATE,
                request
            )
            
            android.util.Log.d(TAG, "Auth renewal worker scheduled")
        }
        
        /**
         * Cancel scheduled auth renewal checks.
         */
        fun cancel(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
        }
    }

    override suspend fun doWork(): Result {
        android.util.Log.d(TAG, "Starting auth renewal check")
        
        // observeAllPlaylists().first() takes one emission rather than collecting the flow, so
        // each run makes a single pass and then finishes.
        return try {
            // Get all Xtream playlists that require auth
            val playlists = playlistRepository.observeAllPlaylists().first()
            
            val xtreamPlaylists = playlists.filter { playlist ->
                playlist.type == PlaylistType.XTREAM && playlist.requiresAuth
            }
            
            android.util.Log.d(TAG, "Found ${xtreamPlaylists.size} Xtream playlists to check")
            
            for (playlist in xtreamPlaylists) {
                try {
                    checkAndRenewAuth(playlist)
                } catch (e: Exception) {
                    android.util.Log.e(TAG, "Error checking auth for ${playlist.name}", e)
                    // Continue with next playlist
                }
            }
            
            android.util.Log.d(TAG, "Auth renewal check completed")
            Result.success()
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Auth renewal worker failed", e)
            // Retry asks WorkManager to run this work again later with backoff. It is reached only
            // when the outer block throws, for example when reading playlists fails.
            Result.retry()
        }
    }
    
    private suspend fun checkAndRenewAuth(playlist: Playlist) {
        val authInfo = playlist.authInfo
        
        // Skip if no renewal needed
        if (authInfo == null || !authInfo.needsRenewal) {
            android.util.Log.d(TAG, "${playlist.name}: No renewal needed")
            return
        }
        
        android.util.Log.d(TAG, "${playlist.name}: Auth needs renewal (status: ${authInfo.status}, expires: ${authInfo.expiresAt})")
        
        // Decrypt credentials
        val decryptedUsername = credentialEncryption.decrypt(playlist.username)
        val decryptedPassword = credentialEncryption.decrypt(playlist.password)
        
        // Skip if credentials are missing
        if (decryptedUsername == null || decryptedUsername.isBlank() ||
            decryptedPassword == null || decryptedPassword.isBlank()) {
            android.util.Log.e(TAG, "${playlist.name}: Cannot renew - missing credentials")
            // Returning here leaves authInfo unchanged, so the playlist still needs renewal and is
            // checked again on the next periodic run.
            return
        }
        
        // Parse server URL
        val parsed = xtreamAuthService.parseXtreamUrl(playlist.url ?: "")
        // A null playlist url becomes an empty string. A null parse result or a blank first
        // component skips the playlist without saving.
        val serverUrl = parsed?.first
        if (serverUrl.isNullOrBlank()) {
            android.util.Log.e(TAG, "${playlist.name}: Cannot renew - invalid URL")
            return
        }
        
        // Renew authentication
        val response = xtreamAuthService.authenticate(
            serverUrl,
            decryptedUsername,
            decryptedPassword
        )
        
        // Update auth info
        val newAuthInfo = xtreamAuthService.createAuthInfo(response)
        // If authenticate throws, nothing is saved and the exception reaches the loop in doWork.
        // Otherwise copy replaces only authInfo, so the stored username, password and url are
        // saved as they were.
        val updatedPlaylist = playlist.copy(authInfo = newAuthInfo)
        
        playlistRepository.savePlaylist(updatedPlaylist)
        
        android.util.Log.d(TAG, "${playlist.name}: Auth renewed, new status: ${newAuthInfo.status}")
    }
}
