/*
 * Starts process-wide services when the app process starts: codec detection runs on the main
 * thread, yt-dlp setup runs on an IO thread, and the periodic workers are scheduled, with content
 * sync scheduled only when the stored settings ask for it. WorkManager reads its configuration
 * from this class, so its workers come from the injected factory. The static flag in the companion
 * is the only record of whether yt-dlp setup finished, and it stays false if setup throws.
 */
package com.elvobex.player

import android.util.Log
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.data.worker.AuthRenewalWorker
import com.elvobex.player.data.worker.ContentSyncWorker
import com.elvobex.player.data.worker.FailureCleanupWorker
import com.elvobex.player.data.worker.RecordingSchedulerWorker
import com.elvobex.player.domain.repository.EpgRepository
import com.elvobex.player.domain.repository.RecordingRepository
import com.elvobex.player.util.CodecDetector
import com.yausername.youtubedl_android.YoutubeDL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The application: Hilt_ElvoBexApplication builds the Dagger component and injects the fields
 * below before onCreate's own work; WorkManager builds its workers through [workerFactory].
 */
class ElvoBexApplication : Hilt_ElvoBexApplication(), Configuration.Provider {

    // Written directly by ElvoBexApplication_MembersInjector.
    lateinit var workerFactory: HiltWorkerFactory
    lateinit var userPreferences: UserPreferences
    lateinit var codecDetector: CodecDetector
    lateinit var recordingRepository: RecordingRepository
    lateinit var epgRepository: EpgRepository

    /**
     * SupervisorJob keeps one failed launch, such as a throwing preferences read, from cancelling
     * the other coroutines in this scope.
     */
    private val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Built anew on each read, and it needs workerFactory injected first, since reading an unset
     * lateinit field throws.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    override fun onCreate() {
        super.onCreate()
        codecDetector.initialize()
        // yt-dlp setup runs off the main thread, so onCreate returns without waiting for it, and
        // readers of the flag see false until setup completes.
        applicationScope.launch(Dispatchers.IO) {
            try {
                YoutubeDL.getInstance().init(this@ElvoBexApplication)
                youtubeDLInitialized = true
            } catch (e: Exception) {
                Log.e(TAG, "Failed to initialize YoutubeDL", e)
            }
        }
        scheduleBackgroundWork()
    }

    private fun scheduleBackgroundWork() {
        AuthRenewalWorker.schedule(this)
        FailureCleanupWorker.schedule(this)
        RecordingSchedulerWorker.scheduleCheck(this)
        applicationScope.launch {
            // first() takes the settings once at startup, so later changes to them are not seen
            // here.
            val prefs = userPreferences.preferencesFlow.first()
            if (prefs.autoUpdateLists || prefs.autoUpdateEpg) {
                ContentSyncWorker.schedule(this@ElvoBexApplication, prefs.autoUpdateIntervalHours, prefs.wifiOnlyUpdates)
            }
        }
    }

    companion object {
        private const val TAG = "ElvoBexApplication"

        @Volatile
        private var youtubeDLInitialized = false

        /** Whether yt-dlp is ready; RecordingService waits for it before recording. */
        @JvmStatic
        fun isYoutubeDLInitialized(): Boolean = youtubeDLInitialized
    }
}
