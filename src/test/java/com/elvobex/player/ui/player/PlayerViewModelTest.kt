/*
 * Runs the player's jobs end to end through a fresh PlayerTestRig per test, closed after each one.
 * Tests seed channels with rig.channel, call view model methods and poll with rig.waitUntil. They
 * then check the UI state together with what the service plays and what the database stored. The
 * cases cover stream failover with its countdown, zapping between channels, a channel change that
 * needs confirmation while recording, playback of a recording file through the local proxy, and
 * movie progress saving.
 */
package com.elvobex.player.ui.player

import com.elvobex.player.data.local.database.entity.MovieEntity
import com.elvobex.player.domain.model.Stream
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The player's jobs through PlayerViewModel as the Dagger component builds it (13 arguments), over
 * the real PlayerService and repositories, with media from the IPTV stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerViewModelTest {

    /**
     * JUnit builds a new instance per test, so each test gets its own server, database and player.
     */
    private val rig = PlayerTestRig()
    private val viewModel = rig.viewModel
    private val base = rig.base

    @After
    fun tearDown() = rig.close()

    @Test
    fun liveChannelCountsDownAndFailsOverToItsSecondStreamWhenTheFirstAnswers404() {
        // The 404 stream has priority 0 and bitrate 4000, so it is tried before 101.ts.
        val news = rig.channel("News 24", "$base/999.ts", "$base/101.ts")
        // A set, because the countdown is sampled every round and each value is seen many times.
        val countdowns = mutableSetOf<Int>()
        viewModel.loadChannel(news.id)

        // The deadline is 60 s rather than the default 30 s, leaving room for the retries and the
        // countdown before failover.
        rig.waitUntil(60_000) {
            viewModel.uiState.value.failoverCountdown?.let { countdowns += it }
            rig.playing("$base/101.ts")
        }
        val state = viewModel.uiState.value
        assertEquals(news.id, state.channel?.id)
        // The samples must catch 3, 2 and 1 and no other value.
        assertEquals(setOf(3, 2, 1), countdowns)
        // The UI's current stream follows the stream that plays.
        assertEquals("$base/101.ts", viewModel.getCurrentStream()?.url)
        assertEquals(null, state.failoverCountdown)
        // The failed stream is read back from the database: its failure count must have been
        // stored, not only shown.
        val failed = runBlocking { rig.db.streamDao().getById(state.availableStreams.first { it.url.endsWith("999.ts") }.id) }
        assertTrue(failed!!.failureCount > 0)
    }

    @Test
    fun nextAndPreviousChannelZap() {
        val first = rig.channel("News 24", "$base/101.ts")
        val second = rig.channel("Sport One", "$base/201.ts")
        viewModel.loadChannel(first.id)
        rig.waitUntil { rig.playing("$base/101.ts") }

        // The channels were inserted in this order, and nextChannel from the first must reach the
        // second; previousChannel then returns.
        viewModel.nextChannel()
        rig.waitUntil { rig.playing("$base/201.ts") }
        assertEquals(second.id, viewModel.uiState.value.channel?.id)

        viewModel.previousChannel()
        rig.waitUntil { rig.playing("$base/101.ts") }
        assertEquals(first.id, viewModel.uiState.value.channel?.id)
    }

    @Test
    fun channelChangeWhileRecordingWaitsForTheStopConfirmation() {
        val first = rig.channel("News 24", "$base/101.ts")
        val second = rig.channel("Sport One", "$base/201.ts")
        viewModel.loadChannel(first.id)
        rig.waitUntil { rig.playing("$base/101.ts") }
        // Marking a recording as active is enough to make a channel change ask for confirmation.
        viewModel.setActiveRecordingId(7)

        viewModel.requestChannelChange(second)
        rig.waitUntil { viewModel.uiState.value.showStopRecordingConfirmDialog }
        // While the dialog is shown, the channel stays unchanged.
        assertEquals(first.id, viewModel.uiState.value.channel?.id)

        // Confirming stops the recording and then carries out the pending change to the second
        // channel.
        viewModel.confirmStopRecording(rig.context)
        rig.waitUntil { rig.playing("$base/201.ts") }
        assertEquals(second.id, viewModel.uiState.value.channel?.id)
        assertFalse(viewModel.uiState.value.showStopRecordingConfirmDialog)
    }

    @Test
    fun aRecordingFileWithDataIsPlayedThroughTheLocalProxy() {
        // A copy of the sample media, so the test never writes to the shared file.
        val file = File.createTempFile("recording", ".ts").apply { deleteOnExit() }
        File("stubs/iptv/sample.ts").copyTo(file, overwrite = true)
        viewModel.onRecordingStarted(9, file.absolutePath)

        rig.waitUntil {
            // The file is served through the local proxy, whose URLs contain "/local?", rather
            // than read directly.
            viewModel.uiState.value.recordingState == RecordingUiState.PlayingFromFile &&
                rig.service.getCurrentStream()?.url?.contains("/local?") == true
        }
        assertTrue(viewModel.isRecording.value)
        assertEquals(9L, viewModel.activeRecordingId.value)
    }

    @Test
    fun moviePlaybackSavesItsProgressAndMarksItWatchedNearTheEnd() {
        val url = "${rig.server.baseUrl}/movie/demo/demo/301.ts"
        val movieId = runBlocking {
            // The inserted row's id links the playback to this movie through setVodInfo.
            rig.movies.insert(MovieEntity(streamId = 301, playlistId = rig.playlistId, name = "Arrival", streamUrl = url))
        }
        // The stream is built ad hoc with ids 0, so the movie is known only through setVodInfo.
        viewModel.playStream(Stream(id = 0, playlistId = 0, url = url, name = "Arrival"))
        viewModel.setVodInfo("Arrival", movieId, null, null)
        // isVodPlayback is set as soon as setVodInfo returns.
        assertTrue(viewModel.uiState.value.isVodPlayback)

        // Once the duration is known the player's own seek (10 s on) reaches the end of the 2 s
        // sample; the save loop (every 5 s) then stores that position and marks the movie watched.
        rig.waitUntil { viewModel.playbackInfo.value.duration > 0 }
        viewModel.seekForward()
        rig.waitUntil { runBlocking { rig.movies.getById(movieId)!!.isWatched } }
        val movie = runBlocking { rig.movies.getById(movieId)!! }
        assertTrue(movie.watchProgress > 0)
        // The stored duration must equal the player's reported duration.
        assertEquals(viewModel.playbackInfo.value.duration, movie.watchDuration)
        assertEquals("Arrival", viewModel.uiState.value.vodInfo?.name)
    }
}
