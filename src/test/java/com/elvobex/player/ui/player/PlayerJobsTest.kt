/*
 * Runs PlayerService playback against a local HTTP media server, and StreamFreezeDetector against
 * a stubbed ExoPlayer. The failover test collects playerEvents on a main-dispatcher scope,
 * confirms each failover as it arrives and then starts playMultiple. waitUntil advances the paused
 * main looper's clock while ExoPlayer's thread and the server do real work. The freeze test needs
 * no service: it wraps a real ExoPlayer whose position never moves and polls the detector at timed
 * intervals. tearDown cancels the scope first, then releases the service, drains the looper, stops
 * the server and closes the database.
 */
package com.elvobex.player.ui.player

import android.os.Looper
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.elvobex.player.data.local.database.AppDatabase
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.data.smb.SmbProxyServer
import com.elvobex.player.data.smb.SmbRepository
import com.elvobex.player.data.smb.SmbService
import com.elvobex.player.domain.model.Stream
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.iptv.IptvStandIn

/** Playback jobs of PlayerService against the IPTV stand-in on 127.0.0.1, and the freeze rule. */
@RunWith(RobolectricTestRunner::class)
class PlayerJobsTest {

    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val server = IptvStandIn(File("stubs/iptv")).apply { start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) }
    /**
     * allowMainThreadQueries lets the SMB repository query the in-memory database from the test
     * thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    // Built the way the Dagger component builds it (cases 28 and 29).
    private val service = PlayerService(
        context, UserPreferences(context), SmbProxyServer(SmbRepository(db.smbConfigDao(), SmbService()))
    )
    /**
     * Dispatchers.Main maps to Robolectric's main looper, so these coroutines run only when
     * waitUntil or tearDown idles it.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    @After
    fun tearDown() {
        scope.cancel()
        service.release()
        // Runs the work that release() and the cancellation posted to the main looper before the
        // server goes away.
        shadowOf(Looper.getMainLooper()).idle()
        server.stop()
        db.close()
    }

    /** Runs the main looper (and its clock) while ExoPlayer's own thread and the server work. */
    private fun waitUntil(timeoutMs: Long = 30_000, condition: () -> Boolean) {
        val end = System.nanoTime() + timeoutMs * 1_000_000
        while (!condition()) {
            check(System.nanoTime() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(10)
        }
    }

    @Test
    fun channelRetriesItsFirstStreamThenFailsOverToTheSecondWhichPlays() {
        val base = "${server.baseUrl}/live/demo/demo"
        // No file answers to 999.ts on the server, so every attempt on this stream fails.
        val missing = Stream(id = 1, playlistId = 1, url = "$base/999.ts", bitrate = 4000)
        val good = Stream(id = 2, playlistId = 1, url = "$base/101.ts", bitrate = 1000)
        val events = mutableListOf<PlayerEvent>()
        // Launched first, so its collection is queued on the main looper ahead of playMultiple.
        scope.launch {
            service.playerEvents.collect {
                events += it
                // The view model confirms after its countdown.
                if (it is PlayerEvent.FailoverTriggered) service.confirmFailover()
            }
        }
        // The list order is not the play order: the first StreamChanged must name `missing`, the
        // stream with bitrate 4000, although it is passed second.
        scope.launch { service.playMultiple(listOf(good, missing)) }

        waitUntil { service.playbackState.value is PlaybackState.Playing && service.getCurrentStream() == good }
        assertEquals(PlayerEvent.StreamChanged(missing), events.first())
        // Exactly three retry events must come before the failover to `good`.
        assertEquals(3, events.count { it is PlayerEvent.RetryAttempt })
        assertTrue(PlayerEvent.FailoverTriggered(missing, good) in events)
        assertTrue(PlayerEvent.StreamChanged(good) in events)
        assertTrue(PlayerEvent.PlaybackStarted in events)
    }

    @Test
    fun freezeIsReportedOnlyAfterThePositionStandsStillPastTheThreshold() {
        val real = ExoPlayer.Builder(context).build()
        var playing = true
        // Kotlin delegation forwards every other ExoPlayer call to `real`, so only these four
        // answers are faked.
        val stuck = object : ExoPlayer by real {
            override fun getCurrentPosition() = 42_000L
            override fun isPlaying() = playing
            override fun getPlaybackState() = Player.STATE_READY
            override fun isCurrentMediaItemLive() = false
        }
        // With a 400 ms threshold, the calls below check a position held for about 100 ms and then
        // for about 500 ms.
        val detector = StreamFreezeDetector(freezeThresholdMs = 400)
        // The first call records position 42,000 ms and reports Playing.
        assertEquals(StreamFreezeDetector.FreezeStatus.Playing, detector.checkForFreeze(stuck))
        Thread.sleep(100)
        assertEquals(StreamFreezeDetector.FreezeStatus.Playing, detector.checkForFreeze(stuck))
        Thread.sleep(400)
        // About 500 ms after the first call with the same position, the 400 ms threshold is passed
        // and the detector reports Frozen.
        assertTrue(detector.checkForFreeze(stuck) is StreamFreezeDetector.FreezeStatus.Frozen)
        // Time spent paused (polled as the view model polls) does not count toward a freeze.
        playing = false
        assertEquals(StreamFreezeDetector.FreezeStatus.Paused, detector.checkForFreeze(stuck))
        Thread.sleep(500)
        assertEquals(StreamFreezeDetector.FreezeStatus.Paused, detector.checkForFreeze(stuck))
        playing = true
        // After about 500 ms paused at the same position, resuming must report Playing, not
        // Frozen.
        assertEquals(StreamFreezeDetector.FreezeStatus.Playing, detector.checkForFreeze(stuck))
        // Released explicitly, since the stubbed ExoPlayer delegates to this real one and tearDown
        // only releases the service.
        real.release()
    }
}
