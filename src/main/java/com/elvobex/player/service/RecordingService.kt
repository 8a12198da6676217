/*
 * Runs stream recordings as an Android foreground service. Callers send intents through the
 * companion helpers, and onStartCommand turns each one into a coroutine on serviceScope. Each
 * started recording gets a yt-dlp process and a timer coroutine that stops it at its end time plus
 * the end buffer from the settings. Recording rows go through the repository to completed or
 * failed. activeJobs holds each recording's coroutine and _activeRecordings publishes live state
 * and byte counts. Start paths first join the orphan cleanup launched in onCreate. A stop destroys
 * the yt-dlp process by the id recording_<id>, and recordStream's catch and finally then finish
 * the files, update the .nfo metadata, broadcast the stop and stop the service once nothing is
 * left recording.
 */
package com.elvobex.player.service

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.IBinder
import android.util.Base64
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.elvobex.player.ElvoBexApplication
import com.elvobex.player.R
import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.Recording
import com.elvobex.player.domain.model.RecordingMetadata
import com.elvobex.player.domain.model.RecordingStatus
import com.elvobex.player.domain.repository.RecordingRepository
import com.elvobex.player.ui.main.MainActivity
import com.google.gson.GsonBuilder
import com.yausername.youtubedl_android.YoutubeDL
import com.yausername.youtubedl_android.YoutubeDLRequest
import dagger.hilt.android.AndroidEntryPoint
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InterruptedIOException
import java.net.HttpURLConnection
import java.net.URL
import java.time.Instant
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@AndroidEntryPoint
class RecordingService : Hilt_RecordingService() {

    @Inject
    lateinit var recordingRepository: RecordingRepository

    @Inject
    lateinit var recordingManager: RecordingManager

    /**
     * SupervisorJob keeps one failed child from cancelling its siblings, so a crashing recording
     * leaves the others running. Dispatchers.IO suits the blocking yt-dlp call, the file work and
     * the network copies. onDestroy cancels the whole scope.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Holds each recording's coroutine by recording id. It is a ConcurrentHashMap because IO
     * coroutines write to it, while onStartCommand, stop requests and the end-time timer read it.
     * Entries are removed only on a stop that finds no job, or in onDestroy, so finished jobs can
     * stay in the map. Callers therefore check isActive rather than presence.
     */
    private val activeJobs: MutableMap<Long, Job> = ConcurrentHashMap()
    // Recordings started by this instance wait for it, so the cleanup never takes them for orphans.
    private var orphanCleanup: Job? = null

    /**
     * Holds live state per recording id. An entry is added when the job begins recording and
     * removed by removeRecordingState. Every change replaces the map as a whole, and the
     * notification text counts its entries.
     */
    private val _activeRecordings = MutableStateFlow<Map<Long, RecordingState>>(emptyMap())
    val activeRecordings: StateFlow<Map<Long, RecordingState>> = _activeRecordings.asStateFlow()

    /**
     * Byte count at the last database size write for each recording. It is the baseline of the 512
     * KB throttle in updateRecordingBytes, and a missing entry counts as 0.
     */
    private val lastDbUpdateBytes = mutableMapOf<Long, Long>()

