/*
 * Drives FavoritesViewModel over a seeded in-memory database, with the real channel and
 * favourite-category repositories and the export and import use cases built on them. The first
 * test shows FavoritesScreen but mostly calls the view model directly. The second never composes
 * anything and only collects the view model's events. Room answers on its own threads, so after
 * each action the test polls the view model's state with seeded.waitUntil rather than asserting at
 * once. Each test gets its own database, view model and event scope, and tearDown closes them.
 */
package com.elvobex.player.ui.favorites

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.elvobex.player.domain.usecase.ExportFavoritesUseCase
import com.elvobex.player.domain.usecase.ImportFavoritesUseCase
import com.elvobex.player.ui.home.SeededDb
import com.elvobex.player.ui.theme.ElvoBexTheme
import com.elvobex.player.withTestHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Favourites: categories made and assigned through the view model, filtered on the screen. */
@RunWith(RobolectricTestRunner::class)
class FavoritesScreenTest {
    /**
     * This rule is not annotated itself; it is handed to withTestHost, and the RuleChain that call
     * returns is the registered rule.
     */
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = withTestHost(compose)

    private val seeded = SeededDb()
    /**
     * Both use cases share the view model's repositories. An export therefore sees the categories
     * assigned here, and an import writes to the same tables that uiState reads.
     */
    private val vm = FavoritesViewModel(
        seeded.channels, seeded.favoriteCategories,
        ExportFavoritesUseCase(seeded.channels, seeded.favoriteCategories),
        ImportFavoritesUseCase(seeded.channels, seeded.favoriteCategories)
    )
    /**
     * Main.immediate lets the event collector start on the main thread at once. tearDown cancels
     * it.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate)

    @After
    fun tearDown() {
        // The collector is stopped before the database closes.
        scope.cancel()
        seeded.db.close()
    }

    @Test
    fun createsACategoryAssignsAChannelAndFiltersByIt() {
        // Collects the channel ids the screen passes to onPlay.
        val played = mutableListOf<Long>()
        compose.setContent { ElvoBexTheme { FavoritesScreen(onPlay = { played += it }, onShowChannelOptions = {}, viewModel = vm) } }
        // The first load must finish before any assertion. At that point only the seeded favourite
        // News 24 is listed.
        seeded.waitUntil { !vm.uiState.value.isLoading }
        compose.onNodeWithText("News 24").assertExists()

        vm.showCreateCategory()
        // Saving with no name typed yet does not create a category. It only sets the editor's
        // error.
        vm.saveCategory()
        assertEquals("El nombre no puede estar vacío", vm.categoryEditorState.value.error)
        // The name has surrounding spaces, and the category is expected to appear as plain "Kids",
        // so saving trims it.
        vm.updateCategoryName("  Kids ")
        vm.updateCategoryIcon("🎮")
        vm.saveCategory()
        seeded.waitUntil { vm.uiState.value.categories.any { it.name == "Kids" } }
        // single() also proves that the failed save before it created nothing.
        val kids = vm.uiState.value.categories.single()
        assertEquals("🎮", kids.icon)

        // Sport One is no favourite yet: assigning it a category makes it one.
        val sport = seeded.channelById(seeded.sportId)
        // The assignment dialog opens asynchronously, after its category list has been read.
        vm.showCategoryAssignment(sport)
        seeded.waitUntil { vm.categoryAssignmentState.value.isVisible }
        assertEquals(listOf("Kids"), vm.categoryAssignmentState.value.allCategories.map { it.name })
        vm.toggleCategorySelection(kids.id)
        vm.saveCategoryAssignment()
        // Two favourites means the seeded News 24 plus Sport One, which became a favourite through
        // the assignment.
        seeded.waitUntil { vm.uiState.value.allFavorites.size == 2 }

        // A substring match finds the category chip even if its text holds more than the name.
        compose.onNodeWithText("Kids", substring = true).performClick()
        // With Kids selected, only Sport One remains, so News 24 must leave the screen.
        seeded.waitUntil { vm.uiState.value.displayedChannels.map { it.name } == listOf("Sport One") }
        compose.onNodeWithText("News 24").assertDoesNotExist()
        compose.onNodeWithText("Sport One").performClick()
        // Clicking a row passes that channel's id to onPlay, and nothing else has been played.
        assertEquals(listOf(seeded.sportId), played)
    }

    @Test
    fun exportedFavouritesComeBackOnImportAfterBeingRemoved() {
        val events = mutableListOf<FavoritesEvent>()
        // The collector runs before any action, so the export and import events are captured as
        // they are emitted.
        scope.launch { vm.events.collect { events += it } }
        seeded.waitUntil { !vm.uiState.value.isLoading }
        vm.showCreateCategory()
        vm.updateCategoryName("Sport")
        vm.saveCategory()
        seeded.waitUntil { vm.uiState.value.categories.isNotEmpty() }
        vm.showCategoryAssignment(seeded.channelById(seeded.sportId))
        seeded.waitUntil { vm.categoryAssignmentState.value.isVisible }
        vm.toggleCategorySelection(vm.uiState.value.categories.single().id)
        vm.saveCategoryAssignment()
        seeded.waitUntil { vm.uiState.value.allFavorites.size == 2 }

        vm.exportFavorites()
        seeded.waitUntil { events.isNotEmpty() }
        // Removing the export event empties the list, so the next wait is for the import's own
        // event.
        val json = (events.removeAt(0) as FavoritesEvent.ExportReady).jsonData

        // Removing a favourite also drops its categories.
        vm.toggleFavorite(seeded.channelById(seeded.sportId).copy(isFavorite = true))
        seeded.waitUntil { vm.uiState.value.allFavorites.size == 1 }
        vm.importFavorites(json)
        seeded.waitUntil { events.isNotEmpty() }
        val message = (events.single() as FavoritesEvent.ShowMessage).message
        // Passing the message as the assertion text shows it when the check fails.
        assertTrue(message, message.contains("2 canales marcados como favoritos"))
        seeded.waitUntil { vm.uiState.value.allFavorites.size == 2 }
        // The category itself survived the removal. Selecting it shows Sport One again only if the
        // import restored the link as well as the favourite.
        vm.selectCategory(vm.uiState.value.categories.single().id)
        seeded.waitUntil { vm.uiState.value.displayedChannels.map { it.name } == listOf("Sport One") }
    }
}
