/*
 * Exercises RecordingsViewModel and RecordingsScreen over a GuideFixture database seeded with one
 * recording per status. Only the completed recording points at a real 2 MiB file on internal
 * storage. The `ids` map keys each recording's id by its starting status, and stored() reads the
 * current row back from the repository by that id. The view model is built lazily, so a test can
 * first write files that its start-up scan imports. Tests observe it through uiState, the filter
 * and path helpers, and f.waitUntil. tearDown stops the proxy, closes the database and deletes the
 * file.
 */
package com.elvobex.player.ui.recordings

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.elvobex.player.data.smb.SmbProxyServer
import com.elvobex.player.data.smb.SmbRepository
import com.elvobex.player.data.smb.SmbService
import com.elvobex.player.domain.model.Recording
import com.elvobex.player.domain.model.RecordingMetadata
import com.elvobex.player.domain.model.RecordingStatus
import com.elvobex.player.domain.model.StorageLocation
import com.elvobex.player.service.RecordingManager
import com.elvobex.player.service.SambaOnLoopback
import com.elvobex.player.withTestHost
import com.google.gson.Gson
import java.net.URL
import com.elvobex.player.ui.epg.GuideFixture
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The recordings list over a seeded database: status filters, delete with its file, cancel, move and playback paths. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land")
class RecordingsScreenTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = withTestHost(compose)

    private val f = GuideFixture().seed()
    private val smbRepository = SmbRepository(f.db.smbConfigDao(), SmbService())
    /**
     * The manager supplies the recording directories for the test and is passed to the view model.
     */
    private val manager = RecordingManager(f.context, f.prefs, smbRepository)
    private val proxy = SmbProxyServer(smbRepository)
    /**
     * 2 × 1024 × 1024 = 2,097,152 zero bytes in the internal recording directory; this size is
     * later checked and formatted.
     */
    private val file = File(manager.getRecordingDirectory(StorageLocation.INTERNAL), "match.ts").apply {
        writeBytes(ByteArray(2 * 1024 * 1024))
    }
    /**
     * Four recordings on one channel, running from now to an hour later. The cast fails with
     * ClassCastException if scheduling does not return Success.
     */
    private val ids = runBlocking {
        listOf(
            "Live Match" to RecordingStatus.RECORDING, "Late Film" to RecordingStatus.SCHEDULED,
            "Final" to RecordingStatus.COMPLETED, "Broken" to RecordingStatus.FAILED
        ).associate { (title, status) ->
            val recording = Recording(
                channelId = f.news.id, channelName = "Sports", programTitle = title, status = status,
                startTime = f.now, endTime = f.now.plusHours(1),
                filePath = if (status == RecordingStatus.COMPLETED) file.absolutePath else null
            )
            // Keyed by the initial status, so ids[SCHEDULED] still finds that row after it is
            // cancelled.
            status to (f.recordings.scheduleRecording(recording, null) as com.elvobex.player.domain.common.Result.Success).data
        }
    }
    // Made on first use, so a test can put files on storage before the view model's start-up scan.
    private val vm by lazy { RecordingsViewModel(f.recordings, manager, proxy, smbRepository) }

    @After
    fun tearDown() {
        // The proxy is stopped here because the view model may have started it for a network
        // playback path.
        proxy.stop()
        f.db.close()
        // The delete test may already have removed the file.
        file.delete()
    }

    /**
     * Takes the first emission of all recordings; single() throws unless exactly one row has the
     * id.
     */
    private fun stored(status: RecordingStatus) = runBlocking { f.recordings.observeAllRecordings().first() }
        .single { it.id == ids[status] }

    @Test
    fun listFiltersByStatusAndDeletesARecordingWithItsFile() {
        // Touching vm here creates the view model, which starts its load.
        compose.setContent { RecordingsScreen(onBack = {}, onSettingsClick = {}, viewModel = vm) }
        f.waitUntil { vm.uiState.value.recordings.size == 4 && !vm.uiState.value.isLoading }
        // "Broken" is the failed recording, so waiting for it means the whole list is on screen.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Broken").fetchSemanticsNodes().isNotEmpty() }

        // The chip text must match exactly, including the count (1) for the one completed
        // recording.
        compose.onNodeWithText("\u2705 Completed (1)").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Broken").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Final").assertExists()

        // With the filter on, only "Final" is listed, so exactly one Delete button exists. The
        // second match is limited to the dialog, because the list's button is still present.
        compose.onNodeWithText("Delete").performClick()
        compose.onNode(hasText("Delete") and hasAnyAncestor(isDialog())).performClick()
        f.waitUntil { vm.uiState.value.recordings.size == 3 }
        assertFalse(file.exists())
        // The filter is still set to COMPLETED, so the list is empty after the delete.
        assertTrue(vm.getFilteredRecordings().isEmpty())
    }

    @Test
    fun filtersCancelMoveAndPlaybackPaths() {
        // No UI is set in this test; the view model works without a composition.
        f.waitUntil { vm.uiState.value.recordings.size == 4 }
        for (status in listOf(RecordingStatus.RECORDING, RecordingStatus.SCHEDULED, RecordingStatus.COMPLETED, RecordingStatus.FAILED)) {
            vm.setStatusFilter(status)
            // Each filter must yield exactly the one recording seeded with that status.
            assertEquals(listOf(ids[status]), vm.getFilteredRecordings().map { it.id })
        }
        // A null filter clears the filter and shows all four.
        vm.setStatusFilter(null)
        assertEquals(4, vm.getFilteredRecordings().size)

        vm.cancelScheduledRecording(stored(RecordingStatus.SCHEDULED))
        // The row moves to CANCELLED; stored() still finds it through its original key.
        f.waitUntil { stored(RecordingStatus.SCHEDULED).status == RecordingStatus.CANCELLED }

        val completed = stored(RecordingStatus.COMPLETED)
        assertTrue(vm.hasPlayableFile(completed))
        assertEquals(file.absolutePath, vm.getPlaybackPath(completed))
        assertEquals(null, vm.getPlaybackPath(stored(RecordingStatus.FAILED)))
        // 2,097,152 bytes must format as "2 MB".
        assertEquals("2 MB", vm.formatFileSize(vm.getActualFileSize(completed)))

        // Moving to external storage copies the file there, removes the source and records the new place.
        vm.moveRecording(completed, StorageLocation.EXTERNAL)
        f.waitUntil { stored(RecordingStatus.COMPLETED).storageLocation == StorageLocation.EXTERNAL }
        // The row's filePath now points to the copy on external storage.
        val moved = File(stored(RecordingStatus.COMPLETED).filePath!!)
        assertTrue(moved.exists() && moved.length() == 2L * 1024 * 1024)
        assertFalse(file.exists())
        // The copy is removed here because tearDown deletes only the original path.
        moved.delete()

        // Moving back from the network is refused with a message.
        vm.moveRecording(completed.copy(storageLocation = StorageLocation.NETWORK), StorageLocation.INTERNAL)
        // The refusal is reported only through uiState.error.
        f.waitUntil { vm.uiState.value.error != null }
    }

    @Test
    fun importsRecordingsFoundOnStorageAndPlaysANetworkOneThroughTheProxy() {
        val dir = manager.getRecordingDirectory(StorageLocation.INTERNAL)
        // The .nfo file holds Gson JSON, and the media file next to it has the same base name.
        File(dir, "Found.nfo").writeText(Gson().toJson(RecordingMetadata(channelId = f.news.id, channelName = "News", programTitle = "Found")))
        val found = File(dir, "Found.ts").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Metadata that names no channel is imported as well.
        File(dir, "Loose.nfo").writeText(Gson().toJson(RecordingMetadata(channelName = "News", programTitle = "Loose")))
        val loose = File(dir, "Loose.ts").apply { writeBytes(byteArrayOf(4, 5)) }
        // The view model scans storage when it starts.
        f.waitUntil { vm.uiState.value.recordings.map { it.programTitle }.containsAll(listOf("Found", "Loose")) }
        // An imported recording takes the .ts file beside its .nfo as its path.
        assertEquals(found.absolutePath, vm.uiState.value.recordings.single { it.programTitle == "Found" }.filePath)
        found.delete()
        loose.delete()

        // A finished recording on the SMB share plays through the local proxy.
        runBlocking { smbRepository.saveConfig(SambaOnLoopback.config) }
        // 1 MiB in a repeating pattern, so bytes returned in the wrong order would not compare
        // equal.
        val bytes = ByteArray(1024 * 1024) { (it % 251).toByte() }
        File(SambaOnLoopback.share, "elvobex").apply { mkdirs() }.resolve("net.ts").writeBytes(bytes)
        // A UNC-style path of the form \\host\share\elvobex\net.ts, reusing the completed row with
        // the network size and location.
        val network = stored(RecordingStatus.COMPLETED).copy(
            filePath = SambaOnLoopback.config.let { "\\\\${it.host}\\${it.shareName}\\elvobex\\net.ts" }, fileSize = bytes.size.toLong(),
            storageLocation = StorageLocation.NETWORK
        )
        assertTrue(vm.hasPlayableFile(network))
        // The playback path is a URL served by the local proxy, and reading it must return the
        // file's exact bytes.
        assertArrayEquals(bytes, URL(vm.getPlaybackPath(network)!!).readBytes())
        // A name with a plus plays the same way.
        File(SambaOnLoopback.share, "elvobex/net+1.ts").writeBytes(bytes)
        // Only the file name changes, so the plus in the name must survive the proxy URL on its
        // way to the share.
        assertArrayEquals(bytes, URL(vm.getPlaybackPath(network.copy(filePath = network.filePath!!.replace("net.ts", "net+1.ts")))!!).readBytes())
    }
}
