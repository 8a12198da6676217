/*
 * Runs the VOD screens and view models end to end against a local NanoHTTPD server that is started
 * once for the class. Each test instance builds its own in-memory Room database, network stack,
 * repositories and Xtream sync from the app's own classes. Construction saves an Xtream playlist
 * with encrypted credentials and runs a full sync, so every test starts with the catalogue already
 * stored, while series episodes are fetched only where a test asks for them. Tests either render a
 * screen and record the navigation callbacks it fires, or drive a view model through onEvent and
 * poll its state and effects with waitUntil, which advances Robolectric's main looper. Every view
 * model goes through kept, so that tearDown can cancel its scope before the database is closed.
 */
package com.elvobex.player.ui.vod

import android.app.Application
import android.os.Looper
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.elvobex.player.data.local.database.AppDatabase
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.data.local.security.CredentialEncryption
import com.elvobex.player.data.remote.xtream.XtreamAuthService
import com.elvobex.player.data.remote.xtream.XtreamStreamService
import com.elvobex.player.data.repository.CategoryRepositoryImpl
import com.elvobex.player.data.repository.MovieRepositoryImpl
import com.elvobex.player.data.repository.PlaylistRepositoryImpl
import com.elvobex.player.data.repository.SeriesRepositoryImpl
import com.elvobex.player.data.repository.StreamRepositoryImpl
import com.elvobex.player.di.NetworkModule_ProvideGsonFactory
import com.elvobex.player.di.NetworkModule_ProvideLoggingInterceptorFactory
import com.elvobex.player.di.NetworkModule_ProvideOkHttpClientFactory
import com.elvobex.player.di.NetworkModule_ProvideRetrofitFactory
import com.elvobex.player.di.NetworkModule_ProvideXtreamApiServiceFactory
import com.elvobex.player.domain.model.Playlist
import com.elvobex.player.domain.model.PlaylistType
import com.elvobex.player.domain.usecase.XtreamPlaylistSyncUseCase
import com.elvobex.player.playlistDownloadService
import com.elvobex.player.ui.common.components.VodCardData
import com.elvobex.player.ui.theme.ElvoBexTheme
import com.elvobex.player.ui.vod.category.VodCategoryEffect
import com.elvobex.player.ui.vod.category.VodCategoryEvent
import com.elvobex.player.ui.vod.category.VodCategoryScreen
import com.elvobex.player.ui.vod.category.VodCategoryUiState
import com.elvobex.player.ui.vod.category.VodCategoryViewModel
import com.elvobex.player.ui.vod.detail.SeriesDetailEvent
import com.elvobex.player.ui.vod.detail.SeriesDetailScreen
import com.elvobex.player.ui.vod.detail.SeriesDetailViewModel
import com.elvobex.player.withTestHost
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.iptv.IptvStandIn

