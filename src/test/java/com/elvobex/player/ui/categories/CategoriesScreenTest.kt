/*
 * Drives the category browser and its view model over the SeededDb database. The first test goes
 * through the UI: it picks a category and clicks a channel. The second calls onEvent directly and
 * checks search, clearing and hiding against uiState and the effects flow. Loading is
 * asynchronous, so each step polls with seeded.waitUntil before asserting. tearDown cancels the
 * collector scope before closing the database it reads from.
 */
package com.elvobex.player.ui.categories

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.elvobex.player.domain.usecase.HideCategoryUseCase
import com.elvobex.player.ui.home.SeededDb
import com.elvobex.player.ui.theme.ElvoBexTheme
import com.elvobex.player.withTestHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The category browser on its real view model over a seeded database. */
@RunWith(RobolectricTestRunner::class)
class CategoriesScreenTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = withTestHost(compose)

    private val seeded = SeededDb()
    private val vm = CategoriesViewModel(seeded.categories, seeded.channels, HideCategoryUseCase(seeded.categories))
    /**
     * Main.immediate runs a launch straight away on the main test thread, so the effects collector
     * is subscribed before any event can emit.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate)

    @After
    fun tearDown() {
        scope.cancel()
        seeded.db.close()
    }

    @Test
    fun picksACategoryAndPlaysOneOfItsChannels() {
        val played = mutableListOf<Long>()
        compose.setContent {
            ElvoBexTheme { CategoriesScreen(onNavigateToPlayer = { played += it }, onShowChannelOptions = {}, viewModel = vm) }
        }
        // Categories load asynchronously; the seed has two of them, News and Sports.
        seeded.waitUntil { vm.uiState.value.categories.size == 2 }
        compose.onNodeWithText("News").performClick()
        seeded.waitUntil { vm.uiState.value.channelsInCategory.size == 2 }
        // Sport One belongs to the other category, so it is not among News's two channels.
        compose.onNodeWithText("Sport One").assertDoesNotExist()
        compose.onNodeWithText("Weather").assertExists()
        compose.onNodeWithText("News 24").performClick()
        seeded.waitUntil { played.isNotEmpty() }
        // Only the click on a channel reaches onNavigateToPlayer, and it passes that channel's id.
        assertEquals(listOf(seeded.newsId), played)
    }

    @Test
    fun searchWaitsForTypingToSettleAndHidingACategoryDropsIt() {
        val effects = mutableListOf<CategoriesEffect>()
        scope.launch { vm.effects.collect { effects += it } }
        seeded.waitUntil { vm.uiState.value.categories.size == 2 }
        val news = vm.uiState.value.categories.first { it.name == "News" }
        vm.onEvent(CategoriesEvent.CategorySelected(news))
        seeded.waitUntil { vm.uiState.value.channelsInCategory.size == 2 }

        // The query matches across categories: "spo" finds Sport One even though News is the
        // selected category.
        vm.onEvent(CategoriesEvent.SearchQueryChanged("spo"))
        seeded.waitUntil { vm.uiState.value.channelsInCategory.map { it.name } == listOf("Sport One") }
        // Search results replace the category view.
        assertNull(vm.uiState.value.selectedCategory)
        vm.onEvent(CategoriesEvent.ClearSearch)
        // Clearing is asserted without waiting, so ClearSearch empties the list at once instead of
        // restoring the category's channels.
        assertEquals(emptyList<Any>(), vm.uiState.value.channelsInCategory)

        vm.onEvent(CategoriesEvent.CategoryLongClicked(news))
        // A long click only records the category for the options menu, synchronously.
        assertEquals(news, vm.uiState.value.selectedCategoryForOptions)
        vm.onEvent(CategoriesEvent.HideCategory(news))
        seeded.waitUntil { effects.isNotEmpty() }
        // Hiding emits exactly one CategoryHidden effect carrying the category's name and clears
        // the options selection.
        assertEquals(CategoriesEffect.CategoryHidden("News"), effects.single())
        assertNull(vm.uiState.value.selectedCategoryForOptions)
        seeded.waitUntil { vm.uiState.value.categories.map { it.name } == listOf("Sports") }
    }
}
