/*
 * Tests RecordingManager's storage handling, with a real SmbRepository on an in-memory database
 * and a Samba share whose config and folder come from SambaOnLoopback. The first test moves a
 * finished recording and its side files to the share, finds it again by scanning, and plays it
 * through SmbProxyServer, along with a local file. The second test checks internal storage:
 * validation, free space from a shadowed StatFs, the scan for recordings written outside the app,
 * and the error notification.
 */
package com.elvobex.player.service

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.elvobex.player.data.local.database.AppDatabase
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.data.smb.SmbProxyServer
import com.elvobex.player.data.smb.SmbRepository
import com.elvobex.player.data.smb.SmbService
import com.elvobex.player.domain.model.RecordingMetadata
import com.elvobex.player.domain.model.StorageLocation
import com.google.gson.Gson
import java.io.File
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class RecordingStorageTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val prefs = UserPreferences(context)
    private val smbRepository = SmbRepository(db.smbConfigDao(), SmbService())
    private val manager = RecordingManager(context, prefs, smbRepository)
    private val gson = Gson()

    /**
     * Writes the three files of one recording with the same base name: JSON metadata as .nfo, a
     * three-byte .jpg and the .ts. Returns the .ts.
     */
    private fun writeRecording(dir: File, name: String, bytes: ByteArray, title: String): File {
        File(dir, "$name.nfo").writeText(gson.toJson(RecordingMetadata(channelId = 7, channelName = "News", programTitle = title)))
        File(dir, "$name.jpg").writeBytes(byteArrayOf(1, 2, 3))
        return File(dir, "$name.ts").apply { writeBytes(bytes) }
    }

    @Test
    fun copiesFinishedRecordingToSambaListsAndProxiesIt() = runBlocking {
        val config = SambaOnLoopback.config
        // Emptying the share's folder first means the listing below sees only this test's files.
        File(SambaOnLoopback.share, "elvobex").deleteRecursively()
        smbRepository.saveConfig(config)
        prefs.setRecordingStorageLocation(StorageLocation.NETWORK)
        // A null result means the location is valid.
        assertNull(manager.validateStorageLocation(StorageLocation.NETWORK))

        // Each byte is its index mod 251, so offsets differ, and a shifted or cut copy fails the
        // byte comparison.
        val bytes = ByteArray(200_000) { (it % 251).toByte() }
        val ts = writeRecording(manager.getRecordingDirectory(StorageLocation.INTERNAL), "News_Noon", bytes, "Noon")
        assertTrue(manager.copyRecordingWithMetadataToNetwork(ts).isSuccess)
        // The copy is a move: the local .ts is gone afterwards.
        assertFalse(ts.exists())
        val remote = File(SambaOnLoopback.share, "elvobex")
        // The .nfo and .jpg go to the share alongside the .ts.
        assertEquals(setOf("News_Noon.ts", "News_Noon.nfo", "News_Noon.jpg"), remote.list()!!.toSet())

        val found = manager.scanForNetworkRecordings().single()
        // The scanned size comes from the file on the share: 200000 bytes.
        assertEquals("Noon" to bytes.size.toLong(), found.metadata.programTitle to found.metadata.fileSize)
        assertEquals(StorageLocation.NETWORK, found.storageLocation)

        // The proxy plays the share's copy through its UNC path and a local file by its path.
        val proxy = SmbProxyServer(smbRepository)
        // The finally block stops the proxy even if an assertion fails.
        try {
            val uncPath = manager.getNetworkRecordingPath("News_Noon.ts")!!
            assertArrayEquals(bytes, URL(proxy.getStreamUrlFromNetworkPath(uncPath, config)!!).readBytes())
            val local = File(context.cacheDir, "local.ts").apply { writeBytes(bytes.copyOf(1000)) }
            // The local file holds the first 1000 bytes of the pattern.
            assertArrayEquals(local.readBytes(), URL(proxy.getLocalStreamUrl(local.absolutePath, isTempFile = true)!!).readBytes())
        } finally {
            proxy.stop()
        }
    }

    @Test
    fun storageRulesValidationAndScanOfExternalRecordings() = runBlocking {
        prefs.setRecordingStorageLocation(StorageLocation.INTERNAL)
        assertNull(manager.validateStorageLocation(StorageLocation.INTERNAL))
        // No SMB server is configured, so network storage is refused.
        assertNotNull(manager.validateStorageLocation(StorageLocation.NETWORK))
        // Registers StatFs numbers for the directory: 1000 blocks, 600 free and 600 available.
        val dir = manager.getRecordingDirectory(StorageLocation.INTERNAL)
        ShadowStatFs.registerStats(dir, 1000, 600, 600)
        val internal = manager.getAvailableStorageLocations().first { it.location == StorageLocation.INTERNAL }
        // 600 free blocks of 4096 bytes give 2,457,600 bytes, about 2.34 MB.
        assertEquals(600L * 4096, internal.freeSpace)
        assertTrue(manager.hasEnoughSpace(minFreeMb = 2))
        // 2.34 MB is enough for a 2 MB minimum, but the default minimum is larger, so the call
        // without an argument fails.
        assertFalse(manager.hasEnoughSpace())

        // Three cases: a normal recording, one with an empty .ts, and one whose .nfo is XML
        // instead of JSON.
        writeRecording(dir, "A", byteArrayOf(9, 9), "Made elsewhere")
        writeRecording(dir, "Empty", ByteArray(0), "Nothing recorded")
        File(dir, "Old.ts").writeBytes(byteArrayOf(5))
        File(dir, "Old.nfo").writeText("<recording><id>3</id><channelName><![CDATA[Sports]]></channelName></recording>")

        val scanned = manager.scanForExternalRecordings()
        // NETWORK's local folder is INTERNAL's: each file is listed once, as internal.
        assertEquals(listOf(StorageLocation.INTERNAL, StorageLocation.INTERNAL), scanned.map { it.storageLocation })
        val found = scanned.associateBy { it.tsFile.name }
        // The empty recording is not listed; only A.ts and Old.ts are found.
        assertEquals(setOf("A.ts", "Old.ts"), found.keys)
        // The size comes from the two-byte file, not from the metadata.
        assertEquals("Made elsewhere" to 2L, found["A.ts"]!!.metadata.let { it.programTitle to it.fileSize })
        assertEquals(File(dir, "A.ts").absolutePath, found["A.ts"]!!.metadata.filePath)
        // The XML .nfo is read too: the CDATA gives the channel name and the id element gives
        // channelId 3.
        assertEquals("Sports" to 3L, found["Old.ts"]!!.metadata.let { it.channelName to it.channelId })

        // Without this permission granted, the shadow would have no notification to read.
        shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        manager.showRecordingErrorNotification("News", "http://tv/1.ts", "Stream not found.")
        val shown = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // The error message becomes the notification's content text.
        assertEquals("Stream not found.", shadowOf(shown).contentText)
    }
}
