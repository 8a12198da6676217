/*
 * Renders each navigation scaffold under Robolectric and checks that clicking its entries reports
 * their MainDestination values to the selection callback, in click order. Each test wraps the
 * scaffold in ElvoBexTheme and a DeviceTypeProvider with a fixed device type. The TV test gets
 * MainNavigationScaffold's drawer, and the mobile test gets AdaptiveNavigationScaffold's bar and
 * menu. Both callbacks append to the shared `selected` list. The `title` map turns each
 * destination into the visible label that the finders look up.
 */
package com.elvobex.player.ui.main

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.tv.material3.Text
import com.elvobex.player.ui.common.device.DeviceType
import com.elvobex.player.ui.common.device.DeviceTypeProvider
import com.elvobex.player.ui.theme.ElvoBexTheme
import com.elvobex.player.withTestHost
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The TV drawer and the phone bottom bar and menu: each item selects its destination. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w900dp-h1400dp")
class NavigationScaffoldsTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = withTestHost(compose)

    /**
     * The assertions compare whole lists, so order and duplicates both matter: a click that
     * reports twice, or reports nothing, fails the test.
     */
    private val selected = mutableListOf<MainDestination>()
    /**
     * The labels must equal the rendered text, because onNodeWithText matches the full text by
     * default. getValue throws for a destination missing from this map.
     */
    private val title = mapOf(
        MainDestination.Home to "Home", MainDestination.Channels to "Channels", MainDestination.Epg to "TV guide",
        MainDestination.Favorites to "Favorites", MainDestination.VOD to "Movies & series",
        MainDestination.Search to "Search", MainDestination.Recordings to "Recordings",
        MainDestination.Settings to "Settings", MainDestination.HiddenContent to "Hidden content"
    )

    @Test
    fun tvDrawerItemsSelectTheirDestinations() {
        compose.setContent {
            ElvoBexTheme {
                DeviceTypeProvider(deviceType = DeviceType.TV) {
                    // Home is the current destination here, yet it is clicked last in the drawer
                    // and must still be reported.
                    MainNavigationScaffold(MainDestination.Home, { selected += it }, FocusRequester()) {
                        Text("content")
                    }
                }
            }
        }
        val drawer = listOf(
            MainDestination.Channels, MainDestination.Epg, MainDestination.Favorites, MainDestination.VOD,
            MainDestination.Search, MainDestination.Recordings, MainDestination.Settings, MainDestination.Home
        )
        // onNodeWithText fails unless exactly one node carries the label, so on TV each title must
        // appear once.
        drawer.forEach { compose.onNodeWithText(title.getValue(it)).performClick() }
        // Lets pending recompositions and callbacks settle before the recorded list is compared.
        compose.waitForIdle()
        assertEquals(drawer, selected)
    }

    @Test
    fun phoneBottomBarAndMenuSelectTheirDestinations() {
        compose.setContent {
            ElvoBexTheme {
                DeviceTypeProvider(deviceType = DeviceType.MOBILE) {
                    AdaptiveNavigationScaffold(MainDestination.Home, { selected += it }) { Text("content") }
                }
            }
        }
        // The bar holds the first four destinations; the rest are in the menu.
        val bar = listOf(MainDestination.Channels, MainDestination.Epg, MainDestination.Favorites)
        // Each bar label must match a single node before the menu opens; after it opens, the
        // drawer repeats the labels.
        bar.forEach { compose.onNodeWithText(title.getValue(it)).performClick() }
        // The menu opens the drawer with every destination; its items come after the bar's.
        compose.onAllNodesWithText("Menu").onFirst().performClick()
        compose.onAllNodesWithText("Movies & series").onLast().performClick()
        compose.waitForIdle()
        // The expected list is [Channels, Epg, Favorites, VOD]; clicking "Menu" itself must add
        // nothing to `selected`.
        assertEquals(bar + MainDestination.VOD, selected)
    }
}