/**
 * The VOD jobs through the real view models, repositories and Xtream sync, on the catalogue that
 * the IPTV stand-in serves (one movie category of two movies, one series of two episodes), on a
 * TV-sized screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp")
class VodJobsTest {

    /**
     * The server is shared by the whole class. JUnit builds a new instance for each test, so each
     * test gets a fresh database and syncs again against this same server.
     */
    companion object {
        private lateinit var server: IptvStandIn

        @BeforeClass @JvmStatic
        fun start() {
            // The catalogue files are read from stubs/iptv relative to the working directory. The
            // true argument runs the listener as a daemon thread, so it cannot keep the JVM alive
            // if stop is never reached.
            server = IptvStandIn(File("stubs/iptv")).apply { start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) }
        }

        @AfterClass @JvmStatic
        fun stop() = server.stop()
    }

    /**
     * This is not a rule on its own; it takes effect only inside the chain that withTestHost
     * builds around it.
     */
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = withTestHost(compose)

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Room otherwise rejects queries on the main thread, and under Robolectric that is the thread
     * the test body and its runBlocking calls run on.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    /**
     * The network module's provider functions are called by hand with no injector, so requests go
     * through the same Gson, OkHttp and Retrofit setup the app uses.
     */
    private val gson = NetworkModule_ProvideGsonFactory.provideGson()
    private val okHttp = NetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient(
        NetworkModule_ProvideLoggingInterceptorFactory.provideLoggingInterceptor()
    )
    private val xtreamApi = NetworkModule_ProvideXtreamApiServiceFactory.provideXtreamApiService(
        NetworkModule_ProvideRetrofitFactory.provideRetrofit(okHttp, gson)
    )
    /**
     * The movie and series repositories share hiddenVodGroupDao. That is why hiding a series
     * category is later checked through movies.isGroupHidden.
     */
    private val playlists = PlaylistRepositoryImpl(db.playlistDao(), playlistDownloadService())
    private val movies = MovieRepositoryImpl(db.movieDao(), db.hiddenVodGroupDao())
    private val series = SeriesRepositoryImpl(db.seriesDao(), db.episodeDao(), db.hiddenVodGroupDao())
    /**
     * This one instance encrypts the stored credentials below and is also handed to the view
     * models that call sync.
     */
    private val crypto = CredentialEncryption(context)
    /**
     * The sync writes through the same DAOs that the repositories read, so whatever it stores is
     * what the screens load.
     */
    private val sync = XtreamPlaylistSyncUseCase(
        XtreamAuthService(xtreamApi), XtreamStreamService(xtreamApi), playlists,
        StreamRepositoryImpl(db.streamDao(), UserPreferences(context)), CategoryRepositoryImpl(db.categoryDao()),
        db.movieDao(), db.seriesDao(), db.episodeDao(), okHttp
    )
    /**
     * Dispatchers.Main runs on Robolectric's main looper, so coroutines dispatched here advance
     * only when that looper is idled, as waitUntil and tearDown do.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * These view models are built outside any ViewModelStore, so nothing clears them and their
     * viewModelScope must be cancelled by hand.
     */
    private val viewModels = mutableListOf<ViewModel>()

    /** The Xtream account as the settings screen stores it (credentials encrypted), then synced. */
    private val playlistId: Long = runBlocking {
        val base = server.baseUrl
        val id = playlists.savePlaylist(
            Playlist(
                name = "Demo", url = base, type = PlaylistType.XTREAM, xtreamServerUrl = base,
                username = crypto.encrypt("demo"), password = crypto.encrypt("demo")
            )
        ).getOrThrow()
        // This runs in the constructor, before any rule or test body. With getOrThrow, a failed
        // save or sync fails every test with the underlying error.
        sync.sync(base, "demo", "demo", "Demo", id, true, true, true, isAutoUpdate = true).getOrThrow()
        id
    }

    @After
    fun tearDown() {
        // Scopes are cancelled first so that no view model coroutine reaches the database after it
        // closes. Idling the looper then runs whatever the cancellations left queued on the main
        // thread.
        viewModels.forEach { it.viewModelScope.cancel() }
        scope.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        db.close()
    }

    /**
     * Returns the receiver, so it chains directly onto a constructor call while registering the
     * view model for teardown.
     */
    private fun <T : ViewModel> T.kept(): T = also { viewModels += it }

    /**
     * UNDISPATCHED starts the collector on the calling thread up to its first suspension, so it is
     * subscribed before this returns and an effect emitted right after is not missed. The returned
     * list keeps filling as the flow emits.
     */
    private fun <T> collect(flow: Flow<T>): List<T> =
        mutableListOf<T>().also { list -> scope.launch(start = CoroutineStart.UNDISPATCHED) { flow.toList(list) } }

    /**
     * Polls for up to 20 seconds (20_000_000_000 ns). Each round moves the main looper's clock 50
     * ms ahead, which runs due main-thread work and delays, then sleeps 10 ms of real time so that
     * network and database threads can finish. On timeout, check throws IllegalStateException.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.nanoTime() + 20_000_000_000
        while (!condition()) {
            check(System.nanoTime() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    private fun fetchEpisodes(): Long = runBlocking {
        val show = db.seriesDao().getAll().single()
        // Episodes are requested by the provider's seriesId, but the function returns the local
        // row id, which is what the view models take as "seriesId".
        sync.fetchAndSaveEpisodes(server.baseUrl, "demo", "demo", show.seriesId, playlistId).getOrThrow()
        show.id
    }

    /**
     * Hands the navigation arguments to the view model as a SavedStateHandle, the way a navigation
     * back stack would supply them.
     */
    private fun categoryViewModel(categoryId: Long, name: String, isMovies: Boolean) = VodCategoryViewModel(
        movies, series, playlists, sync, crypto,
        SavedStateHandle(mapOf("categoryId" to categoryId, "categoryName" to name, "isMovies" to isMovies))
    ).kept()

    @Test
    fun vodHomeListsCategoriesWithCountsAndOpensThemAndItsSections() {
        // Each single() asserts exactly one visible category. Their categoryId values are what the
        // navigation callbacks must report.
        val movieCategory = runBlocking { movies.getVisibleCategories().single() }
        val seriesCategory = runBlocking { series.getAllVisibleCategories().single() }
        val categories = mutableListOf<Triple<Long, String?, Boolean>>()
        val sections = mutableListOf<Pair<VodSpecialSection, Boolean>>()
        val viewModel = VodViewModel(movies, series, playlists).kept()
        compose.setContent {
            ElvoBexTheme {
                VodScreen(
                    onNavigateToMovie = {}, onNavigateToSeries = {},
                    onNavigateToCategory = { id, name, isMovies -> categories += Triple(id, name, isMovies) },
                    onNavigateToSpecial = { section, isMovies -> sections += section to isMovies },
                    onBack = {}, drawerFocusRequester = FocusRequester(), viewModel = viewModel
                )
            }
        }
        // "Movies" appears only once the home view model has loaded, so this waits out the first
        // load.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Movies").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("2").assertExists()
        compose.onNodeWithText("Movies").performClick()
        compose.waitUntil(5_000) { categories.isNotEmpty() }
        assertEquals(Triple(movieCategory.categoryId!!, "Movies", true), categories.single())

        // Switches to the series tab. Its categories are then listed in place of the movie ones.
        compose.onNodeWithText("📺 Series").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Drama").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Drama").performClick()
        // With the series tab active, the Recently added section is reported with isMovies false.
        compose.onNodeWithText("Recently added").performClick()
        compose.waitUntil(5_000) { categories.size == 2 && sections.isNotEmpty() }
        assertEquals(Triple(seriesCategory.categoryId!!, "Drama", false), categories[1])
        assertEquals(VodSpecialSection.RECENT to false, sections.single())
    }

    @Test
    fun categoryListOpensAMovieAndUpdatesEverySeriesEpisodes() {
        val movieCategory = runBlocking { movies.getVisibleCategories().single() }
        val opened = mutableListOf<Long>()
        val viewModel = categoryViewModel(movieCategory.categoryId!!, "Movies", true)
        compose.setContent {
            ElvoBexTheme { VodCategoryScreen(onMovieClick = { opened += it }, onSeriesClick = {}, onBack = {}, viewModel = viewModel) }
        }
        // The title appears only once the category view model has loaded its movies.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Harbour Lights").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Harbour Lights").performClick()
        compose.waitUntil(5_000) { opened.isNotEmpty() }
        // The callback reports the movie's local Room id, not the provider's stream id.
        assertEquals(runBlocking { db.movieDao().getAll() }.single { it.name == "Harbour Lights" }.id, opened.single())

        val seriesCategory = runBlocking { series.getAllVisibleCategories().single() }
        val seriesList = categoryViewModel(seriesCategory.categoryId!!, "Drama", false)
        // Collection starts before any event is sent, so the completion effect cannot be emitted
        // before there is a collector.
        val effects = collect(seriesList.effects)
        // The update is sent only once the view model marks it as possible.
        waitUntil { seriesList.uiState.value.canUpdateEpisodes }
        seriesList.onEvent(VodCategoryEvent.UpdateAllEpisodes)
        waitUntil { effects.any { it is VodCategoryEffect.EpisodeUpdateComplete } }
        assertEquals(VodCategoryEffect.EpisodeUpdateComplete(1, 0), effects.single())
        assertEquals(2, runBlocking { db.episodeDao().getAll() }.size)
        // updates that are cancelled, or replaced by a new one, leave the last one's progress alone
        val states = mutableListOf<VodCategoryUiState>()
        // Unconfined records each state as soon as it is set, without waiting for the main looper
        // to be idled.
        scope.launch(Dispatchers.Unconfined) { seriesList.uiState.toList(states) }
        shadowOf(Looper.getMainLooper()).idle()
        seriesList.onEvent(VodCategoryEvent.UpdateAllEpisodes)
        // its first lookup answers before it is cancelled, as on a busy main thread
        val end = System.nanoTime() + 5_000_000_000
        // The looper stops being idle once a background answer posts its result to the main
        // thread. Nothing runs that result here, so the cancel below arrives with it still queued.
        while (shadowOf(Looper.getMainLooper()).isIdle && System.nanoTime() < end) Thread.sleep(1)
        seriesList.onEvent(VodCategoryEvent.CancelEpisodeUpdate)
        // The second update replaces the first, so only the one sent last should run through to
        // completion.
        seriesList.onEvent(VodCategoryEvent.UpdateAllEpisodes)
        seriesList.onEvent(VodCategoryEvent.UpdateAllEpisodes)
        // Waits for a second effect, the completion of the update that survived.
        waitUntil { effects.size == 2 }
        assertTrue(states.any { it.isUpdatingEpisodes && it.updateProgress?.completed == 1 })

        seriesList.onEvent(VodCategoryEvent.HideCategory)
        waitUntil { VodCategoryEffect.CategoryHidden in effects }
        // The hidden group is keyed by the category id as a string, and the movie repository sees
        // it through the shared table.
        assertTrue(runBlocking { movies.isGroupHidden(seriesCategory.categoryId.toString()) })
    }

    @Test
    fun seriesDetailFetchesItsEpisodesShowsTheSeasonAndPlaysEpisodes() {
        val show = runBlocking { db.seriesDao().getAll().single() }
        val played = mutableListOf<Pair<Long, Long>>()
        // The local series row id is passed, and no episodes have been fetched yet. The screen has
        // to fetch them itself before "The Well" can appear.
        val viewModel = SeriesDetailViewModel(series, playlists, sync, crypto, SavedStateHandle(mapOf("seriesId" to show.id))).kept()
        compose.setContent {
            ElvoBexTheme { SeriesDetailScreen(onEpisodeClick = { e, s -> played += e to s }, onBack = {}, viewModel = viewModel) }
        }
        compose.waitUntil(20_000) { compose.onAllNodesWithText("The Well").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Season 1").assertExists()
        val episodes = runBlocking { db.episodeDao().getAll() }.sortedBy { it.episodeNumber }
        compose.onNodeWithText("The Well").performClick()
        compose.onNodeWithText("Play S01E01").performClick()
        compose.waitUntil(5_000) { played.size == 2 }
        // "The Well" is the second episode, so its click reports episodes[1] first. The play
        // button then reports episodes[0]. Both calls pair the episode's local id with the series'
        // local id.
        assertEquals(listOf(episodes[1].id to show.id, episodes[0].id to show.id), played)
    }

    @Test
    fun watchedMarkingMovesTheNextEpisodeAndTheSeasonAndSeriesMarks() {
        // Episodes are fetched before the view model is built, so its first load already contains
        // both of them.
        val seriesId = fetchEpisodes()
        val viewModel = SeriesDetailViewModel(series, playlists, sync, crypto, SavedStateHandle(mapOf("seriesId" to seriesId))).kept()
        waitUntil { !viewModel.uiState.value.isLoading }
        val (first, second) = viewModel.uiState.value.episodes.sortedBy { it.episodeNumber }
        // The next episode is the first unwatched one in episode order, here the first.
        assertEquals(first.id, viewModel.uiState.value.nextEpisode?.id)

        viewModel.onEvent(SeriesDetailEvent.MarkEpisodeWatched(first.id, true))
        waitUntil { viewModel.uiState.value.nextEpisode?.id == second.id }
        assertEquals(1, viewModel.uiState.value.watchedEpisodes)

        viewModel.onEvent(SeriesDetailEvent.MarkSeasonWatched(1))
        waitUntil { viewModel.uiState.value.watchedEpisodes == 2 }
        // Once the whole of season 1 is marked, no episode is left unwatched, so nothing is next.
        assertEquals(null, viewModel.uiState.value.nextEpisode)

        viewModel.onEvent(SeriesDetailEvent.ToggleFavorite)
        waitUntil { viewModel.uiState.value.series?.isFavorite == true }
        // Reading the repository proves that the favourite flag was stored and is not only held in
        // UI state.
        assertTrue(runBlocking { series.getById(seriesId) }!!.isFavorite)
    }

    @Test
    fun continueWatchingTakesStartedItemsAndUpNextTheNextUnstartedEpisode() {
        val seriesId = fetchEpisodes()
        val (first, second) = runBlocking { series.getEpisodesBySeries(seriesId) }.sortedBy { it.episodeNumber }
        val movie = runBlocking { db.movieDao().getAll() }.first()
        runBlocking {
            // A started movie is one with a position of 60_000 out of 600_000 that is not marked
            // completed. This puts it in progress.
            movies.updateWatchProgress(movie.id, 60_000, 600_000, Instant.now(), completed = false)
            // With the first episode watched and the second not yet started, the series should
            // appear only under up next, pointing at the second episode.
            series.setEpisodeWatched(first.id, true)
        }
        val home = VodViewModel(movies, series, playlists).kept()
        waitUntil { !home.uiState.value.isLoading }
        assertEquals(listOf(movie.id), home.uiState.value.moviesInProgress.map { it.id })
        assertEquals(listOf(second.id), home.uiState.value.seriesUpNext.map { it.id })
        assertEquals(emptyList<VodCardData.Series>(), home.uiState.value.seriesInProgress)

        // Once the next episode is started the series is in progress and leaves up next.
        runBlocking { series.updateEpisodeWatchProgress(second.id, 60_000, 600_000, Instant.now(), false) }
        // A new view model is built so that the list is read from the data as it now stands.
        val later = VodViewModel(movies, series, playlists).kept()
        waitUntil { !later.uiState.value.isLoading }
        // seriesInProgress holds series ids, while seriesUpNext holds episode ids.
        assertEquals(listOf(seriesId), later.uiState.value.seriesInProgress.map { it.id })
        assertEquals(emptyList<VodCardData.Episode>(), later.uiState.value.seriesUpNext)
    }
}
