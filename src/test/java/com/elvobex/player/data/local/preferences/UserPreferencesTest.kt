/*
 * Checks UserPreferences against the DataStore file it writes: setters are called, then
 * preferencesFlow and the single-value flows are read back. Because the store outlives each test
 * inside this sandbox, every test calls resetToDefaults before anything else. The second test
 * traces how the recent-channel list is capped, how out-of-range values are clamped and how
 * performance mode switches the separate disable flags on.
 */
package com.elvobex.player.data.local.preferences

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.elvobex.player.domain.model.StorageLocation
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Its own sandbox: the DataStore stays bound to the files folder of the first test that opens it.
@Config(instrumentedPackages = ["com.elvobex.player.data.local.preferences"])
@RunWith(RobolectricTestRunner::class)
class UserPreferencesTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A new UserPreferences is made for each test, but it reads the same store, so values left by
     * an earlier test would remain without the reset.
     */
    private val prefs = UserPreferences(context)

    @Test
    fun keepsSettingsInTheUserPreferencesFile() = runBlocking {
        prefs.resetToDefaults()
        prefs.setPreferredQuality(VideoQuality.SPECIFIC)
        prefs.setSpecificResolution(720)
        prefs.setFailoverLevel(FailoverLevel.RELAXED)
        prefs.setRecordingStorageLocation(StorageLocation.NETWORK)
        prefs.setRecordingSmbConfigId(3)
        // A single call sets both volume and subtitles, and both values come back through
        // preferencesFlow.
        prefs.updatePlaybackSettings(volume = 0.5f, subtitles = true)

        val data = prefs.preferencesFlow.first()
        assertEquals(VideoQuality.SPECIFIC to 720, data.preferredQuality to data.specificResolution)
        assertEquals(FailoverLevel.RELAXED, data.failoverLevel)
        assertEquals(0.5f to true, data.volume to data.subtitlesEnabled)
        assertEquals(StorageLocation.NETWORK, prefs.recordingStorageLocation.first())
        assertEquals(3L, prefs.recordingSmbConfigId.first())
        assertEquals(0.5f, prefs.volumeFlow.first())
        // The settings must land in datastore/user_preferences.preferences_pb under the app's
        // files folder.
        assertTrue(File(context.filesDir, "datastore/user_preferences.preferences_pb").exists())
    }

    @Test
    fun defaultsRecentChannelsClampsAndPerformanceMode() = runBlocking {
        prefs.resetToDefaults()
        val defaults = prefs.preferencesFlow.first()
        // After a reset, the stored data must equal a UserPreferencesData built with no arguments,
        // and unset values read back as 0 for the config id and an empty language.
        assertEquals(UserPreferencesData(), defaults)
        assertEquals(0L, prefs.recordingSmbConfigId.first())
        assertEquals("", prefs.preferredLanguageFlow.first())

        // A maximum of 1 is raised to 5; adding 1 to 7 keeps 3 to 7, setLastChannel(2) adds 2 and
        // drops 3, and removing 4 leaves 5, 6, 7 and 2.
        prefs.setMaxRecentChannels(1)
        (1L..7L).forEach { prefs.addRecentChannel(it) }
        prefs.setLastChannel(2)
        prefs.removeRecentChannel(4)
        val recent = prefs.preferencesFlow.first()
        assertEquals(2L, recent.lastChannelId)
        assertEquals(5, recent.maxRecentChannels)
        assertEquals(setOf("5", "6", "7", "2"), recent.recentChannelIds)

        // Each value is out of range: volume 3 is clamped to 1, buffer 1 is raised to 5000 ms, and
        // an auto-hide of 60 is lowered to 30 seconds.
        prefs.setVolume(3f)
        prefs.setBufferSize(1)
        prefs.setControlsAutoHideSeconds(60)
        // Turning performance mode on must also set all four disable flags to true.
        prefs.setPerformanceMode(true)
        val changed = prefs.preferencesFlow.first()
        assertEquals(listOf(1f, 5000f, 30f), listOf(changed.volume, changed.bufferSizeMs.toFloat(), changed.controlsAutoHideSeconds.toFloat()))
        assertEquals(listOf(true, true, true, true), listOf(changed.disableAnimations, changed.disableBlur, changed.disableShadows, changed.disableMediaInfoRealtime))
        assertTrue(prefs.disableBlurFlow.first() && prefs.performanceModeFlow.first())

        prefs.clearRecentChannels()
        prefs.resetToDefaults()
        assertEquals(defaults, prefs.preferencesFlow.first())
    }
}