    companion object {
        // Intent actions this service handles. The three ACTION_RECORDING_* actions below are
        // broadcasts the service sends, each limited to this app's package by setPackage.
        const val ACTION_START_RECORDING = "com.elvobex.player.START_RECORDING"
        const val ACTION_START_INSTANT = "com.elvobex.player.START_INSTANT_RECORDING"
        const val ACTION_STOP_RECORDING = "com.elvobex.player.STOP_RECORDING"
        const val ACTION_RECORDING_STARTED = "com.elvobex.player.RECORDING_STARTED"
        const val ACTION_RECORDING_STOPPED = "com.elvobex.player.RECORDING_STOPPED"
        const val ACTION_RECORDING_ERROR = "com.elvobex.player.RECORDING_ERROR"
        const val EXTRA_RECORDING_ID = "recording_id"
        const val EXTRA_STREAM_URL = "stream_url"
        const val EXTRA_CHANNEL_ID = "channel_id"
        const val EXTRA_CHANNEL_NAME = "channel_name"
        const val EXTRA_CHANNEL_LOGO_URL = "channel_logo_url"
        const val EXTRA_PROGRAM_TITLE = "program_title"
        const val EXTRA_PROGRAM_DESCRIPTION = "program_description"
        const val EXTRA_PROGRAM_CATEGORY = "program_category"
        const val EXTRA_PROGRAM_RATING = "program_rating"
        const val EXTRA_PROGRAM_DURATION = "program_duration"
        const val EXTRA_PROGRAM_ICON_URL = "program_icon_url"
        const val EXTRA_ERROR_MESSAGE = "error_message"
        const val EXTRA_FILE_PATH = "file_path"
        const val EXTRA_SEASON_NUMBER = "season_number"
        const val EXTRA_EPISODE_NUMBER = "episode_number"
        const val EXTRA_EPISODE_TITLE = "episode_title"

        // Id of the notification channel, not of a TV channel; the TV channel travels in
        // EXTRA_CHANNEL_ID.
        const val CHANNEL_ID = "recording_channel"
        // startForeground and updateNotification use the same id, so each update replaces the
        // foreground notification instead of adding a second one.
        const val NOTIFICATION_ID = 1001

        // User agent for thumbnail downloads and yt-dlp requests
        private const val USER_AGENT = "VLC/3.0.20 LibVLC/3.0.20"

        // Nullable strings are put even when null, but the numeric extras are put only when set.
        // onStartCommand uses hasExtra to tell a missing duration, season or episode from a sent
        // zero. A null title becomes Recording here, and again on the receiving side.
        fun startInstantRecording(
            context: Context,
            streamUrl: String,
            channelId: Long,
            channelName: String,
            channelLogoUrl: String? = null,
            // Program metadata for instant recording
            programTitle: String? = null,
            programDescription: String? = null,
            programCategory: String? = null,
            programRating: String? = null,
            programDuration: Long? = null,
            programIconUrl: String? = null,
            // Series-specific metadata
            seasonNumber: Int? = null,
            episodeNumber: Int? = null,
            episodeTitle: String? = null
        ) {
            val intent = Intent(context, RecordingService::class.java).apply {
                action = ACTION_START_INSTANT
                putExtra(EXTRA_STREAM_URL, streamUrl)
                putExtra(EXTRA_CHANNEL_ID, channelId)
                putExtra(EXTRA_CHANNEL_NAME, channelName)
                putExtra(EXTRA_CHANNEL_LOGO_URL, channelLogoUrl)
                putExtra(EXTRA_PROGRAM_TITLE, programTitle ?: "Recording")
                putExtra(EXTRA_PROGRAM_DESCRIPTION, programDescription)
                putExtra(EXTRA_PROGRAM_CATEGORY, programCategory)
                putExtra(EXTRA_PROGRAM_RATING, programRating)
                programDuration?.let { putExtra(EXTRA_PROGRAM_DURATION, it) }
                putExtra(EXTRA_PROGRAM_ICON_URL, programIconUrl)
                seasonNumber?.let { putExtra(EXTRA_SEASON_NUMBER, it) }
                episodeNumber?.let { putExtra(EXTRA_EPISODE_NUMBER, it) }
                putExtra(EXTRA_EPISODE_TITLE, episodeTitle)
            }
            // startForegroundService obliges the service to call startForeground soon after it
            // starts. onStartCommand calls it for every intent that has a stream URL.
            context.startForegroundService(intent)
        }

        // Only the id is sent. startScheduledRecordingInternal loads the stream URL, channel,
        // title and end time from the repository.
        fun startScheduledRecording(context: Context, recordingId: Long) {
            val intent = Intent(context, RecordingService::class.java).apply {
                action = ACTION_START_RECORDING
                putExtra(EXTRA_RECORDING_ID, recordingId)
            }
            context.startForegroundService(intent)
        }

        fun stopRecording(context: Context, recordingId: Long) {
            val intent = Intent(context, RecordingService::class.java).apply {
                action = ACTION_STOP_RECORDING
                putExtra(EXTRA_RECORDING_ID, recordingId)
            }
            // This is sent with startService, but onStartCommand still calls startForeground for
            // it.
            context.startService(intent)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The channel must exist before startForeground posts the notification, and onStartCommand
        // always runs after onCreate.
        createNotificationChannel()
        // Stored in orphanCleanup so that every start path, and the null-intent restart, can join
        // it before touching rows.
        orphanCleanup = serviceScope.launch {
            cleanupOrphanedRecordings()
        }
    }

    /**
     * Clean up active recordings that have no running job in this service instance.
     */
    private suspend fun cleanupOrphanedRecordings() {
        try {
            // Covers every row the repository reports as active. A failure result ends the cleanup
            // silently and leaves all rows unchanged.
            val activeRecordings = recordingRepository.getActiveRecordings()
            if (activeRecordings !is Result.Success) return

            for (recording in activeRecordings.data) {
                // Skip recordings that have an active job in this service instance
                if (activeJobs.containsKey(recording.id)) continue

                Log.w("RecordingService", "Found orphaned recording ${recording.id}, marking as failed")

                // Try to save partial data using the known filePath
                val filePath = recording.filePath
                if (filePath != null) {
                    val outputFile = File(filePath)
                    val partFile = File("$filePath.part")

                    // Promote .part to output if the output is missing or the .part holds more data
                    if (partFile.exists() && partFile.length() > 0) {
                        // Example: with an output of 1 MB and a .part of 3 MB, the output is
                        // deleted and the .part takes its name. With an output of 3 MB and a .part
                        // of 1 MB, both files stay and the output is the one saved.
                        if (!outputFile.exists() || partFile.length() > outputFile.length()) {
                            outputFile.delete()
                            partFile.renameTo(outputFile)
                        }
                    }

                    // A non-empty output completes the row with its size, so an interrupted
                    // recording keeps what reached the disk. An empty or missing output falls
                    // through to failRecording.
                    if (outputFile.exists() && outputFile.length() > 0) {
                        recordingRepository.completeRecording(recording.id, outputFile.absolutePath, outputFile.length())
                        Log.i("RecordingService", "Orphaned recording ${recording.id} saved with ${outputFile.length()} bytes")
                        continue
                    }
                }

                // No partial data to save
                recordingRepository.failRecording(recording.id, "Recording interrupted unexpectedly")
            }
        } catch (e: Exception) {
            // Any exception ends the loop, and rows not yet handled stay as they were.
            Log.e("RecordingService", "Error cleaning up orphaned recordings", e)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Handle actions if intent is not null
        when (intent?.action) {
            ACTION_START_INSTANT -> {
                // Without a stream URL nothing is recorded, and START_NOT_STICKY tells the system
                // not to restart the service for this start. The other extras fall back to
                // defaults: channel id 0 and channel name Unknown.
                val streamUrl = intent.getStringExtra(EXTRA_STREAM_URL) ?: return START_NOT_STICKY
                val channelId = intent.getLongExtra(EXTRA_CHANNEL_ID, 0L)
                val channelName = intent.getStringExtra(EXTRA_CHANNEL_NAME) ?: "Unknown"
                val channelLogoUrl = intent.getStringExtra(EXTRA_CHANNEL_LOGO_URL)
                val programTitle = intent.getStringExtra(EXTRA_PROGRAM_TITLE) ?: "Recording"
                val programDescription = intent.getStringExtra(EXTRA_PROGRAM_DESCRIPTION)
                val programCategory = intent.getStringExtra(EXTRA_PROGRAM_CATEGORY)
                val programRating = intent.getStringExtra(EXTRA_PROGRAM_RATING)
                // hasExtra keeps absent numbers null. A season of 0 that was sent stays 0, while a
                // missing one is null.
                val programDuration = if (intent.hasExtra(EXTRA_PROGRAM_DURATION)) intent.getLongExtra(EXTRA_PROGRAM_DURATION, 0L) else null
                val programIconUrl = intent.getStringExtra(EXTRA_PROGRAM_ICON_URL)
                val seasonNumber = if (intent.hasExtra(EXTRA_SEASON_NUMBER)) intent.getIntExtra(EXTRA_SEASON_NUMBER, 0) else null
                val episodeNumber = if (intent.hasExtra(EXTRA_EPISODE_NUMBER)) intent.getIntExtra(EXTRA_EPISODE_NUMBER, 0) else null
                val episodeTitle = intent.getStringExtra(EXTRA_EPISODE_TITLE)

                // Create ProgramInfo from the intent extras
                val programInfo = ProgramInfo(
                    title = programTitle,
                    description = programDescription,
                    category = programCategory,
                    rating = programRating,
                    durationMinutes = programDuration,
                    iconUrl = programIconUrl,
                    seasonNumber = seasonNumber,
                    episodeNumber = episodeNumber,
                    episodeTitle = episodeTitle
                )

                serviceScope.launch {
                    startInstantRecordingInternal(
                        streamUrl, channelId, channelName, channelLogoUrl, programInfo
                    )
                    // stopSelf(startId) does nothing if a newer start request has arrived since,
                    // so a later request keeps the service alive.
                    stopSelfIfIdle(startId)
                }
            }
            ACTION_STOP_RECORDING -> {
                // -1 marks a missing id, and any id of 0 or below is ignored.
                val recordingId = intent.getLongExtra(EXTRA_RECORDING_ID, -1)
                if (recordingId > 0) {
                    // Runs directly on the thread that called onStartCommand. It only destroys the
                    // process, cancels the job, updates state and launches the no-job finish in
                    // the background.
                    stopRecordingInternal(recordingId)
                }
            }
            ACTION_START_RECORDING -> {
                val recordingId = intent.getLongExtra(EXTRA_RECORDING_ID, -1)
                if (recordingId > 0) {
                    serviceScope.launch {
                        startScheduledRecordingInternal(recordingId)
                        stopSelfIfIdle(startId)
                    }
                }
            }
        }

        // Enter the foreground also when intent is null or the action is unrecognized
        startForeground(NOTIFICATION_ID, createNotification())
        // A null intent means the system restarted the sticky service. Once the orphan cleanup has
        // settled the rows, the service stops unless a recording job is running.
        if (intent == null) {
            serviceScope.launch {
                orphanCleanup?.join()
                stopSelfIfIdle(startId)
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed. That restart
        // arrives in the null-intent branch above.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    private suspend fun startInstantRecordingInternal(
        streamUrl: String,
        channelId: Long,
        channelName: String,
        channelLogoUrl: String?,
        programInfo: ProgramInfo
    ) {
        // now is read before waiting on the cleanup, so the start and end times reflect when the
        // request arrived.
        val now = ZonedDateTime.now()
        // The new row is created directly in RECORDING status. Joining first keeps it out of the
        // active list the cleanup works through.
        orphanCleanup?.join()
        val recording = Recording(
            channelId = channelId,
            channelName = channelName,
            programTitle = programInfo.title,
            startTime = now,
            endTime = now.plusHours(4), // Max 4 hours for instant recording
            status = RecordingStatus.RECORDING,
            streamUrl = streamUrl,
            createdAt = Instant.now()
        )

        // Only a success result starts anything. On failure no row is started, no job is launched
        // and no error broadcast is sent.
        val result = recordingRepository.scheduleRecording(recording, streamUrl)
        if (result is Result.Success) {
            val recordingId = result.data
            recordingRepository.startRecording(recordingId)
            // recording.endTime, four hours after now, is the deadline that the timer in
            // startRecordingJob enforces, plus the end buffer.
            startRecordingJob(recordingId, streamUrl, channelId, channelName, channelLogoUrl, programInfo, recording.endTime)
        }
    }

    private suspend fun startScheduledRecordingInternal(recordingId: Long) {
        orphanCleanup?.join()
        // A failure result and a missing row both end here without changing anything.
        val result = recordingRepository.getRecording(recordingId)
        val recording = (result as? Result.Success)?.data

        if (recording == null) {
            Log.e("RecordingService", "Recording $recordingId not found")
            return
        }

        val streamUrl = recording.streamUrl
        if (streamUrl == null) {
            Log.e("RecordingService", "No stream URL available for scheduled recording $recordingId")
            // Without a stream URL the row is failed with a reason instead of being left
            // untouched.
            recordingRepository.failRecording(recordingId, "No stream URL available")
            return
        }

        recordingRepository.startRecording(recordingId)
        // Scheduled rows carry only a title, so the metadata file gets no description, category,
        // rating, icon, episode data or logo.
        val programInfo = ProgramInfo(
            title = recording.programTitle ?: "Recording",
            description = null,
            category = null,
            rating = null,
            durationMinutes = null,
            iconUrl = null,
            seasonNumber = null,
            episodeNumber = null,
            episodeTitle = null
        )
        startRecordingJob(recordingId, streamUrl, recording.channelId, recording.channelName, null, programInfo, recording.endTime)
    }

    private fun startRecordingJob(
        recordingId: Long,
        streamUrl: String,
        channelId: Long,
        channelName: String,
        channelLogoUrl: String?,
        programInfo: ProgramInfo,
        endTime: ZonedDateTime
    ) {
        // The recording stops at its end time plus the end buffer of the settings, unless it ended
        // or was stopped before.
        serviceScope.launch {
            // Example: an end time of 20:00 with a 5 minute buffer gives stopAt 20:05. At 19:00
            // the delay is 3,900,000 ms. A stopAt already in the past gives 0, so the check runs
            // at once.
            val stopAt = endTime.plusMinutes(recordingManager.getRecordingEndBufferMinutes().toLong())
            delay(java.time.Duration.between(ZonedDateTime.now(), stopAt).toMillis().coerceAtLeast(0))
            // Stops only a job that is still running, so a recording that already ended or was
            // stopped is left alone. The job is looked up only when the delay ends.
            if (activeJobs[recordingId]?.isActive == true) stopRecordingInternal(recordingId)
        }
        val job = serviceScope.launch {
            try {
                val fileName = generateFileName(channelName, programInfo.title)
                val file = recordingManager.getRecordingFile(fileName)
                // With network storage, yt-dlp still writes to the local file. finalPath is only
                // the path shown in state and in the start broadcast, and recordStream copies the
                // file over afterwards.
                val copyToNetwork = recordingManager.isNetworkStorageLocation()
                val finalPath = if (!copyToNetwork) {
                    file.absolutePath
                } else {
                    // Falls back to the local path when the manager gives no network path.
                    recordingManager.getNetworkRecordingPath(fileName) ?: file.absolutePath
                }
                // The local path is stored before recording starts, so cleanupOrphanedRecordings
                // can find the file if the process dies mid-recording. This is the file that
                // receives the data, also when the location is network storage.
                recordingRepository.updateRecordingFilePath(recordingId, file.absolutePath)

                // bytesRecorded starts at 0 and is later changed through updateRecordingBytes.
                // stopRecordingInternal later reads this state's filePath.
                updateRecordingState(
                    recordingId,
                    RecordingState.Recording(
                        recordingId = recordingId,
                        channelName = channelName,
                        programTitle = programInfo.title,
                        startTime = Instant.now(),
                        bytesRecorded = 0,
                        filePath = finalPath
                    )
                )

                // Called after the state update, so the count in the notification includes this
                // recording.
                updateNotification()

                Log.d("RecordingService", "Recording started, file: ${file.absolutePath}")

                // Sent before yt-dlp starts, so the path may name a file that does not exist yet,
                // above all a network path.
                val startIntent = Intent(ACTION_RECORDING_STARTED).apply {
                    setPackage(packageName)
                    putExtra(EXTRA_RECORDING_ID, recordingId)
                    putExtra(EXTRA_FILE_PATH, finalPath)
                }
                sendBroadcast(startIntent)

                // Runs in the background and is not awaited, so recordStream starts at once.
                createNfoFile(recordingId, channelId, channelName, channelLogoUrl, programInfo, file)

                // Suspends for the whole recording. recordStream catches errors inside its own try
                // and clears state in its finally. This catch therefore sees errors from the setup
                // steps above, from the YoutubeDL wait, and any raised while recordStream handles
                // an error.
                recordStream(recordingId, streamUrl, file, copyToNetwork)
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) {
                    // Intentional stop - stopRecordingInternal already cleaned up state
                    Log.d("RecordingService", "Recording job cancelled (intentional stop)")
                    return@launch
                }
                Log.e("RecordingService", "Recording job exception: ${e.message}")
                sendErrorBroadcast(recordingId, e.message)
                // Without this the row would stay active. stopSelf below runs only when no
                // recording state is left.
                recordingRepository.failRecording(recordingId, "Recording failed: ${e.message}")
                removeRecordingState(recordingId)
                updateNotification()
                if (_activeRecordings.value.isEmpty()) {
                    stopSelf()
                }
            }
        }

        // The stop paths and the end-time timer find the job here by recording id.
        activeJobs[recordingId] = job
    }

    private fun generateFileName(channelName: String, programTitle: String): String {
        val timestamp = DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss").format(ZonedDateTime.now())
        // Every character other than an ASCII letter, digit, underscore or hyphen becomes _. For
        // example, channel Ch 1 and title Night: Live give Ch_1_Night__Live. Spaces, dots and
        // non-ASCII letters are replaced too.
        val safeName = "$channelName${'_'}$programTitle".replace(Regex("[^a-zA-Z0-9_-]"), "_")
        // The timestamp, to the second, keeps names apart when the same program is recorded again.
        // The .ts ending is what updateNfoFile swaps for .nfo.
        return "${safeName}_$timestamp.ts"
    }

    /**
     * Download and resize an image to a smaller base64-encoded JPEG string.
     * Tries thumbnailUrl first, falls back to iconUrl. The scaled image is also saved to [file].
     */
    internal suspend fun getThumbnailBase64(thumbnailUrl: String?, iconUrl: String?, file: File): String? {
        // Try primary URL
        if (thumbnailUrl != null) {
            // A null result, from any failed download or decode, moves on to iconUrl.
            val result = downloadAndResizeImage(thumbnailUrl, file)
            if (result != null) return result
        }
        // Fallback to iconUrl
        if (iconUrl != null) {
            // Both attempts write to the same file. If both URLs are null, or both attempts fail,
            // the result is null.
            return downloadAndResizeImage(iconUrl, file)
        }
        return null
    }

    /**
     * Download image from URL, resize to 200x120, save it to [file] as JPEG,
     * and return a Base64-encoded JPEG string.
     */
    private suspend fun downloadAndResizeImage(imageUrl: String, file: File): String? {
        return try {
            val url = URL(imageUrl)
            val connection = url.openConnection() as HttpURLConnection
            // Limits of 5 s to connect and 5 s to read keep a slow image server from holding the
            // coroutine for long.
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            connection.setRequestProperty("User-Agent", USER_AGENT)
            val inputStream = connection.inputStream
            // decodeStream returns null for data it cannot decode as an image, which leads to a
            // null result below rather than an exception.
            val sourceBitmap = BitmapFactory.decodeStream(inputStream)
            inputStream.close()

            if (sourceBitmap == null) return null

            // Always scaled to exactly 200x120 whatever the source's shape, so images with other
            // aspect ratios are stretched.
            val scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 120, true)
            // The source is freed at once, since only the scaled copy is used from here on.
            sourceBitmap.recycle()

            // Save the scaled image to the given file
            try {
                // A failed save is only logged, and the Base64 string is still returned.
                file.outputStream().use { out ->
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)
                }
            } catch (e: Exception) {
                Log.w("RecordingService", "Failed to save thumbnail file: ${e.message}")
            }

            val outputStream = ByteArrayOutputStream()
            // The Base64 copy uses quality 80 and the saved file 85, so the two need not match
            // byte for byte.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)
            scaledBitmap.recycle()

            val bytes = outputStream.toByteArray()
            // NO_WRAP gives a single line without line breaks.
            Base64.encodeToString(bytes, Base64.NO_WRAP)
        } catch (e: Exception) {
            Log.w("RecordingService", "Failed to download/resize thumbnail: ${e.message}")
            null
        }
    }

    /**
     * Create a metadata file with program information next to the recording.
     */
    private fun createNfoFile(
        recordingId: Long,
        channelId: Long,
        channelName: String,
        channelLogoUrl: String?,
        programInfo: ProgramInfo,
        recordingFile: File
    ) {
        // Fire and forget - the metadata file is written in the background
        serviceScope.launch(Dispatchers.IO) {
            // The write runs in serviceScope, so it is cancelled along with the scope in
            // onDestroy.
            RecordingServiceCreateNfoFile(
                recordingFile, this@RecordingService, programInfo,
                channelLogoUrl, recordingId, channelId, channelName
            )()
        }
    }

    /**
     * Finalize recording files: handle .part file logic and prepare for completion.
     * Called after yt-dlp finishes, before reading file size.
     */
    internal fun finalizeRecordingFiles(outputFile: File) {
        // The .part name is the output path plus .part. The cleanup and the error path in
        // recordStream use the same rule.
        val partFile = File("${outputFile.absolutePath}.part")
        Log.d("RecordingService", "Finalizing recording files:")
        Log.d("RecordingService", "  Output file: ${outputFile.absolutePath}, exists: ${outputFile.exists()}, size: ${if (outputFile.exists()) outputFile.length() else 0}")
        Log.d("RecordingService", "  Part file: ${partFile.absolutePath}, exists: ${partFile.exists()}, size: ${if (partFile.exists()) partFile.length() else 0}")

        // Use the larger file as the final recording
        if (partFile.exists()) {
            val partSize = partFile.length()
            val outputSize = if (outputFile.exists()) outputFile.length() else 0
            // Example: with a .part of 3 MB and the output missing (size 0), the .part becomes the
            // output. With equal sizes the output wins and the .part is deleted. Without a .part
            // file nothing changes.
            if (partSize > outputSize) {
                Log.d("RecordingService", "Using .part file (larger: $partSize vs $outputSize)")
                // Delete output if it exists, then replace with .part
                if (outputFile.exists()) {
                    outputFile.delete()
                }
                // The rename result is only logged. If the rename fails, the caller reads the
                // output's old size.
                val renamed = partFile.renameTo(outputFile)
                Log.d("RecordingService", "Renamed .part to output: $renamed")
            } else {
                Log.d("RecordingService", "Using output file (larger or equal: $outputSize vs $partSize)")
                // Delete .part if output is larger or equal
                partFile.delete()
            }
        }
    }

    /**
     * Record the stream with yt-dlp into [outputFile] and store the outcome in the repository.
     */
    private suspend fun recordStream(
        recordingId: Long,
        streamUrl: String,
        outputFile: File,
        copyToNetwork: Boolean = false
    ) {
        // Check if YoutubeDL is initialized and wait if needed
        if (!ElvoBexApplication.isYoutubeDLInitialized()) {
            Log.d("RecordingService", "Waiting for YoutubeDL to initialize...")
            // Polls every 500 ms for up to 10 s, at most 20 checks, before giving up.
            val maxWaitTime = 10000L // 10 seconds
            val checkInterval = 500L // 500ms
            var waited = 0L

            while (!ElvoBexApplication.isYoutubeDLInitialized() && waited < maxWaitTime) {
                delay(checkInterval)
                waited += checkInterval
            }

            if (!ElvoBexApplication.isYoutubeDLInitialized()) {
                // This is thrown before the try below, so its catch and finally do not run. The
                // repository is not updated and no stop broadcast is sent. The exception reaches
                // startRecordingJob's catch, which fails the recording and clears state.
                throw Exception("YoutubeDL not initialized. Please restart the app.")
            }
        }

        // The same id string is passed to destroyProcessById in stopRecordingInternal. Changing
        // one without the other leaves stop requests unable to end the process.
        val processId = "recording_$recordingId"

        try {
            val request = YoutubeDLRequest(streamUrl)
            request.addOption("-o", outputFile.absolutePath)
            // --no-part makes yt-dlp write straight into the output file, which is the path stored
            // for the cleanup. finalizeRecordingFiles still handles any .part file that turns up.
            request.addOption("--no-part")

            // Build proper yt-dlp format string
            // Prioritize: best[ext=mp4] > best[ext=ts] > best
            val formatString = "best[ext=mp4]/best[ext=ts]/best"
            request.addOption("-f", formatString)
            request.addOption("--no-playlist")
            // Always set user-agent
            request.addOption("--user-agent", USER_AGENT)
            // --no-live-from-start records a live stream from the current point rather than from
            // its start.
            request.addOption("--no-live-from-start")
            // Add options for stream recording
            request.addOption("--no-cache-dir")
            // Five retries for the download and five for each fragment before yt-dlp gives up.
            request.addOption("--retries", "5")
            request.addOption("--fragment-retries", "5")
            // HLS streams are written as MPEG-TS, matching the .ts file name.
            request.addOption("--hls-use-mpegts")

            Log.d("RecordingService", "Starting yt-dlp recording: $streamUrl -> ${outputFile.absolutePath}")

            // The callback object gets the output file, this service and the id, and is called
            // with yt-dlp's progress while execute runs. The steps after execute run only once it
            // has returned.
            val callback = RecordingServiceRecordStreamProgress(outputFile, this, recordingId)::invoke

            // Pass processId so the process can be destroyed by id
            YoutubeDL.getInstance().execute(request, processId, callback)

            // Handle .part file logic - use larger file as final recording
            finalizeRecordingFiles(outputFile)

            // Read after finalizeRecordingFiles, so a promoted .part file is the one measured.
            val fileSize = outputFile.length()

            if (fileSize <= 0) {
                // Thrown into the catch below. The message matches none of the cancellation
                // checks, so an empty recording takes the error path and, with nothing on disk,
                // ends as failed.
                throw Exception("No data recorded")
            }

            // The metadata is updated before any network copy below is made.
            updateNfoFile(outputFile, fileSize, "COMPLETED")

            // Determine final path and copy to network if needed
            val finalPath = if (copyToNetwork) {
                Log.i("RecordingService", "Copying recording with metadata to network storage...")
                // If the copy fails, the row keeps the local path and the local file stays where
                // it is.
                val copyResult = recordingManager.copyRecordingWithMetadataToNetwork(outputFile)
                if (copyResult.isSuccess) {
                    recordingManager.getNetworkRecordingPath(outputFile.name) ?: outputFile.absolutePath
                } else {
                    Log.e("RecordingService", "Failed to copy to network: ${copyResult.exceptionOrNull()?.message}, keeping local file")
                    outputFile.absolutePath
                }
            } else {
                outputFile.absolutePath
            }

            // The row gets the byte count measured above. The finally below then clears state and
            // broadcasts the stop.
            recordingRepository.completeRecording(recordingId, finalPath, fileSize)

            Log.i("RecordingService", "Recording completed: $finalPath, size: $fileSize")
        } catch (e: Exception) {
            // A stop through destroyProcessById shows up as an exception from execute. These
            // checks, including the case-sensitive message matches, tell such a stop apart from a
            // real failure. For example, a message containing destroyed counts as a stop, while No
            // data recorded does not.
            val isCancellation = e is kotlinx.coroutines.CancellationException ||
                e is com.yausername.youtubedl_android.YoutubeDL.CanceledException ||
                e::class.java.simpleName == "CanceledException" ||
                e is InterruptedIOException ||
                e.message?.let {
                    it.contains("interrupted") || it.contains("destroyed") || it.contains("canceled")
                } == true

            Log.d("RecordingService", "Recording exception: ${e::class.java.simpleName}: ${e.message}, isCancellation=$isCancellation")

            if (isCancellation) {
                // NonCancellable lets the finishing work suspend even though stopRecordingInternal
                // has cancelled the job. Without it, suspend calls inside would throw at once.
                withContext(NonCancellable) {
                    RecordingServiceRecordStreamFinish(outputFile, copyToNetwork, this@RecordingService, recordingId)()
                }
            } else {
                Log.e("RecordingService", "Recording error: ${e.message}")
                // Only real failures are broadcast as errors; stops are not.
                sendErrorBroadcast(recordingId, e.message)
                val partFile = File(outputFile.absolutePath + ".part")
                // Prefers a non-empty output file, and otherwise renames a non-empty .part to the
                // output name. For example, an output of 0 bytes with a .part of 2 MB gives the
                // renamed file.
                val partialFile: File? = when {
                    outputFile.exists() && outputFile.length() > 0 -> outputFile
                    partFile.exists() && partFile.length() > 0 -> {
                        partFile.renameTo(outputFile)
                        outputFile
                    }
                    else -> null
                }
                // Partial data completes the row, with STOPPED in its metadata, in the same way
                // the cleanup saves interrupted recordings.
                if (partialFile != null && partialFile.length() > 0) {
                    val finalSize = partialFile.length()
                    updateNfoFile(partialFile, finalSize, "STOPPED")
                    val finalPath = if (copyToNetwork) {
                        Log.i("RecordingService", "Copying error recovery recording with metadata to network storage...")
                        val copyResult = recordingManager.copyRecordingWithMetadataToNetwork(partialFile)
                        if (copyResult.isSuccess) {
                            recordingManager.getNetworkRecordingPath(partialFile.name) ?: partialFile.absolutePath
                        } else {
                            partialFile.absolutePath
                        }
                    } else {
                        partialFile.absolutePath
                    }
                    recordingRepository.completeRecording(recordingId, finalPath, finalSize)
                    Log.i("RecordingService", "Recording stopped with data: $finalPath, size: $finalSize")
                } else {
                    // Nothing usable is on disk, so the row fails. The metadata update is skipped
                    // silently if no .nfo exists.
                    recordingRepository.failRecording(recordingId, "Recording interrupted: ${e.message}")
                    updateNfoFile(outputFile, 0L, "FAILED")
                }
            }
        } finally {
            // Runs after success, stop and failure alike. On a stop, stopRecordingInternal removes
            // the state as well, and removing an id that is absent changes nothing.
            removeRecordingState(recordingId)
            updateNotification()

            val stopIntent = Intent(ACTION_RECORDING_STOPPED).apply {
                setPackage(packageName)
                putExtra(EXTRA_RECORDING_ID, recordingId)
            }
            // Sent even when the recording failed, after any error broadcast.
            sendBroadcast(stopIntent)

            if (_activeRecordings.value.isEmpty()) {
                stopSelf()
            }
        }
    }

    /** Stops the service for [startId] unless a recording job is still running. */
    private fun stopSelfIfIdle(startId: Int) {
        // Finished jobs may still be in activeJobs, so isActive decides. stopSelf(startId) has no
        // effect if a newer start request has arrived.
        if (activeJobs.values.none { it.isActive }) stopSelf(startId)
    }

    /** Tells the player that a recording failed, with the error's message. */
    private fun sendErrorBroadcast(recordingId: Long, message: String?) {
        sendBroadcast(Intent(ACTION_RECORDING_ERROR).apply {
            setPackage(packageName)
            putExtra(EXTRA_RECORDING_ID, recordingId)
            putExtra(EXTRA_ERROR_MESSAGE, message)
        })
    }

    /**
     * Remove recording state and cleanup
     */
    private fun removeRecordingState(recordingId: Long) {
        // Also drops the byte baseline, so the throttle map does not keep entries of recordings
        // that have ended.
        _activeRecordings.update { it - recordingId }
        lastDbUpdateBytes.remove(recordingId)
    }

    private fun stopRecordingInternal(recordingId: Long) {
        Log.d("RecordingService", "Stopping recording: $recordingId")
        // The path is read before the state is removed below, because the no-job branch needs it.
        val recordingState = _activeRecordings.value[recordingId] as? RecordingState.Recording
        val filePath = recordingState?.filePath

        // Destroy the yt-dlp process directly
        try {
            // Ending the process is what stops a running recording. execute blocks its thread and
            // does not react to coroutine cancellation, so recordStream moves on only once the
            // process is gone.
            YoutubeDL.getInstance().destroyProcessById("recording_$recordingId")
            Log.d("RecordingService", "Destroyed yt-dlp process for recording $recordingId")
        } catch (e: Exception) {
            Log.w("RecordingService", "Failed to destroy yt-dlp process: ${e.message}")
        }

        // Cancel job for state cleanup
        val job = activeJobs[recordingId]
        if (job != null) {
            // Cancelling also ends a job that is still waiting for YoutubeDL or in setup. In that
            // case startRecordingJob's catch returns quietly.
            job.cancel()
            // removeRecordingState() called in recordStream()'s finally block
        } else {
            // No active job - finalize the recording directly
            Log.d("RecordingService", "No active job for recording $recordingId, finalizing directly")

            // Without a state entry there is no path, and nothing is finished here.
            if (filePath != null) {
                serviceScope.launch {
                    RecordingServiceStopRecordingInternal(filePath, this@RecordingService, recordingId)()
                }
            }

            activeJobs.remove(recordingId)
        }
        // Synchronous cleanup: remove from active recordings immediately
        removeRecordingState(recordingId)
        // State is removed before the job's finally runs, so the count in the notification drops
        // at once.
        updateNotification()

        // Stop service if no active recordings remaining
        if (_activeRecordings.value.isEmpty()) {
            stopSelf()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels each recording coroutine and then the scope, so timers and background writes end
        // as well.
        activeJobs.values.forEach { it.cancel() }
        activeJobs.clear()
        serviceScope.cancel()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Stop all active recordings
        val recordingIds = _activeRecordings.value.keys.toList()
        for (recordingId in recordingIds) {
            // Each stop is guarded, so one failure does not leave the remaining recordings
            // running.
            try {
                stopRecordingInternal(recordingId)
            } catch (e: Exception) {
                Log.e("RecordingService", "Error stopping recording $recordingId on task removed: ${e.message}")
            }
        }
    }

    private fun updateRecordingState(recordingId: Long, state: RecordingState) {
        // update applies the change atomically, so concurrent writes from different coroutines do
        // not lose entries.
        _activeRecordings.update { it + (recordingId to state) }
    }

    internal fun updateRecordingBytes(recordingId: Long, bytes: Long) {
        // The check up front skips recordings that are no longer tracked. The check inside update
        // is repeated because update may rerun its lambda and the entry can vanish in the
        // meantime. A removed recording is never added back.
        val current = _activeRecordings.value[recordingId]
        if (current is RecordingState.Recording) {
            _activeRecordings.update { map ->
                val latest = map[recordingId]
                if (latest is RecordingState.Recording) map + (recordingId to latest.copy(bytesRecorded = bytes)) else map
            }

            // Update database every 512 KB
            val lastLogged = lastDbUpdateBytes[recordingId] ?: 0L
            // 512 * 1024 = 524,288 bytes. Starting from 0, a report of 600,000 writes to the
            // database and becomes the baseline. A report of 900,000 then does not write, and
            // 1,124,288 writes again.
            if (bytes - lastLogged >= 512 * 1024) {
                lastDbUpdateBytes[recordingId] = bytes
                // The write runs in its own coroutine, so the progress report is not held up.
                // Failures are only logged.
                serviceScope.launch {
                    try {
                        recordingRepository.updateRecordingSize(recordingId, bytes)
                        Log.d("RecordingService", "Updated recording $recordingId size in DB: $bytes bytes")
                    } catch (e: Exception) {
                        Log.w("RecordingService", "Failed to update recording size in DB", e)
                    }
                }
            }
        }
    }

    internal fun updateNfoFile(recordingFile: File, fileSize: Long, status: String) {
        try {
            // Only a trailing .ts is swapped, so rec.ts gives rec.nfo beside the recording.
            val nfoPath = recordingFile.absolutePath.replace(Regex("\\.ts$"), ".nfo")
            val nfoFile = File(nfoPath)

            // Without a metadata file, for example while the background write from createNfoFile
            // is still pending, the status is not recorded.
            if (!nfoFile.exists()) return

            val gson = GsonBuilder().setPrettyPrinting().create()
            val now = ZonedDateTime.now()

            // Read existing metadata and update
            val existing = gson.fromJson(
                nfoFile.readText(Charsets.UTF_8),
                RecordingMetadata::class.java
            )

            // copy keeps every other field read from the file and changes only the size, status
            // and update time.
            val updated = existing.copy(
                fileSize = fileSize,
                status = status,
                updatedAt = now.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
            )

            // Overwrites the whole file with pretty-printed JSON.
            nfoFile.writeText(gson.toJson(updated))
            Log.d("RecordingService", "Updated NFO file: ${nfoFile.absolutePath}")
        } catch (e: Exception) {
            Log.w("RecordingService", "Failed to update NFO file", e)
        }
    }

    private fun createNotification(): android.app.Notification {
        // Counts recordings in state, not jobs. A count of 0 shows the generic running text
        // instead.
        val activeCount = _activeRecordings.value.size
        val text = if (activeCount > 0) {
            resources.getQuantityString(R.plurals.recording_active_count, activeCount, activeCount)
        } else {
            getString(R.string.recording_service_running)
        }

        val intent = Intent(this, MainActivity::class.java)
        // Request code 0 and an intent without extras, so every notification shares one
        // PendingIntent that opens MainActivity. A mutability flag is required when targeting
        // Android 12 or later.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        // The notification is ongoing, so the user cannot swipe it away while the service runs.
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(getString(R.string.recording_notification_title))
            .setContentText(text)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setOngoing(true)
            .setContentIntent(pendingIntent)
            .build()
    }

    private fun createNotificationChannel() {
        val channel = NotificationChannel(
            CHANNEL_ID,
            getString(R.string.recording_notification_channel),
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = getString(R.string.recording_notification_channel_desc)
            setShowBadge(false)
        }

        val notificationManager = getSystemService(NotificationManager::class.java)
        // Creating a channel that already exists again does not reset settings the user has
        // changed.
        notificationManager?.createNotificationChannel(channel)
    }

    private fun updateNotification() {
        // On Android 13 and later, updates are skipped unless POST_NOTIFICATIONS is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        val notificationManager = getSystemService(NotificationManager::class.java)
        // createNotification reads the current state, so a call made right after a state change
        // shows the new count.
        notificationManager?.notify(NOTIFICATION_ID, createNotification())
    }
}
