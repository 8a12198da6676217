package com.elvobex.player.service

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.elvobex.player.ElvoBexApplication
import com.elvobex.player.data.receiver.RecordingAlarmReceiver
import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.Recording
import com.elvobex.player.domain.model.RecordingStatus
import com.elvobex.player.seedChannel
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.time.ZonedDateTime
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.iptv.IptvStandIn

/**
 * Recording through the real app: RecordingService, injected from the app's component, records a
 * stream of the IPTV stand-in with yt-dlp (the youtubedl stand-in hands on to Debian's yt-dlp).
 */
@RunWith(RobolectricTestRunner::class)
class RecordingServiceTest {

    private val app = ApplicationProvider.getApplicationContext<ElvoBexApplication>()
    /**
     * The server is started when the test instance is built, so it is already running when the
     * test's intent is created.
     */
    private val server = IptvStandIn(File("stubs/iptv")).apply { start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) }

    /**
     * Kept in a field so the last test can check after runService returns whether the service
     * stopped itself.
     */
    private lateinit var service: RecordingService

    @After
    fun stop() = server.stop()

    /** Runs [intent] through a service built by the host and waits until the recording has ended. */
    private fun runService(intent: Intent, recordingId: () -> Long?): Recording = runBlocking {
        // create() and then startCommand(flags 0, startId 1) deliver the intent as the system
        // would.
        service = Robolectric.buildService(RecordingService::class.java, intent).create().startCommand(0, 1).get()
        // If the status never settles within 60 seconds, the test fails with a timeout.
        withTimeout(60_000) {
            while (true) {
                // Running the main looper's pending tasks each turn lets work the service posts to
                // the main thread go ahead.
                ShadowLooper.idleMainLooper()
                // The lambda runs again each turn because an instant recording's id exists only
                // once the service has written its row.
                val id = recordingId()
                val recording = id?.let { (service.recordingRepository.getRecording(it) as? Result.Success)?.data }
                // Any status other than SCHEDULED or RECORDING counts as the end.
                if (recording != null && recording.status != RecordingStatus.SCHEDULED && recording.status != RecordingStatus.RECORDING) {
                    return@withTimeout recording
                }
                delay(200)
            }
            // Gives the block a value; the loop only leaves through the return above.
            @Suppress("UNREACHABLE_CODE") error("unreachable")
        }
    }

    @Test
    fun instantRecordingWritesTheStreamItsNfoAndCompletes() {
        val url = "${server.baseUrl}/live/demo/demo/101.ts"
        val intent = Intent(app, RecordingService::class.java).apply {
            action = RecordingService.ACTION_START_INSTANT
            putExtra(RecordingService.EXTRA_STREAM_URL, url)
            // The channel id passed in comes from seedChannel.
            putExtra(RecordingService.EXTRA_CHANNEL_ID, seedChannel(app, "News 24", url))
            putExtra(RecordingService.EXTRA_CHANNEL_NAME, "News 24")
            putExtra(RecordingService.EXTRA_PROGRAM_TITLE, "Noon")
        }
        val recording = runService(intent) {
            runBlocking { app.recordingRepository.observeAllRecordings().first() }.firstOrNull { it.programTitle == "Noon" }?.id
        }
        // The recording's error text is the failure message, so a failed run shows why.
        assertEquals(recording.error, RecordingStatus.COMPLETED, recording.status)
        val ts = File(recording.filePath!!)
        assertTrue(ts.name.endsWith(".ts") && ts.length() > 0)
        // The stored size must equal the size of the sample file the server streams.
        assertEquals(File("stubs/iptv/sample.ts").length(), recording.fileSize)
        // The .nfo sits next to the .ts with the same base name and holds the status as a quoted
        // JSON string.
        assertTrue(File(ts.parentFile, ts.nameWithoutExtension + ".nfo").readText().contains("\"COMPLETED\""))
    }

    @Test
    fun scheduledRecordingStartsFromItsAlarm() {
        val start = ZonedDateTime.now()
        val url = "${server.baseUrl}/live/demo/demo/102.ts"
        val id = runBlocking {
            (app.recordingRepository.scheduleRecording(
                Recording(channelId = seedChannel(app, "Sport", url), channelName = "Sport", programTitle = "Match", startTime = start, endTime = start.plusHours(1)),
                url
            ) as Result.Success).data
        }
        // The receiver is called directly. The service start it makes is read back from the
        // application's shadow.
        RecordingAlarmReceiver().onReceive(
            app,
            Intent(RecordingAlarmReceiver.ACTION_START_SCHEDULED_RECORDING).putExtra(RecordingAlarmReceiver.EXTRA_RECORDING_ID, id)
        )
        val started = shadowOf(app).nextStartedService
        assertEquals(RecordingService::class.java.name, started.component?.className)
        // The started intent goes through runService, and the id is already known from scheduling.
        assertEquals(RecordingStatus.COMPLETED, runService(started) { id }.status)
    }

    @Test
    fun aScheduledRecordingWithoutAStreamFailsAndTheServiceStopsItself() {
        val start = ZonedDateTime.now()
        val id = runBlocking {
            (app.recordingRepository.scheduleRecording(
                Recording(channelId = seedChannel(app, "Sport", "${server.baseUrl}/live/demo/demo/102.ts"), channelName = "Sport", programTitle = "Match", startTime = start, endTime = start.plusHours(1)),
                null
            ) as Result.Success).data
        }
        val intent = Intent(app, RecordingService::class.java).setAction(RecordingService.ACTION_START_RECORDING)
            .putExtra(RecordingService.EXTRA_RECORDING_ID, id)
        assertEquals(RecordingStatus.FAILED, runService(intent) { id }.status)
        // After FAILED, the test waits up to ten seconds for the service to call stopSelf.
        runBlocking { withTimeout(10_000) { while (!shadowOf(service).isStoppedBySelf) delay(50) } }
    }
}
