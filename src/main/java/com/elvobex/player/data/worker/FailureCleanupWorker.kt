/*
 * Periodically asks the stream repository to clean up failure records older than a 30-day cutoff,
 * as a background WorkManager job. schedule registers one unique daily job under WORK_NAME, and
 * cancel removes it by that name. Each run maps the repository's domain result onto a worker
 * result, and retries on errors or exceptions until the attempt limit.
 */
package com.elvobex.player.data.worker

import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkerParameters
import androidx.work.WorkManager
import com.elvobex.player.domain.repository.StreamRepository
import java.time.Duration
import java.time.Instant
import java.util.concurrent.TimeUnit

/**
 * The extra repository parameter means the default worker factory cannot build this worker; a
 * factory that supplies it is required.
 */
class FailureCleanupWorker(
    context: Context,
    params: WorkerParameters,
    private val streamRepository: StreamRepository
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        return try {
            Log.d(TAG, "Starting failure cleanup...")
            
            // The cutoff is 30 days before the run, so a run at noon on day 40 yields noon on day
            // 10.
            val cutoffTime = Instant.now().minus(Duration.ofDays(RETENTION_DAYS))
            val result = streamRepository.cleanupOldFailures(cutoffTime)

            // Unqualified Result here is the worker's result type, so the domain Result is fully
            // qualified to avoid the clash.
            when (result) {
                is com.elvobex.player.domain.common.Result.Success -> {
                    Log.d(TAG, "Failure cleanup completed successfully")
                    Result.success()
                }
                is com.elvobex.player.domain.common.Result.Error -> {
                    Log.e(TAG, "Failure cleanup error: ${result.exception?.message}")
                    // runAttemptCount starts at 0, so attempts 0 to 2 retry and the fourth attempt
                    // reports failure.
                    if (runAttemptCount < MAX_RETRIES) Result.retry() else Result.failure()
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failure cleanup exception: ${e.message}", e)
            if (runAttemptCount < MAX_RETRIES) Result.retry() else Result.failure()
        }
    }

    companion object {
        private const val TAG = "FailureCleanupWorker"
        private const val MAX_RETRIES = 3
        const val WORK_NAME = "failure_cleanup_worker"
        private const val RETENTION_DAYS = 30L

        /**
         * Cancel periodic failure cleanup
         */
        fun cancel(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
        }

        /**
         * Schedule periodic failure cleanup - runs daily, first run after 6 hours
         */
        fun schedule(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
                .build()

            val periodicWork = PeriodicWorkRequestBuilder<FailureCleanupWorker>(
                1, TimeUnit.DAYS
            )
                .setConstraints(constraints)
                .setInitialDelay(6, TimeUnit.HOURS)
                .build()

            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                WORK_NAME,
                ExistingPeriodicWorkPolicy.UPDATE,
                periodicWork
            )

            Log.d(TAG, "Failure cleanup worker scheduled")
        }
    }
}
