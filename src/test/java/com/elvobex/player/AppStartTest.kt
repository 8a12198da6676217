package com.elvobex.player

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.TestListenableWorkerBuilder
import com.elvobex.player.data.local.database.entity.PlaylistEntity
import com.elvobex.player.data.local.database.entity.StreamEntity
import com.elvobex.player.data.local.database.entity.StreamFailureEntity
import com.elvobex.player.data.local.security.CredentialEncryption
import com.elvobex.player.data.worker.AuthRenewalWorker
import com.elvobex.player.data.worker.ContentSyncWorker
import com.elvobex.player.data.worker.FailureCleanupWorker
import com.elvobex.player.data.worker.RecordingSchedulerWorker
import com.elvobex.player.di.DatabaseModule
import com.elvobex.player.domain.model.AuthStatus
import com.elvobex.player.domain.model.PlaylistType
import com.elvobex.player.ui.main.MainActivity
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stubs.iptv.IptvStandIn

/**
 * The program's start on its host: the real ElvoBexApplication (from the manifest) builds the
 * Dagger component, and MainActivity opens. [programStartsAndShowsTheFirstScreen] is also the
 * README's start command: it prints what the first screen shows and saves it as
 * `target/first-screen.png`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    /**
     * A getter rather than a stored value, so each use asks ApplicationProvider for the
     * application of the test that is running.
     */
    private val app get() = ApplicationProvider.getApplicationContext<ElvoBexApplication>()

    @Test
    fun programStartsAndShowsTheFirstScreen() {
        // setup() takes the activity through create, start and resume. Idling the main looper then
        // runs tasks posted during startup before the lifecycle state is checked.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        val activity = controller.get()
        assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
        // This is an identity check, not equals: the activity's preferences must be the very
        // object the application holds.
        assertTrue(activity.userPreferences === app.userPreferences)

        val texts = mutableListOf<String>()
        // Uses the unmerged tree so that texts merged into a parent node, such as a button's
        // label, are still listed one by one.
        composeRoots(activity.window.decorView).forEach { collectTexts(it.semanticsOwner.unmergedRootSemanticsNode, texts) }
        println("First screen shows:")
        texts.forEach { println("  $it") }

        val view = activity.window.decorView
        // createBitmap rejects a zero width or height, so this needs the decor view to have been
        // laid out by setup and the looper idle.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // A relative path, so it resolves against the working directory of the test JVM.
        val png = File("target/first-screen.png")
        png.parentFile?.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${png.absolutePath}")
        // Asserted only after the PNG is written, so the screenshot is kept even when no text was
        // found.
        assertTrue(texts.isNotEmpty())
        // Closed, so its composition leaves no work for a later compose test to wait on.
        controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun workManagerBuildsEachWorkerThroughTheAppFactoryAndCleanupKeepsRecentFailures() = runBlocking {
        // The same factory WorkManager itself would use to build these workers.
        val factory = app.workManagerConfiguration.workerFactory
        for (worker in listOf(ContentSyncWorker::class.java, AuthRenewalWorker::class.java, RecordingSchedulerWorker::class.java)) {
            // Each built worker's class must equal the requested class exactly.
            assertEquals(worker, TestListenableWorkerBuilder.from(app, worker).setWorkerFactory(factory).build().javaClass)
        }

        // The app's on-disk database, so the worker, which builds its own access through the
        // factory, sees the rows inserted here.
        val db = DatabaseModule.provideAppDatabase(app)
        val playlistId = db.playlistDao().insert(PlaylistEntity(name = "P", url = "http://127.0.0.1/p.m3u"))
        val streamId = db.streamDao().insert(StreamEntity(playlistId = playlistId, url = "http://127.0.0.1/1.ts"))
        // The two failures are dated 31 and 29 days back. The assertion below expects the cleanup
        // cutoff to fall between them, so OLD is removed and NEW stays.
        db.streamDao().insertFailure(StreamFailureEntity(streamId = streamId, errorType = "OLD", occurredAt = Instant.now().minus(Duration.ofDays(31))))
        db.streamDao().insertFailure(StreamFailureEntity(streamId = streamId, errorType = "NEW", occurredAt = Instant.now().minus(Duration.ofDays(29))))

        val cleanup = TestListenableWorkerBuilder.from(app, FailureCleanupWorker::class.java).setWorkerFactory(factory).build()
        // doWork runs here without any scheduling. The cast is needed because build() returns a
        // plain ListenableWorker.
        assertEquals(androidx.work.ListenableWorker.Result.success(), (cleanup as FailureCleanupWorker).doWork())
        assertEquals(listOf("NEW"), db.streamDao().getFailureHistory(streamId).map { it.errorType })
        db.close()
    }

    @Test
    fun authRenewalThroughTheAppFactoryStoresTheRenewedStatus() = runBlocking {
        // The second argument of start makes the server threads daemons.
        val server = IptvStandIn(File("stubs/iptv")).apply { start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) }
        val db = DatabaseModule.provideAppDatabase(app)
        val crypto = CredentialEncryption(app)
        // Credentials are stored encrypted, as the app keeps them. The row starts INVALID with an
        // error message, so a passing test shows renewal overwrote both.
        val id = db.playlistDao().insert(
            PlaylistEntity(
                name = "Box", url = "${server.baseUrl}/get.php?username=demo&password=demo", type = PlaylistType.XTREAM,
                username = crypto.encrypt("demo"), password = crypto.encrypt("demo"),
                authStatus = AuthStatus.INVALID, authErrorMessage = "Account expired"
            )
        )
        val renewal = TestListenableWorkerBuilder.from(app, AuthRenewalWorker::class.java)
            .setWorkerFactory(app.workManagerConfiguration.workerFactory).build() as AuthRenewalWorker
        assertEquals(androidx.work.ListenableWorker.Result.success(), renewal.doWork())
        val row = db.playlistDao().getById(id)!!
        // Status and message are compared as a pair, so one failure reports both values.
        assertEquals(AuthStatus.VALID to null, row.authStatus to row.authErrorMessage)
        assertTrue(row.authLastCheckedAt != null)
        db.close()
        server.stop()
    }

    /**
     * Recursion stops at each Compose root; views under a root are not searched further.
     */
    private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Depth-first, parent before children. Content descriptions are bracketed to set them apart
     * from visible text.
     */
    private fun collectTexts(node: SemanticsNode, out: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { out += "[$it]" }
        node.children.forEach { collectTexts(it, out) }
    }
}
