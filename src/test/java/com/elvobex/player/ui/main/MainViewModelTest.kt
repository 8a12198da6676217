/*
 * Tests MainViewModel over an in-memory database, with real repositories, the player service, the
 * stream analyzer and the use cases built by hand. The view model is created with the test
 * instance, before any test writes data. Each test changes the database or calls the view model,
 * then polls a StateFlow with await. The tests cover the empty and loaded main state, per-stream
 * failure history, assigning a channel to a favourite category, and the category editor's check on
 * blank names.
 */
package com.elvobex.player.ui.main

import android.content.Context
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.elvobex.player.data.local.database.AppDatabase
import com.elvobex.player.data.local.database.entity.ChannelEntity
import com.elvobex.player.data.local.database.entity.PlaylistEntity
import com.elvobex.player.data.local.database.entity.StreamEntity
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.data.remote.parser.XmltvParser
import com.elvobex.player.data.repository.ChannelRepositoryImpl
import com.elvobex.player.data.repository.EpgRepositoryImpl
import com.elvobex.player.data.repository.FavoriteCategoryRepositoryImpl
import com.elvobex.player.data.repository.RecordingRepositoryImpl
import com.elvobex.player.data.repository.StreamRepositoryImpl
import com.elvobex.player.data.smb.SmbProxyServer
import com.elvobex.player.data.smb.SmbRepository
import com.elvobex.player.data.smb.SmbService
import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.usecase.HideChannelUseCase
import com.elvobex.player.domain.usecase.SaveStreamMediaInfoUseCase
import com.elvobex.player.domain.usecase.ScheduleRecordingUseCase
import com.elvobex.player.domain.usecase.SuggestStreamsForChannelUseCase
import com.elvobex.player.playlistDownloadService
import com.elvobex.player.ui.common.UiState
import com.elvobex.player.ui.player.ParallelStreamAnalyzer
import com.elvobex.player.ui.player.PlayerService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main shell's view model over the real repositories and an in-memory database. */
@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * allowMainThreadQueries lets the runBlocking reads and DAO calls run on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val prefs = UserPreferences(context)
    private val channels = ChannelRepositoryImpl(db.channelDao(), db.streamDao())
    private val streams = StreamRepositoryImpl(db.streamDao(), prefs)
    private val favorites = FavoriteCategoryRepositoryImpl(db.favoriteCategoryDao(), db.streamDao())
    private val downloads = playlistDownloadService()
    /**
     * Built before any test seeds data, so its flows start over an empty database. The first test
     * relies on this to see UiState.Empty.
     */
    private val vm = MainViewModel(
        context, db.channelDao(), db.playlistDao(), db.streamDao(), channels, streams, favorites,
        PlayerService(context, prefs, SmbProxyServer(SmbRepository(db.smbConfigDao(), SmbService()))),
        ParallelStreamAnalyzer(context), SaveStreamMediaInfoUseCase(streams), HideChannelUseCase(channels),
        SuggestStreamsForChannelUseCase(streams),
        ScheduleRecordingUseCase(context, RecordingRepositoryImpl(db.recordingDao()), streams),
        EpgRepositoryImpl(db.epgDao(), db.channelDao(), downloads, XmltvParser())
    )

    @After
    fun close() = db.close()

    /** Runs the main looper until [done] holds, or fails after five seconds. */
    private fun <T> await(what: String, value: () -> T, done: (T) -> Boolean): T {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            // Runs the main-thread tasks the view model posted before the value is read.
            shadowOf(Looper.getMainLooper()).idle()
            val v = value()
            if (done(v)) return v
            if (System.currentTimeMillis() > end) throw AssertionError("$what: $v")
            Thread.sleep(20)
        }
    }

    /**
     * Every call adds a new playlist and a channel "News 24" with one stream per name. Each URL
     * ends in its name, so the URLs differ.
     */
    private fun channelWithStreams(vararg names: String): Long = runBlocking {
        val playlistId = db.playlistDao().insert(PlaylistEntity(name = "List"))
        val channelId = db.channelDao().insert(ChannelEntity(name = "News 24", playlistId = playlistId))
        names.forEach { db.streamDao().insert(StreamEntity(channelId = channelId, playlistId = playlistId, url = "http://h/$it", name = it)) }
        channelId
    }

    @Test
    fun mainStateIsEmptyWithoutPlaylistsThenCountsChannels() {
        // With no playlists the state is Empty.
        await("empty", { vm.uiState.value }) { it is UiState.Empty }
        channelWithStreams("HD")
        // The playlist row lands before its channel, so the count may pass through 0 first.
        val state = await("loaded", { vm.uiState.value }) { it is UiState.Success && it.data.channelCount == 1 }
        // One playlist and one channel, and hasPlaylists is true.
        assertEquals(MainUiData(channelCount = 1, playlistCount = 1, hasPlaylists = true), (state as UiState.Success).data)
    }

    @Test
    fun failureHistoryListsEachStreamsFailuresNewestFirst() = runBlocking {
        val channelId = channelWithStreams("HD", "SD")
        // Sorting by name puts HD before SD, which the destructuring relies on.
        val (hd, sd) = db.streamDao().getAll().sortedBy { it.name }
        streams.recordFailure(hd.id, "ANALYSIS_TIMEOUT", "no video")
        // The pause keeps the two failures from sharing a timestamp, so newest-first has one
        // answer.
        Thread.sleep(10)
        streams.recordFailure(sd.id, "HTTP_404", "gone")
        // !! fails the test if the channel cannot be read back.
        val channel = channels.getChannelById(channelId).first()!!
        vm.showChannelFailureHistory(channel)
        val history = await("history", { vm.failureHistory.value }) { it.size == 2 }
        // Newest first: the SD failure recorded second comes before the HD one.
        assertEquals(listOf(sd.id to "HTTP_404", hd.id to "ANALYSIS_TIMEOUT"), history.map { it.streamId to it.errorType })
        // The view model also keeps the channel whose history it shows.
        assertEquals(channel, vm.failureHistoryChannel.value)
    }

    @Test
    fun categoryAssignmentMakesTheChannelAFavoriteInTheChosenCategory() = runBlocking {
        val channelId = channelWithStreams("HD")
        val sports = (favorites.createCategory("Sports", "⚽", "#4CAF50") as Result.Success).data
        vm.showCategoryAssignment(channels.getChannelById(channelId).first()!!)
        // The dialog is open and lists the one category created above.
        await("dialog", { vm.categoryAssignmentState.value }) { it.isVisible && it.allCategories.size == 1 }
        vm.toggleCategorySelection(sports.id)
        // Saving closes the dialog, and the waits below use that as the sign that the writes are
        // done.
        vm.saveCategoryAssignment()
        await("closed", { vm.categoryAssignmentState.value }) { !it.isVisible }
        // Assignment alone made the channel a favourite.
        assertTrue(db.channelDao().getById(channelId)!!.isFavorite)
        // The channel is linked to Sports and to nothing else.
        assertEquals(listOf("Sports"), (favorites.getCategoriesForChannel(channelId) as Result.Success).data.map { it.name })
    }

    @Test
    fun blankCategoryNameIsRefusedAndANewOneJoinsTheAssignmentList() = runBlocking {
        vm.showCreateCategory()
        vm.updateCategoryName("   ")
        vm.saveCategory()
        // A name of only spaces counts as blank and sets an error instead of saving.
        assertTrue(vm.categoryEditorState.value.error != null)
        vm.updateCategoryName(" Kids ")
        vm.saveCategory()
        // The new category reaches the assignment list, trimmed to "Kids".
        await("saved", { vm.categoryAssignmentState.value }) { it.allCategories.isNotEmpty() }
        assertEquals(listOf("Kids"), vm.categoryAssignmentState.value.allCategories.map { it.name })
        // A successful save closes the editor.
        assertTrue(!vm.categoryEditorState.value.isVisible)
    }
}
