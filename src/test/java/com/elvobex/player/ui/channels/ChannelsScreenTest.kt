/*
 * Runs the channels screen on a real ChannelsViewModel, built through
 * ChannelsViewModel_Factory.newInstance over repositories on an in-memory Room database. The
 * screen has an EPG channel list and an "IPTV streams" browser that goes from playlist to group to
 * stream. seed builds one playlist with two channels and three streams. show renders the screen
 * with callbacks that append to the recorder lists, which the assertions then read. Tests that
 * render nothing must drive the main looper themselves through awaitMain, because Compose's waits
 * only idle while content is set.
 */
package com.elvobex.player.ui.channels

import android.app.Application
import android.os.Looper
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.elvobex.player.data.local.database.AppDatabase
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.data.repository.CategoryRepositoryImpl
import com.elvobex.player.data.repository.ChannelRepositoryImpl
import com.elvobex.player.data.repository.PlaylistRepositoryImpl
import com.elvobex.player.data.repository.StreamRepositoryImpl
import com.elvobex.player.domain.model.CategoryType
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Playlist
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.usecase.HideStreamUseCase
import com.elvobex.player.domain.usecase.StreamMatchingUseCase
import com.elvobex.player.domain.usecase.SuggestSimilarChannelsUseCase
import com.elvobex.player.playlistDownloadService
import com.elvobex.player.withTestHost
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The channels screen over the real view model and repositories on an in-memory database. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class ChannelsScreenTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = withTestHost(compose)

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Main-thread queries are allowed because runBlocking DAO calls in the tests run on
     * Robolectric's main thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val channels = ChannelRepositoryImpl(db.channelDao(), db.streamDao())
    private val streams = StreamRepositoryImpl(db.streamDao(), UserPreferences(context))
    private val playlists = PlaylistRepositoryImpl(db.playlistDao(), playlistDownloadService())

    /**
     * Each call builds a new view model; tests that inspect uiState keep their own instance and
     * pass it to show.
     */
    private fun viewModel() = ChannelsViewModel_Factory.newInstance(
        channels, streams, playlists, HideStreamUseCase(streams),
        SuggestSimilarChannelsUseCase(channels, StreamMatchingUseCase(channels, streams)), UserPreferences(context)
    )

    /**
     * Zero means no playlist has been saved yet; the first channel call saves "Demo" and every
     * later call reuses its id.
     */
    private var playlistId = 0L

    /** Channels show only under a visible category of an enabled playlist. */
    private suspend fun channel(name: String): Long {
        if (playlistId == 0L) {
            playlistId = playlists.savePlaylist(Playlist(name = "Demo", url = "http://127.0.0.1/demo.m3u")).getOrThrow()
        }
        // Every channel goes into the "General" imported category of the same playlist.
        val category = CategoryRepositoryImpl(db.categoryDao()).getOrCreateCategory("General", CategoryType.IMPORTED, playlistId).getOrThrow()
        return channels.insertChannel(Channel(name = name, categoryId = category.id, playlistId = playlistId))
    }
    /**
     * Channel ids passed to onPlay.
     */
    private val played = mutableListOf<Long>()
    /**
     * Streams passed to onRecord, which the stream menu's "Play" item reaches in the IPTV test.
     */
    private val playedStreams = mutableListOf<Stream>()
    /**
     * Names of the channels whose options were requested, in order.
     */
    private val options = mutableListOf<String>()

    /**
     * Cinema One gets one assigned stream and Docs gets none, so the two channels take different
     * click paths. The two "Sports" streams have no channel, so the IPTV browser lists them under
     * that group.
     */
    private fun seed() = runBlocking {
        val cinema = channel("Cinema One")
        channel("Docs")
        streams.saveStreams(
            listOf(
                Stream(playlistId = playlistId, channelId = cinema, url = "http://127.0.0.1/cinema.ts", name = "Cinema One"),
                Stream(playlistId = playlistId, url = "http://127.0.0.1/sport.ts", name = "Sport TV HD", groupTitle = "Sports"),
                Stream(playlistId = playlistId, url = "http://127.0.0.1/extra.ts", name = "Sport Extra", groupTitle = "Sports"),
            )
        ).getOrThrow()
    }

    private fun show(vm: ChannelsViewModel = viewModel()) = compose.setContent {
        ChannelsScreen(
            onPlay = { played += it },
            onRecord = { playedStreams += it },
            onShowChannelOptions = { options += it.name },
            onShowChannelStreamsFromEpg = { _, _ -> },
            drawerFocusRequester = remember { FocusRequester() },
            viewModel = vm,
        )
    }

    /**
     * Waits up to 5 seconds for a node with this text to appear.
     */
    private fun waitFor(text: String) = compose.waitUntilAtLeastOneExists(hasText(text), 5_000)

    /**
     * Reads the row straight from the DAO; single fails unless exactly one stream has the name.
     */
    private fun streamNamed(name: String) = runBlocking { db.streamDao().getAll().single { it.name == name } }

    /** Without content on screen the main looper is run by hand until the condition holds. */
    private fun awaitMain(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met" }
            // Advancing the looper clock by 50 ms lets delayed main-thread work run, and the short
            // sleep lets Room's background threads make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    @After
    fun close() {
        db.close()
        // Runs the main-looper tasks still queued once the database is closed.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun epgTabPlaysChannelsWithStreamsAndOpensOptionsForTheRest() {
        seed()
        show()
        waitFor("Cinema One")
        // Cinema One has a stream, so a click plays it; Docs has none, so its click opens options
        // instead.
        compose.onNodeWithText("Cinema One").performClick()
        compose.onNodeWithText("Docs").performClick()
        // A long click opens options even for a playable channel, which puts "Cinema One" after
        // "Docs".
        compose.onNodeWithText("Cinema One").performTouchInput { longClick() }
        compose.waitForIdle()
        assertEquals(listOf(runBlocking { channels.getAllChannels() }.first { it.name == "Cinema One" }.id), played)
        assertEquals(listOf("Docs", "Cinema One"), options)
    }

    @Test
    fun iptvBrowserPlaysOneStreamAndHidesAnother() {
        seed()
        show()
        // The IPTV tab goes playlist, then group, then stream; each level appears only after its
        // data loads.
        compose.onNodeWithText("IPTV streams").performClick()
        waitFor("Demo")
        compose.onNodeWithText("Demo").performClick()
        waitFor("Sports")
        compose.onNodeWithText("Sports").performClick()
        waitFor("Sport TV HD")
        compose.onNodeWithText("Sport TV HD").performTouchInput { longClick() }
        // "Play" in the stream menu hands the stream to onRecord, captured in playedStreams.
        compose.onNodeWithText("Play").performClick()
        compose.waitUntil(5_000) { playedStreams.isNotEmpty() }
        assertEquals("http://127.0.0.1/sport.ts", playedStreams.single().url)

        compose.onNodeWithText("Sport Extra").performTouchInput { longClick() }
        compose.onNodeWithText("Hide stream").performClick()
        // Hiding is first checked in the database flag, then in the list, which drops hidden
        // streams.
        compose.waitUntil(5_000) { streamNamed("Sport Extra").isHidden }
        compose.waitUntilDoesNotExist(hasText("Sport Extra"), 5_000)
    }

    @Test
    fun associatingAStreamAssignsItToTheChosenChannel() {
        seed()
        val vm = viewModel()
        show(vm)
        compose.onNodeWithText("IPTV streams").performClick()
        compose.onNodeWithText("Demo").also { waitFor("Demo") }.performClick()
        compose.onNodeWithText("Sports").also { waitFor("Sports") }.performClick()
        waitFor("Sport TV HD")
        compose.onNodeWithText("Sport TV HD").performTouchInput { longClick() }
        compose.onNodeWithText("Associate with a channel").performClick()
        // The association chooser fills its candidate list and loads suggestions asynchronously;
        // both must finish before a channel can be picked.
        awaitMain { vm.uiState.value.filteredChannelsForAssociation.isNotEmpty() && !vm.uiState.value.isLoadingSuggestions }
        waitFor("Docs")
        compose.onNodeWithText("Docs").performClick()
        val docs = runBlocking { channels.getAllChannels() }.first { it.name == "Docs" }
        // Picking a channel sets the stream's channelId in the database to that channel's id.
        awaitMain { streamNamed("Sport TV HD").channelId == docs.id }
        // Assigned streams leave the browser, which lists only unassigned ones.
        compose.waitUntilDoesNotExist(hasText("Sport TV HD"), 5_000)
    }

    @Test
    fun channelSearchRanksPhraseMatchesAboveWordMatchesAndBlankRestoresTheList() {
        // These four names rank the query "sport tv", and "News" gives the search a channel that
        // must not match.
        runBlocking { listOf("TV Sport 1", "Fox Sport TV", "News", "Sport TV").forEach { channel(it) } }
        val vm = viewModel()
        awaitMain { vm.uiState.value.epgChannels.size == 4 }
        vm.onEvent(ChannelsEvent.SearchEpgChannels("sport tv"))
        awaitMain { !vm.uiState.value.isSearchingEpg }
        // "Sport TV" matches exactly, "Fox Sport TV" contains the phrase, and "TV Sport 1" has
        // only both words, so it ranks last.
        assertEquals(listOf("Sport TV", "Fox Sport TV", "TV Sport 1"), vm.uiState.value.filteredEpgChannels.map { it.name })
        vm.onEvent(ChannelsEvent.SearchEpgChannels(""))
        awaitMain { !vm.uiState.value.isSearchingEpg }
        // A blank query brings back all four channels.
        assertEquals(4, vm.uiState.value.filteredEpgChannels.size)
    }

    @Test
    fun backFromAGroupKeepsThePlaylistAndBackAgainReturnsToTheRoot() {
        seed()
        val vm = viewModel()
        // The playlist list must be loaded before the events, which are then applied and asserted
        // synchronously.
        awaitMain { vm.uiState.value.hasInitialStreamsLoaded }
        vm.onEvent(ChannelsEvent.SelectPlaylist(playlistId))
        vm.onEvent(ChannelsEvent.SelectGroup("Sports"))
        // The path holds the playlist's name, then the group.
        assertEquals(listOf("Demo", "Sports"), vm.uiState.value.navigationPath)
        vm.onEvent(ChannelsEvent.NavigateBack)
        assertEquals(playlistId, vm.uiState.value.currentPlaylistId)
        assertEquals(listOf("Demo"), vm.uiState.value.navigationPath)
        vm.onEvent(ChannelsEvent.NavigateBack)
        assertEquals(null, vm.uiState.value.currentPlaylistId)
        // Leaving the playlist clears currentPlaylistId but keeps it as lastSelectedPlaylistId.
        assertEquals(playlistId, vm.uiState.value.lastSelectedPlaylistId)
    }
}
