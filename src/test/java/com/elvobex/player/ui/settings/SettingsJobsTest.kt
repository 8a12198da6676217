/*
 * Runs SettingsScreen against a SettingsViewModel wired by hand from real repositories over an
 * in-memory Room database, network clients from the DI module factories, and a test WorkManager
 * whose worker factory builds ContentSyncWorker. One local HTTP server, started once per class,
 * serves the playlist, the XMLTV guide and the Xtream answers at server.baseUrl. Tests open tabs
 * by clicking their labels and fill form fields by position. They then wait in real time with
 * await, because imports, SMB checks and backups finish on other threads. runSyncUntil also meets
 * the constraints of enqueued sync work so that WorkManager runs it, and close() cancels the view
 * model and closes the database after each test.
 */
package com.elvobex.player.ui.settings

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.LocaleList
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.semantics.SemanticsActions
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration as WorkConfiguration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.elvobex.player.R
import com.elvobex.player.data.backup.BackupRepository
import com.elvobex.player.data.backup.BackupSerializer
import com.elvobex.player.data.backup.transfer.QrCodeGenerator
import com.elvobex.player.data.backup.transfer.TransferServer
import com.elvobex.player.data.local.database.AppDatabase
import com.elvobex.player.data.local.preferences.AutoMarkWatchedMode
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.data.local.preferences.VideoQuality
import com.elvobex.player.data.local.security.CredentialEncryption
import com.elvobex.player.data.remote.parser.M3uParser
import com.elvobex.player.data.remote.parser.XmltvParser
import com.elvobex.player.data.remote.xtream.XtreamAuthService
import com.elvobex.player.data.remote.xtream.XtreamStreamService
import com.elvobex.player.data.repository.CategoryRepositoryImpl
import com.elvobex.player.data.repository.ChannelRepositoryImpl
import com.elvobex.player.data.repository.EpgRepositoryImpl
import com.elvobex.player.data.repository.PlaylistRepositoryImpl
import com.elvobex.player.data.repository.RecordingRepositoryImpl
import com.elvobex.player.data.repository.StreamRepositoryImpl
import com.elvobex.player.data.smb.SmbRepository
import com.elvobex.player.data.smb.SmbService
import com.elvobex.player.data.sync.ContentSyncManager
import com.elvobex.player.data.worker.ContentSyncWorker
import com.elvobex.player.di.NetworkModule_ProvideGsonFactory
import com.elvobex.player.di.NetworkModule_ProvideLoggingInterceptorFactory
import com.elvobex.player.di.NetworkModule_ProvideOkHttpClientFactory
import com.elvobex.player.di.NetworkModule_ProvideRetrofitFactory
import com.elvobex.player.di.NetworkModule_ProvideXtreamApiServiceFactory
import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.EpgSource
import com.elvobex.player.domain.model.Playlist
import com.elvobex.player.domain.model.SmbConnectionResult
import com.elvobex.player.domain.usecase.FindStreamAssociationsUseCase
import com.elvobex.player.domain.usecase.HideChannelUseCase
import com.elvobex.player.domain.usecase.HideStreamUseCase
import com.elvobex.player.domain.usecase.ImportPlaylistUseCase
import com.elvobex.player.domain.usecase.ScheduleRecordingUseCase
import com.elvobex.player.domain.usecase.StreamMatchingUseCase
import com.elvobex.player.domain.usecase.SuggestSimilarChannelsUseCase
import com.elvobex.player.domain.usecase.XtreamPlaylistSyncUseCase
import com.elvobex.player.playlistDownloadService
import com.elvobex.player.service.RecordingManager
import com.elvobex.player.service.SambaOnLoopback
import com.elvobex.player.ui.channels.ChannelsViewModel_Factory
import com.elvobex.player.ui.epg.EpgViewModel
import com.elvobex.player.util.DevicePerformanceDetector
import com.elvobex.player.util.LocaleHelper
import com.elvobex.player.withTestHost
import fi.iki.elonen.NanoHTTPD
import java.io.File
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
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
import stubs.iptv.IptvStandIn

