/*
 * Tests HomeViewModel over a seeded in-memory database, with the repositories, preferences, SMB
 * pieces and recording manager built by hand. viewModel() blocks until the first load finishes, so
 * each test reads settled state. The tests cover the favourite and now-on-TV rows, the effects
 * sent for clicks and long presses, recent channels seen by a second view model, the empty state,
 * categorised favourites, and how recording file paths are chosen. A scope on the main dispatcher
 * collects effects and is cancelled in tearDown.
 */
package com.elvobex.player.ui.home

import android.os.Looper
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.data.remote.parser.XmltvParser
import com.elvobex.player.data.repository.EpgRepositoryImpl
import com.elvobex.player.data.repository.MovieRepositoryImpl
import com.elvobex.player.data.repository.RecordingRepositoryImpl
import com.elvobex.player.data.repository.SeriesRepositoryImpl
import com.elvobex.player.data.repository.StreamRepositoryImpl
import com.elvobex.player.data.smb.SmbProxyServer
import com.elvobex.player.data.smb.SmbRepository
import com.elvobex.player.data.smb.SmbService
import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.Recording
import com.elvobex.player.domain.model.RecordingStatus
import com.elvobex.player.playlistDownloadService
import com.elvobex.player.service.RecordingManager
import java.io.File
import java.time.ZonedDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home dashboard through its view model, built as the Dagger component builds it. */
@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {
    /**
     * Shared by the whole test. tearDown closes its database.
     */
    private val seeded = SeededDb()
    private val db = seeded.db
    private val prefs = UserPreferences(seeded.context)
    private val smb = SmbRepository(db.smbConfigDao(), SmbService())
    private val downloads = playlistDownloadService()
    private val recordings = RecordingRepositoryImpl(db.recordingDao())
    /**
     * Main.immediate starts the effect collector on the main thread without a dispatch.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate)

    /**
     * The s parameter lets a test build a view model over a different SeededDb, such as an empty
     * one. The stream, movie, series and EPG repositories are always built over s's database.
     */
    private fun viewModel(s: SeededDb = seeded) = HomeViewModel(
        s.channels, s.categories, EpgRepositoryImpl(s.db.epgDao(), s.db.channelDao(), downloads, XmltvParser()),
        StreamRepositoryImpl(s.db.streamDao(), prefs), s.favoriteCategories,
        MovieRepositoryImpl(s.db.movieDao(), s.db.hiddenVodGroupDao()),
        SeriesRepositoryImpl(s.db.seriesDao(), s.db.episodeDao(), s.db.hiddenVodGroupDao()),
        recordings, prefs, SmbProxyServer(smb), smb, RecordingManager(s.context, prefs, smb)
    ).also { vm -> s.waitUntil { !vm.uiState.value.isLoading } }

    @After
    fun tearDown() {
        scope.cancel()
        // Queued main-thread work runs while the database is still open, and only then is the
        // database closed.
        shadowOf(Looper.getMainLooper()).idle()
        db.close()
    }

    @Test
    fun listsFavouritesAndNowOnTvOpensOptionsOnLongPressAndPlaysOnClick() {
        val vm = viewModel()
        val state = vm.uiState.value
        // single() shows there is exactly one favourite row, and its null category makes it the
        // general, uncategorised row.
        val favourites = state.favoriteCategoryRows.single()
        assertNull(favourites.category)
        assertEquals(listOf("News 24"), favourites.channels.map { it.channel.name })
        // Numbered channels in number order: Sport One (1) before News 24 (2); Weather has no guide.
        assertEquals(listOf("Sport One", "News 24"), state.nowOnTv.map { it.channel.name })
        // Sport One comes first, so its current programme is the seeded "Match Day".
        assertEquals("Match Day", state.nowOnTv.first().currentProgram.title)
        // There is one row per seeded category: News, then Sports.
        assertEquals(listOf("News", "Sports"), state.categoryRows.map { it.title })

        val effects = mutableListOf<HomeEffect>()
        scope.launch { vm.effects.collect { effects += it } }
        // News 24 is the only favourite.
        val news = favourites.channels.single().channel
        vm.onEvent(HomeEvent.ChannelLongClicked(news))
        seeded.waitUntil { effects.isNotEmpty() }
        // A long press emits ShowChannelOptions for that channel. removeAt empties the list so the
        // next wait is for the click's own effect.
        assertEquals(HomeEffect.ShowChannelOptions(news), effects.removeAt(0))

        vm.onEvent(HomeEvent.ChannelClicked(news))
        seeded.waitUntil { effects.isNotEmpty() }
        // A click emits NavigateToPlayer with the seeded id of News 24.
        assertEquals(HomeEffect.NavigateToPlayer(seeded.newsId), effects.single())
        // A second view model built afterwards lists News 24 as recent, so the click was stored in
        // the database, not only in the first view model.
        assertEquals(listOf("News 24"), viewModel().uiState.value.recentChannels.map { it.channel.name })
    }

    @Test
    fun emptyHomeShowsEmptyStateAndCategorisedFavouritesGetTheirOwnRow() {
        // seedData = false gives a database with no rows, so the view model shows the empty state.
        val empty = SeededDb(seedData = false)
        assertTrue(viewModel(empty).uiState.value.showEmptyState)
        // Closed here because tearDown closes only the shared database.
        empty.db.close()

        runBlocking {
            // The cast fails the test unless creating the category succeeded.
            val kids = (seeded.favoriteCategories.createCategory("Kids", "🎮", "#4CAF50") as Result.Success).data
            seeded.favoriteCategories.addChannelToCategory(seeded.newsId, kids.id)
            // Weather becomes a favourite with no category.
            seeded.channels.setFavorite(seeded.weatherId, true)
        }
        val vm = viewModel()
        // The channel in a category leaves the general row and shows under its category.
        val rows = vm.uiState.value.favoriteCategoryRows.associate { it.category?.name to it.channels.map { c -> c.channel.name } }
        // The map keys are category names, with null for the general row. News 24 appears only
        // under Kids, and Weather stays in the general row.
        assertEquals(mapOf(null to listOf("Weather"), "Kids" to listOf("News 24")), rows)
    }

    @Test
    fun recordingPlaybackPathPrefersTheFinishedFileOverItsPartFile() {
        val vm = viewModel()
        val dir = seeded.context.cacheDir
        val path = File(dir, "show.ts").absolutePath
        val recording = Recording(
            channelId = 1, channelName = "News 24", startTime = ZonedDateTime.now(), endTime = ZonedDateTime.now(),
            status = RecordingStatus.COMPLETED, filePath = path
        )
        // Neither file exists yet, so there is no path to play.
        assertNull(vm.getRecordingPlaybackPath(recording))
        File("$path.part").writeText("partial")
        // Only the .part file exists, so its path is returned.
        assertEquals("$path.part", vm.getRecordingPlaybackPath(recording))
        File(path).writeText("final")
        // Once the finished file exists, its path wins over the .part file.
        assertEquals(path, vm.getRecordingPlaybackPath(recording))
        // The thumbnail sits beside the recording as .jpg; an empty one counts as missing.
        File(dir, "show.jpg").writeText("")
        assertNull(vm.getRecordingThumbnailPath(recording))
    }
}
