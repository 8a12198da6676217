/*
 * Drives SearchViewModel over a seeded GuideFixture database and a preferences DataStore in a
 * temporary folder, either through the SearchScreen composable or by sending SearchEvents
 * directly, then checks uiState. The search helper sends QueryChanged then Search and blocks until
 * the state shows that exact query finished, so later assertions read settled results. The view
 * model is lazy, so the DataStore file is made only inside a test, after the rule chain has
 * created the folder. tearDown cancels the DataStore scope and closes the fixture database.
 */
package com.elvobex.player.ui.search

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.usecase.HideStreamUseCase
import com.elvobex.player.domain.usecase.StreamMatchingUseCase
import com.elvobex.player.domain.usecase.SuggestSimilarChannelsUseCase
import com.elvobex.player.ui.epg.GuideFixture
import com.elvobex.player.withTestHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Global search over a seeded database: finding and opening results, recent searches, ranking and filters. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land")
class SearchScreenTest {
    private val compose = createComposeRule()
    private val folder = TemporaryFolder()

    /**
     * The folder is the outer rule, so it exists before the host rule starts and is deleted only
     * after that rule ends.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(folder).around(withTestHost(compose))

    /**
     * Seeded at construction; JUnit builds a new instance per test, so each test starts from fresh
     * fixture data.
     */
    private val f = GuideFixture().seed()
    /**
     * SupervisorJob keeps one failed DataStore coroutine from cancelling the rest of the scope;
     * tearDown cancels the whole scope.
     */
    private val storeScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val vm by lazy {
        // newFile reserves a unique path under the folder; deleting it at once leaves the
        // DataStore to create the file itself.
        val dataStore = PreferenceDataStoreFactory.create(scope = storeScope) { folder.newFile("search.preferences_pb").also { it.delete() } }
        SearchViewModel(
            f.context, f.channels, f.streams, f.epg, f.scheduleRecording, dataStore, f.hideChannel,
            HideStreamUseCase(f.streams), SuggestSimilarChannelsUseCase(f.channels, StreamMatchingUseCase(f.channels, f.streams)),
            f.movies, f.series, f.prefs
        )
    }

    @After
    fun tearDown() {
        // Stops the DataStore's IO coroutines before the database they run beside is closed.
        storeScope.cancel()
        f.db.close()
    }

    private fun state() = vm.uiState.value

    private fun search(query: String) {
        vm.onEvent(SearchEvent.QueryChanged(query))
        vm.onEvent(SearchEvent.Search)
        // The check on the first recent search tells this search apart from an earlier one whose
        // state already had hasSearched set.
        f.waitUntil { state().hasSearched && !state().isSearching && state().recentSearches.firstOrNull() == query }
    }

    @Test
    fun searchFindsAChannelAndAMovieAndRemembersTheQuery() {
        val played = mutableListOf<Long>()
        compose.setContent {
            SearchScreen(
                onPlayChannel = { played += it }, onPlayStream = {}, onShowChannelOptions = {}, onShowChannelStreams = {},
                onShowCategoryAssignment = {}, onShowChannelEpg = {}, onMovieClick = {}, onSeriesClick = {}, viewModel = vm
            )
        }
        // Only text is typed and no Search event is sent, so the results below come from the
        // screen's handling of typing.
        compose.onNode(hasSetTextAction()).performTextInput("news")
        f.waitUntil { state().movieResults.isNotEmpty() }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("The News Movie").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("⭐ News 24").performClick()
        f.waitUntil { played.isNotEmpty() }
        assertEquals(listOf(f.news.id), played)
        // Expects the typed query to be remembered as the only recent search.
        f.waitUntil { state().recentSearches == listOf("news") }

        // With an empty query the recent searches are shown, and clicking "news" runs that query
        // again.
        vm.onEvent(SearchEvent.QueryChanged(""))
        compose.waitUntil(10_000) { compose.onAllNodesWithText("news").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("news").performClick()
        f.waitUntil { state().searchQuery == "news" && state().movieResults.isNotEmpty() }
    }

    @Test
    fun resultsRankFavouritesThenNamesStartingWithTheQueryAndFollowTheFilters() {
        runBlocking {
            // Adds a channel that contains "news" after its start and one that starts with
            // lowercase "news", both in the News category.
            f.channels.insertChannel(Channel(name = "Channel News", playlistId = f.playlistId, categoryId = f.news.categoryId))
            f.channels.insertChannel(Channel(name = "news extra", playlistId = f.playlistId, categoryId = f.news.categoryId))
        }
        search("news")
        // News 24 leads, then the name that starts with the query regardless of case, then the one
        // that only contains it.
        assertEquals(listOf("News 24", "news extra", "Channel News"), state().channelResults.map { it.name })
        assertEquals(listOf("News 24 HD"), state().streamResults.map { it.name })
        assertEquals(listOf("Morning News" to true), state().programResults.map { it.program.title to it.isLive })
        assertEquals(listOf("Drama"), state().availableGenres)

        // The CHANNELS filter empties the movie, programme and stream lists but keeps all three
        // channels.
        vm.onEvent(SearchEvent.FilterChanged(SearchFilter.CHANNELS))
        f.waitUntil { state().movieResults.isEmpty() }
        assertTrue(state().programResults.isEmpty() && state().streamResults.isEmpty() && state().channelResults.size == 3)

        vm.onEvent(SearchEvent.FilterChanged(SearchFilter.ALL))
        vm.onEvent(SearchEvent.ToggleFavorites(true))
        // Favourites only leaves one channel, with no movies or streams.
        f.waitUntil { state().showOnlyFavorites && state().channelResults.size == 1 }
        assertTrue(state().movieResults.isEmpty() && state().streamResults.isEmpty())

        vm.onEvent(SearchEvent.ToggleFavorites(false))
        // Comedy is not among the available genres, which lists only Drama, so no movie matches,
        // while the channels are unaffected.
        vm.onEvent(SearchEvent.GenreSelected("Comedy"))
        f.waitUntil { state().selectedGenre == "Comedy" && state().channelResults.size == 3 }
        assertTrue(state().movieResults.isEmpty())
    }

    @Test
    fun aSearchReplacedByANewerQueryEndsWithoutAnError() {
        vm.onEvent(SearchEvent.QueryChanged("news"))
        vm.onEvent(SearchEvent.Search)
        // The first search is still running here, so the next search replaces it before it ends.
        assertTrue(state().isSearching)
        search("news 24")
        // The replaced search's end must not surface as an errorMessage.
        assertEquals(null, state().errorMessage)
        assertEquals(listOf("News 24"), state().channelResults.map { it.name })
    }

    @Test
    fun recentSearchesKeepTheLatestFifteenAndCanBeRemovedOrCleared() {
        (1..16).forEach { search("query $it") }
        // After 16 searches the newest comes first and only 15 are kept, so "query 1" is gone.
        assertEquals((16 downTo 2).map { "query $it" }, state().recentSearches)

        vm.onEvent(SearchEvent.RemoveRecentSearch("query 16"))
        f.waitUntil { "query 16" !in state().recentSearches }
        // Removing one of the 15 leaves 14.
        assertEquals(14, state().recentSearches.size)
        vm.onEvent(SearchEvent.ClearRecentSearches)
        f.waitUntil { state().recentSearches.isEmpty() }
    }
}