/**
 * The settings jobs on [SettingsScreen] over the view model as the Dagger component builds it, real
 * repositories on an in-memory database, the content sync worker and the IPTV stand-in.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {

    /**
     * The server is shared by every test in the class and only serves files, so starting it once
     * is enough.
     */
    companion object {
        private lateinit var server: IptvStandIn

        @BeforeClass @JvmStatic
        fun start() {
            // Serves the files under stubs/iptv; in NanoHTTPD the second argument marks the
            // listener thread as a daemon, so it cannot keep the JVM alive.
            server = IptvStandIn(File("stubs/iptv")).apply { start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) }
        }

        @AfterClass @JvmStatic
        fun stop() = server.stop()
    }

    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = withTestHost(compose)

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Main-thread queries are allowed because the tests call DAOs through runBlocking on the test
     * thread; the in-memory database starts empty for each test instance.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    /**
     * The generated provider methods are called directly to build the same Gson, OkHttp, Retrofit
     * and Xtream API objects the app's module supplies.
     */
    private val gson = NetworkModule_ProvideGsonFactory.provideGson()
    private val okHttp = NetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient(
        NetworkModule_ProvideLoggingInterceptorFactory.provideLoggingInterceptor()
    )
    private val downloads = playlistDownloadService()
    private val xtreamApi = NetworkModule_ProvideXtreamApiServiceFactory.provideXtreamApiService(
        NetworkModule_ProvideRetrofitFactory.provideRetrofit(okHttp, gson)
    )
    private val prefs = UserPreferences(context)
    private val playlists = PlaylistRepositoryImpl(db.playlistDao(), downloads)
    private val channels = ChannelRepositoryImpl(db.channelDao(), db.streamDao())
    private val streams = StreamRepositoryImpl(db.streamDao(), prefs)
    private val categories = CategoryRepositoryImpl(db.categoryDao())
    private val epg = EpgRepositoryImpl(db.epgDao(), db.channelDao(), downloads, XmltvParser())
    private val auth = XtreamAuthService(xtreamApi)
    private val xtreamStreams = XtreamStreamService(xtreamApi)
    private val import = ImportPlaylistUseCase(M3uParser(), playlists, channels, streams, categories, okHttp)
    private val xtreamSync = XtreamPlaylistSyncUseCase(
        auth, xtreamStreams, playlists, streams, categories, db.movieDao(), db.seriesDao(), db.episodeDao(), okHttp
    )
    private val smb = SmbRepository(db.smbConfigDao(), SmbService())
    private val backup = BackupRepository(
        context, BackupSerializer(), prefs, db.playlistDao(), db.epgDao(), db.channelDao(), db.streamDao(),
        db.categoryDao(), db.favoriteCategoryDao(), db.recordingDao(), db.movieDao(), db.seriesDao(),
        db.episodeDao(), db.smbConfigDao(), db
    )

    // The sync worker as its assisted factory builds it.
    private val workManager: WorkManager = run {
        // Ignores workerClassName and always builds a ContentSyncWorker from this test's objects,
        // so any work enqueued here runs as a sync.
        val factory = object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker =
                ContentSyncWorker(appContext, workerParameters, import, xtreamSync, playlists, epg, prefs)
        }
        // SynchronousExecutor runs a worker on the calling thread as soon as its constraints are
        // met.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context,
            WorkConfiguration.Builder().setExecutor(SynchronousExecutor()).setWorkerFactory(factory).build()
        )
        // Returns the test instance set up just above, which ContentSyncManager then enqueues sync
        // work on.
        WorkManager.getInstance(context)
    }

    // Dagger component, case 11.
    private val viewModel = SettingsViewModel(
        context, playlists, epg, channels, import, xtreamSync, xtreamStreams,
        FindStreamAssociationsUseCase(channels, streams, StreamMatchingUseCase(channels, streams)), prefs,
        CredentialEncryption(context), auth, RecordingManager(context, prefs, smb), backup, TransferServer(context, backup),
        QrCodeGenerator(), smb, DevicePerformanceDetector(), ContentSyncManager(context, workManager)
    )

    // Context the screen draws with; the language test swaps in the applied app locale.
    private val screenContext = mutableStateOf(context)

    @After
    fun close() {
        // The view model's coroutines are cancelled before the database closes, so none of them
        // queries a closed database.
        viewModel.viewModelScope.cancel()
        db.close()
    }

    /**
     * screenContext.value is read inside composition, so assigning a new context recomposes the
     * screen with it.
     */
    private fun show() = compose.setContent {
        CompositionLocalProvider(LocalContext provides screenContext.value) {
            SettingsScreen(onBack = {}, onOpenHiddenContent = {}, drawerFocusRequester = FocusRequester(), viewModel = viewModel)
        }
    }

    /**
     * Labels such as tab names can occur more than once, so the first match in tree order is used.
     */
    private fun text(value: String): SemanticsNodeInteraction = compose.onAllNodesWithText(value).onFirst()

    private fun click(value: String) {
        // Runs the node's OnClick action directly instead of injecting a touch, so it does not
        // depend on where the node is on screen.
        text(value).performSemanticsAction(SemanticsActions.OnClick)
        // Lets recomposition after the click settle before the next lookup.
        compose.waitForIdle()
    }

    /** Waits in real time (the compose clock is virtual here) while IO threads and servers work. */
    private fun await(timeoutMs: Long, condition: () -> Boolean) {
        // Example: with a timeout of 10_000, the condition is polled every 50 ms for up to about
        // ten seconds, and then check throws "timed out".
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(50)
            // Lets compose pick up state changes made on other threads before the condition is
            // checked again.
            compose.waitForIdle()
        }
    }

    /**
     * Text fields come back in tree order, which the tests use as form order, for example name,
     * then URL, then stream limit.
     */
    private fun fields() = compose.onAllNodes(hasSetTextAction())

    /** Lets the enqueued sync work run (its network constraint met) until [done]. */
    private fun runSyncUntil(done: () -> Boolean) {
        // Non-null only because the WorkManager field above has already been initialised for
        // tests.
        val driver = WorkManagerTestInitHelper.getTestDriver(context)!!
        await(30_000) {
            // Each poll marks the constraints of every enqueued "sync" work as met, so work
            // enqueued after the save is also picked up and run synchronously.
            workManager.getWorkInfosByTag("sync").get().filter { it.state == WorkInfo.State.ENQUEUED }.forEach { driver.setAllConstraintsMet(it.id) }
            done()
        }
    }

    @Test
    fun addingAnM3uPlaylistImportsItsChannelsAndKeepsItsUpdateChoice() {
        show()
        click("📋 Lists")
        click("Add playlist")
        fields()[0].performTextInput("Demo")
        fields()[1].performTextInput("${server.baseUrl}/playlist.m3u")
        // Picks the 6-hour update interval that the assertion below reads back as 6.
        click("6h")
        // Flips the form's only toggleable node; the stored autoUpdate is expected to be false
        // afterwards.
        compose.onNode(isToggleable()).performSemanticsAction(SemanticsActions.OnClick)
        click("💾 Save")
        // The served playlist holds three streams, and the import must also have finished.
        runSyncUntil { runBlocking { db.streamDao().getAll().size } == 3 && !viewModel.uiState.value.isImporting }
        // single() fails unless exactly one playlist was saved.
        val playlist = runBlocking { playlists.observeAllPlaylists().first() }.single()
        assertEquals("Demo" to "${server.baseUrl}/playlist.m3u", playlist.name to playlist.url)
        // The import that the save starts keeps the form's choice: auto update off, every 6 hours.
        assertEquals(false to 6, playlist.autoUpdate to playlist.updateIntervalHours)
        // Waits for the list entry that shows the new playlist's name.
        await(10_000) { compose.onAllNodes(hasText("📋 Demo")).fetchSemanticsNodes().isNotEmpty() }
        // The import progress of the use case reaches the screen's state through its collector.
        assertEquals(100, viewModel.uiState.value.importProgress)
    }

    @Test
    fun editingAPlaylistStoresItsNewUrlAndStreamLimitAndKeepsItsPlaceInTheOrder() {
        runBlocking {
            // The order is set to 4 so the test can check that editing keeps the playlist's place.
            val id = playlists.savePlaylist(Playlist(name = "Demo", url = "${server.baseUrl}/playlist.m3u", maxConcurrentStreams = 5))
            playlists.updateOrder(id.getOrThrow(), 4)
        }
        show()
        click("📋 Lists")
        click("✏️")
        // Field 1 is the URL; a new query string makes the URL differ from the stored one.
        fields()[1].performTextReplacement("${server.baseUrl}/playlist.m3u?v=2")
        // Field 2 is the concurrent stream limit, lowered from 5 to 3.
        fields()[2].performTextReplacement("3")
        click("💾 Save")
        runSyncUntil { runBlocking { db.streamDao().getAll().size } == 3 && !viewModel.uiState.value.isImporting }
        val playlist = runBlocking { playlists.observeAllPlaylists().first() }.single()
        assertEquals(3, playlist.maxConcurrentStreams)
        // The edit keeps displayOrder at 4 while the URL changes.
        assertEquals("${server.baseUrl}/playlist.m3u?v=2" to 4, playlist.url to playlist.displayOrder)
    }

    @Test
    fun addPlaylistFormRejectsAMissingNameAndAnUnknownScheme() {
        show()
        click("📋 Lists")
        click("Add playlist")
        // The name field is left empty and the URL uses a scheme outside http, https and file, so
        // saving shows both errors together and stores nothing.
        fields()[1].performTextInput("ftp://example/list.m3u")
        click("💾 Save")
        text("Name is required").assertExists()
        text("Must start with http://, https://, or file://").assertExists()
        assertTrue(runBlocking { playlists.observeAllPlaylists().first() }.isEmpty())
    }

    @Test
    fun xtreamTestConnectionAnswersInTheDialogAndSavingAddsItsGuide() {
        show()
        click("📋 Lists")
        click("Xtream")
        // The four fields are filled in order: name, server URL, username and password.
        listOf("Box", server.baseUrl, "demo", "demo").forEachIndexed { i, value -> fields()[i].performTextInput(value) }
        click("🔗 Test")
        // The connection result only has to contain ✅ somewhere in its text.
        await(10_000) { compose.onAllNodes(hasText("✅", substring = true)).fetchSemanticsNodes().isNotEmpty() }

        // Saving is sent as an event rather than clicked; importEpg = true is what the EPG source
        // check below depends on.
        viewModel.onEvent(SettingsEvent.SaveXtreamPlaylist("Box", server.baseUrl, "demo", "demo", true, 24, importEpg = true))
        await(10_000) { viewModel.uiState.value.epgSources.isNotEmpty() && viewModel.uiState.value.playlists.isNotEmpty() }
        // The guide source takes the playlist's name followed by " (EPG)".
        assertEquals("Box (EPG)", viewModel.uiState.value.epgSources.single().name)
        val saved = viewModel.uiState.value.playlists.single()
        // getDecryptedCredentials gives back the username and password pair that was saved.
        assertEquals("demo" to "demo", viewModel.getDecryptedCredentials(saved))
    }

    @Test
    fun videoQualityChoiceIsStored() {
        show()
        click("▶️ Playback")
        click("Highest")
        // Waits for both the stored preference and the view model state, since either one can
        // update before the other.
        await(5_000) { runBlocking { prefs.preferencesFlow.first().preferredQuality } == VideoQuality.HIGHEST }
        await(5_000) { viewModel.uiState.value.videoQuality == VideoQuality.HIGHEST }
        assertEquals(VideoQuality.HIGHEST, viewModel.uiState.value.videoQuality)
    }

    @Test
    fun autoMarkModeDecidesWhichValuesAreOffered() {
        show()
        click("🎬 VOD")
        // In the default mode a seconds value of 120s is offered.
        text("120s").assertExists()
        click("Percentage watched")
        await(5_000) { compose.onAllNodes(hasText("80%")).fetchSemanticsNodes().isNotEmpty() }
        click("80%")
        await(5_000) { runBlocking { prefs.preferencesFlow.first() }.autoMarkWatchedPercentage == 80 }
        assertEquals(AutoMarkWatchedMode.PERCENTAGE, runBlocking { prefs.preferencesFlow.first() }.autoMarkWatchedMode)
        // After the switch to percentage, no seconds value is shown any more.
        assertEquals(0, compose.onAllNodes(hasText("120s")).fetchSemanticsNodes().size)
    }

    @Test
    fun spanishLanguageIsAppliedAndLabelsFollow() {
        show()
        click("🎨 Interface")
        click("Español")
        // Choosing the language saves it through LocaleHelper, and the next line checks
        // UserPreferences as well.
        await(5_000) { LocaleHelper.getSavedLanguage(context) == "es" }
        assertEquals("es", runBlocking { prefs.preferencesFlow.first().preferredLanguage })
        // The application context keeps its configuration, so a context built for the saved
        // language is swapped in and the screen recomposes with it.
        screenContext.value = context.createConfigurationContext(
            Configuration(context.resources.configuration).apply { setLocales(LocaleList.forLanguageTags(LocaleHelper.getSavedLanguage(context))) }
        )
        compose.waitForIdle()
        text("📋 " + screenContext.value.getString(R.string.settings_tab_lists)).assertExists()
        // Ties the tab label above to the concrete Spanish string.
        assertEquals("Listas", screenContext.value.getString(R.string.settings_tab_lists))
    }

    @Test
    fun smbServerIsTestedAgainstTheShareAndSaved() {
        val share = SambaOnLoopback.config
        show()
        click("⏺️ Recording")
        click("📁 Add SMB server")
        viewModel.onEvent(
            SettingsEvent.TestSmbConnection(share.host, share.port, share.shareName, "", share.username, share.password, share.domain)
        )
        // The check against the share runs off the main thread, so the test waits up to 20 seconds
        // for Success.
        await(20_000) { viewModel.uiState.value.smbConnectionResult is SmbConnectionResult.Success }
        compose.onAllNodes(hasText("✅", substring = true)).onFirst().assertExists()
        viewModel.onEvent(
            SettingsEvent.SaveSmbConfig(null, "NAS", share.host, share.port, share.shareName, "", share.username, share.password, null)
        )
        // Saving adds the configuration to the list shown in state and closes the SMB dialog.
        await(5_000) { viewModel.uiState.value.smbConfigs.isNotEmpty() }
        assertEquals("NAS", viewModel.uiState.value.smbConfigs.single().name)
        assertTrue(!viewModel.uiState.value.showSmbConfigDialog)
    }

    @Test
    fun findingAssociationsLinksImportedStreamsToGuideChannelsWhichThenShowInChannelsAndTheGuide() {
        runBlocking {
            // The cast throws if saving the source did not succeed; refreshSource then loads the
            // guide's channels before the playlist import adds its streams.
            val guide = (epg.saveSource(EpgSource(name = "Guide", url = "${server.baseUrl}/guide.xml")) as Result.Success).data
            epg.refreshSource(guide)
            import.importFromUrl("${server.baseUrl}/playlist.m3u", "Demo").getOrThrow()
        }
        show()
        click("📋 Lists")
        click("Find stream associations")
        // Waits until the search has finished and has linked at least one stream.
        await(20_000) { viewModel.uiState.value.let { !it.isFindingAssociations && it.associationsFound > 0 } }
        val linked = runBlocking { db.streamDao().getAll() }.count { it.channelId != null }
        assertTrue(linked > 0)
        // The count the screen reports equals the number of streams that now have a channelId.
        assertEquals(linked, viewModel.uiState.value.associationsFound)

        // Each guide channel takes the category of its streams' group, so Channels and the TV guide list it.
        val channelsViewModel = ChannelsViewModel_Factory.newInstance(
            channels, streams, playlists, HideStreamUseCase(streams),
            SuggestSimilarChannelsUseCase(channels, StreamMatchingUseCase(channels, streams)), prefs
        )
        await(10_000) {
            // Each guide channel is expected with the category of its streams' group.
            channelsViewModel.uiState.value.epgChannels.map { it.name to it.categoryName }.toSet() ==
                setOf("News 24" to "News", "Sport One" to "Sports")
        }
        val recordings = RecordingRepositoryImpl(db.recordingDao())
        val guide = EpgViewModel(context, channels, epg, HideChannelUseCase(channels), ScheduleRecordingUseCase(context, recordings, streams), prefs)
        // The guide must list News 24 together with its programmes.
        await(10_000) { guide.uiState.value.channels.any { it.channel.name == "News 24" && it.programs.isNotEmpty() } }
    }

    @Test
    fun backupExportedToAFileIsPreviewedThenImported() {
        runBlocking { playlists.savePlaylist(Playlist(name = "Saved", url = "${server.baseUrl}/playlist.m3u")) }
        // A file Uri inside the app's files directory stands in for a document the user picked.
        val uri = Uri.fromFile(File(context.filesDir, "backup.json"))
        viewModel.onEvent(SettingsEvent.ExportBackupToUri(uri))
        // Export is finished once the flag is cleared and the file holds data.
        await(10_000) { !viewModel.uiState.value.isExportingBackup && File(context.filesDir, "backup.json").length() > 0 }
        // Removing all playlists makes the restore visible in the final check.
        runBlocking { db.playlistDao().deleteAll() }
        viewModel.onEvent(SettingsEvent.ImportBackupFromUri(uri))
        // The import first shows a confirmation dialog with a preview of the chosen source, and
        // writes nothing yet.
        await(10_000) { viewModel.uiState.value.showBackupConfirmDialog }
        assertEquals(uri.toString(), viewModel.uiState.value.pendingBackupPreview?.sourceUri)
        viewModel.onEvent(SettingsEvent.ConfirmImportBackup)
        // After confirmation, the one playlist saved before the export is back.
        await(10_000) { viewModel.uiState.value.playlists.map { it.name } == listOf("Saved") }
    }
}
