/*
 * Starts PlayerActivity through Robolectric with a "channel_id" extra and polls the activity's
 * PlayerViewModel until the seeded channel and its stream appear in the UI state. Each instance
 * starts a local HTTP media server when it is built. seedChannel stores channels in the app before
 * launch. The `controller` field keeps the launched activity, so that the @After method can pause,
 * stop and destroy it, idle the main looper and then stop the server, in that order.
 */
package com.elvobex.player.ui.player

import android.content.Intent
import android.view.KeyEvent
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.elvobex.player.ElvoBexApplication
import com.elvobex.player.seedChannel
import fi.iki.elonen.NanoHTTPD
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubs.iptv.IptvStandIn

/** PlayerActivity as MainActivity starts it: an Intent with "channel_id", injected from the app's component. */
@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {
    private val app = ApplicationProvider.getApplicationContext<ElvoBexApplication>()
    /**
     * start(timeout, true) runs the NanoHTTPD server on daemon threads, so it cannot keep the JVM
     * alive.
     */
    private val server = IptvStandIn(File("stubs/iptv")).apply { start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) }

    /**
     * Stays null when a test fails before launching; the safe calls in stop() then skip the
     * lifecycle steps.
     */
    private var controller: ActivityController<PlayerActivity>? = null

    /** Closing the activity releases its player, so no playback thread outlives the test. */
    @After
    fun stop() {
        controller?.pause()?.stop()?.destroy()
        // Lets the screen's composition shut down, so no later compose test waits on it.
        ShadowLooper.idleMainLooper()
        // The server stops only after the activity is destroyed, so the player is released before
        // its source goes away.
        server.stop()
    }

    @Test
    fun aChannelIntentLoadsTheChannelAndPlaysItsStream() {
        val url = "${server.baseUrl}/live/demo/demo/101.ts"
        val channelId = seedChannel(app, "News 24", url)
        // setup() drives the activity through create, start and resume, so loading begins before
        // the polling below.
        controller = Robolectric.buildActivity(
            PlayerActivity::class.java, Intent(app, PlayerActivity::class.java).putExtra("channel_id", channelId)
        ).setup()
        val activity = controller!!.get()
        // The lookup goes through the activity's ViewModelStore, so it returns the instance the
        // activity already created there, if it made one of this class.
        val viewModel = ViewModelProvider(activity)[PlayerViewModel::class.java]

        // This is a ten-second deadline of real time. Each round idles the main looper and sleeps
        // 50 ms so that background loading can progress, which allows about 200 rounds. A timeout
        // ends the loop quietly and leaves the failure to the assertions.
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.uiState.value.availableStreams.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        assertEquals("News 24", viewModel.uiState.value.channel?.name)
        // single() fails unless exactly one stream is available, so the channel must list only its
        // seeded URL.
        assertEquals(url, viewModel.uiState.value.availableStreams.single().url)
    }

    @Test
    fun backOnScreenAfterAChannelSwitchThePlayerPlaysTheSwitchedChannel() {
        val first = seedChannel(app, "News 24", "${server.baseUrl}/live/demo/demo/101.ts")
        seedChannel(app, "Sport 1", "${server.baseUrl}/live/demo/demo/102.ts")
        controller = Robolectric.buildActivity(
            PlayerActivity::class.java, Intent(app, PlayerActivity::class.java).putExtra("channel_id", first)
        ).setup()
        val activity = controller!!.get()
        val viewModel = ViewModelProvider(activity)[PlayerViewModel::class.java]
        // Waits until loading has ended and the named channel is set, so a stale name during a
        // reload does not count.
        fun awaitChannel(name: String) {
            val end = System.currentTimeMillis() + 10_000
            while ((viewModel.uiState.value.isLoading || viewModel.uiState.value.channel?.name != name) &&
                System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(50)
            }
            assertEquals(name, viewModel.uiState.value.channel?.name)
        }
        awaitChannel("News 24")
        // The key event is handed straight to onKeyDown; from News 24, channel up must reach Sport
        // 1, the channel seeded after it.
        activity.onKeyDown(KeyEvent.KEYCODE_CHANNEL_UP, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CHANNEL_UP))
        awaitChannel("Sport 1")

        // Simulates leaving the screen and coming back. isLoading must already be true once resume
        // returns, so the reload starts during the lifecycle calls.
        controller!!.pause().stop().restart().resume()
        assertTrue(viewModel.uiState.value.isLoading)
        // The reload must end on Sport 1, not on News 24, which the launching Intent still names.
        awaitChannel("Sport 1")
    }
}
