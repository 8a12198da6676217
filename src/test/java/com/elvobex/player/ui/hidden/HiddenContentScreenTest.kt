/*
 * Checks HiddenContentScreen against HiddenContentViewModel, built through
 * HiddenContentViewModel_Factory.newInstance from real use cases, repositories and an in-memory
 * Room database. seed stores a playlist, a hidden channel Docs and three visible streams. Each
 * test either drives the screen or sends events to the view model, then reads the database or
 * repositories to see what changed. With the screen shown, the compose rule's waits are used.
 * Without it, awaitMain runs the main looper by hand. The landscape 1280×720 configuration sets
 * the screen size the screen is laid out at.
 */
package com.elvobex.player.ui.hidden

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.elvobex.player.data.local.database.AppDatabase
import com.elvobex.player.data.local.database.entity.HiddenVodGroupEntity
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.data.repository.CategoryRepositoryImpl
import com.elvobex.player.data.repository.ChannelRepositoryImpl
import com.elvobex.player.data.repository.MovieRepositoryImpl
import com.elvobex.player.data.repository.SeriesRepositoryImpl
import com.elvobex.player.data.repository.StreamRepositoryImpl
import com.elvobex.player.domain.model.CategoryType
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Playlist
import com.elvobex.player.domain.model.PlaylistType
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.usecase.HideCategoryWithStreamsUseCase
import com.elvobex.player.domain.usecase.HideMultipleStreamsUseCase
import com.elvobex.player.domain.usecase.ObserveHiddenCategoriesUseCase
import com.elvobex.player.domain.usecase.ObserveHiddenChannelsUseCase
import com.elvobex.player.domain.usecase.ObserveHiddenStreamsUseCase
import com.elvobex.player.domain.usecase.RestoreAllHiddenContentUseCase
import com.elvobex.player.domain.usecase.SearchVisibleCategoriesWithCountUseCase
import com.elvobex.player.domain.usecase.SearchVisibleStreamsUseCase
import com.elvobex.player.domain.usecase.ShowCategoryUseCase
import com.elvobex.player.domain.usecase.ShowChannelUseCase
import com.elvobex.player.domain.usecase.ShowStreamUseCase
import com.elvobex.player.domain.usecase.UnhideAllCategoriesUseCase
import com.elvobex.player.domain.usecase.UnhideAllChannelsUseCase
import com.elvobex.player.domain.usecase.UnhideAllStreamsUseCase
import com.elvobex.player.playlistDownloadService
import com.elvobex.player.withTestHost
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The hidden-content screen over the real view model, use cases and repositories. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land")
class HiddenContentScreenTest {
    /**
     * Registered through the RuleChain that withTestHost returns, not by itself.
     */
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = withTestHost(compose)

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * allowMainThreadQueries lets the runBlocking reads in this test run on the thread they are
     * called from.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val channels = ChannelRepositoryImpl(db.channelDao(), db.streamDao())
    private val streams = StreamRepositoryImpl(db.streamDao(), UserPreferences(context))
    private val categories = CategoryRepositoryImpl(db.categoryDao())

    /**
     * Every call builds a new view model. All of its use cases share the same three repositories
     * and database, so a change made through one is seen by the others.
     */
    private fun viewModel() = HiddenContentViewModel_Factory.newInstance(
        ObserveHiddenChannelsUseCase(channels), ObserveHiddenStreamsUseCase(streams), ObserveHiddenCategoriesUseCase(categories),
        db.hiddenVodGroupDao(), MovieRepositoryImpl(db.movieDao(), db.hiddenVodGroupDao()),
        SeriesRepositoryImpl(db.seriesDao(), db.episodeDao(), db.hiddenVodGroupDao()),
        ShowChannelUseCase(channels), ShowStreamUseCase(streams), ShowCategoryUseCase(categories),
        UnhideAllChannelsUseCase(channels), UnhideAllStreamsUseCase(streams), UnhideAllCategoriesUseCase(categories),
        RestoreAllHiddenContentUseCase(streams, channels, categories), SearchVisibleStreamsUseCase(streams),
        SearchVisibleCategoriesWithCountUseCase(categories, streams), HideMultipleStreamsUseCase(streams),
        HideCategoryWithStreamsUseCase(categories, streams)
    )

    /**
     * Filled in by seed, so tests can find Docs once it is visible again.
     */
    private var docsId = 0L

    /**
     * runBlocking means seeding is finished before the screen or view model starts reading.
     */
    private fun seed() = runBlocking {
        // The playlist goes through PlaylistRepositoryImpl so the returned id can own the
        // category, channel and streams. getOrThrow fails the test if saving fails.
        val playlistId = db.playlistDao().let {
            com.elvobex.player.data.repository.PlaylistRepositoryImpl(it, playlistDownloadService()).savePlaylist(
                Playlist(name = "Demo", url = "http://127.0.0.1/demo.m3u", type = PlaylistType.M3U)
            ).getOrThrow()
        }
        val category = categories.getOrCreateCategory("General", CategoryType.IMPORTED, playlistId).getOrThrow()
        docsId = channels.insertChannel(Channel(name = "Docs", categoryId = category.id, playlistId = playlistId))
        // Docs starts hidden, so it is the one entry on the channels tab.
        channels.hideChannel(docsId).getOrThrow()
        // Two stream names contain "sport" and News 24 does not. The search tests expect the query
        // "sport" to find exactly those two.
        streams.saveStreams(
            listOf(
                Stream(playlistId = playlistId, url = "http://127.0.0.1/sport.ts", name = "Sport TV HD", groupTitle = "Sports"),
                Stream(playlistId = playlistId, url = "http://127.0.0.1/extra.ts", name = "Sport Extra", groupTitle = "Sports"),
                Stream(playlistId = playlistId, url = "http://127.0.0.1/news.ts", name = "News 24", groupTitle = "News"),
            )
        ).getOrThrow()
    }

    private var backs = 0

    /**
     * By default each call shows a new view model. onBack only counts presses.
     */
    private fun show(vm: HiddenContentViewModel = viewModel()) = compose.setContent {
        HiddenContentScreen(onBack = { backs++ }, viewModel = vm)
    }

    /**
     * Reads the stream row straight from the DAO. single fails if the name is missing or repeated.
     */
    private fun streamNamed(name: String) = runBlocking { db.streamDao().getAll().single { it.name == name } }

    /** Without content on screen the main looper is run by hand until the condition holds. */
    private fun awaitMain(condition: () -> Boolean) {
        // Gives up after 5 s. Each round advances the main clock 50 ms so delayed main-thread work
        // runs, then sleeps 10 ms so Room's threads can finish.
        val end = System.currentTimeMillis() + 5_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    @After
    fun close() {
        db.close()
        // Main-looper tasks still queued are run after the database is closed.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun restoringAHiddenChannelShowsItInTheChannelListAgain() {
        seed()
        show()
        // Docs appears once the hidden-channel flow has delivered the seeded row.
        compose.waitUntilAtLeastOneExists(hasText("Docs"), 5_000)
        compose.onNodeWithText("Restore").performClick()
        // Polls the repository until Docs is back among the visible channels, which proves the
        // restore reached the database.
        compose.waitUntil(5_000) { runBlocking { channels.observeVisibleChannels().first() }.any { it.id == docsId } }
        // The screen must also drop Docs from its hidden list.
        compose.waitUntilDoesNotExist(hasText("Docs"), 5_000)
        assertTrue(runBlocking { channels.observeHiddenChannels().first() }.isEmpty())
    }

    @Test
    fun searchSelectsVisibleStreamsAndHidesThem() {
        seed()
        show()
        // Opens the search for visible streams to hide.
        compose.onNodeWithText("Hide more").performClick()
        // The search field is found as the only node that accepts text input.
        compose.onNode(hasSetTextAction()).performTextInput("sport")
        // Advances the main clock 500 ms so any delayed start of the search runs before the
        // results are awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        compose.waitUntilAtLeastOneExists(hasText("Sport Extra"), 5_000)
        // Selects every result. The substring match allows the label to carry more than this text.
        compose.onNodeWithText("All streams", substring = true).performClick()
        // The button's label counts the two selected streams.
        compose.onNodeWithText("Hide 2 streams").performClick()
        // The hide is written off the screen's thread, so the database is polled until both rows
        // are hidden.
        awaitMain { streamNamed("Sport TV HD").isHidden && streamNamed("Sport Extra").isHidden }
        // News 24 did not match the query, so it stays visible.
        assertEquals(false, streamNamed("News 24").isHidden)
    }

    @Test
    fun restoreEverythingAlsoClearsHiddenVodGroups() {
        seed()
        runBlocking {
            // Besides the hidden channel Docs, a hidden VOD group and the hidden stream News 24
            // give Restore everything three kinds of content to clear.
            db.hiddenVodGroupDao().insert(HiddenVodGroupEntity(groupId = "12", groupName = "Kids"))
            streams.hideStream(streamNamed("News 24").id).getOrThrow()
        }
        show()
        // onNodeWithText is only resolved at performClick, so the wait inside also runs first. The
        // label counts the one inserted group.
        compose.onNodeWithText("VOD groups (1)").also { compose.waitUntilAtLeastOneExists(hasText("VOD groups (1)"), 5_000) }.performClick()
        compose.waitUntilAtLeastOneExists(hasText("Kids"), 5_000)
        compose.onNodeWithText("Restore everything").performClick()
        // Restore everything must both delete the group rows and unhide the stream.
        awaitMain { runBlocking { db.hiddenVodGroupDao().getAll() }.isEmpty() && !streamNamed("News 24").isHidden }
        // It must also unhide the seeded channel Docs.
        assertTrue(runBlocking { channels.observeHiddenChannels().first() }.isEmpty())
    }

    @Test
    fun oneLetterQueriesDoNotSearchAndLeavingTheSearchTabClearsTheSelection() {
        seed()
        // No screen is shown here, so events go straight to the view model and awaitMain does the
        // waiting.
        val vm = viewModel()
        vm.onEvent(HiddenContentEvent.TabSelected(HiddenContentTab.SEARCH))
        vm.onEvent(HiddenContentEvent.SearchQueryChanged("s"))
        // A one-letter query does not start a search.
        assertEquals(false, vm.uiState.value.isSearching)
        vm.onEvent(HiddenContentEvent.SearchQueryChanged("sport"))
        // Two letters or more sets isSearching at once, before any results arrive.
        assertEquals(true, vm.uiState.value.isSearching)
        // The two "Sport" streams come back, and News 24 does not.
        awaitMain { vm.uiState.value.searchStreamResults.size == 2 }
        vm.onEvent(HiddenContentEvent.SelectAllStreams)
        assertEquals(2, vm.uiState.value.selectedStreamsToHide.size)
        // Switching away from the search tab clears both the selection and the query.
        vm.onEvent(HiddenContentEvent.TabSelected(HiddenContentTab.CHANNELS))
        assertTrue(vm.uiState.value.selectedStreamsToHide.isEmpty())
        assertEquals("", vm.uiState.value.searchQuery)
    }
}
