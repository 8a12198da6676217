/*
 * Launches the real MainActivity and drives it through Compose semantics. Each test waits for the
 * empty Home, adds a channel with seedChannel while the app runs, and then opens the Channels
 * screen. One test plays the channel and checks the intent for PlayerActivity and the exit prompt.
 * The other hides the channel from its long-press options. awaitText is the polling wait used here
 * and in HomeCategoryTest in the same package.
 */
package com.elvobex.player.ui.main

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import com.elvobex.player.seedChannel
import com.elvobex.player.ui.player.PlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main screen as the app starts it: the real ElvoBexApplication and MainActivity. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Shown by Home when there is no content. Waiting for it means the first screen has loaded.
     */
    private val emptyHome = "No content yet. Add a playlist to get started."

    /**
     * Sends Back through the activity's dispatcher, then lets Compose settle.
     */
    private fun back() {
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
    }

    @Test
    fun opensOnHomeAChannelPlaysInPlayerActivityAndBackOnHomeChosenFromTheMenuAsksToExit() {
        compose.awaitText(emptyHome)
        // The channel is added after launch, so the Channels screen must pick it up from the
        // database.
        val channelId = seedChannel(compose.activity, "News 24", "http://127.0.0.1/1.ts")
        // onFirst picks one match when the text appears more than once.
        compose.onAllNodesWithText("Channels").onFirst().performClick()
        compose.awaitText("News 24")
        compose.onAllNodesWithText("News 24").onFirst().performClick()
        compose.waitForIdle()
        // Under Robolectric the started activity is not launched; its intent is only recorded and
        // read here.
        val started = shadowOf(compose.activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, started.component?.className)
        // The default of -1 makes a missing extra fail the comparison.
        assertEquals(channelId, started.getLongExtra("channel_id", -1))

        // Home chosen from the menu over Channels pops Channels, so Back on Home asks to exit.
        compose.onAllNodesWithText("Home").onFirst().performClick()
        compose.waitForIdle()
        back()
        compose.onNodeWithText("Do you want to exit the app?").assertExists()
    }

    @Test
    fun aChannelHiddenFromItsOptionsLeavesChannels() {
        compose.awaitText(emptyHome)
        seedChannel(compose.activity, "News 24", "http://127.0.0.1/1.ts")
        compose.onAllNodesWithText("Channels").onFirst().performClick()
        compose.awaitText("News 24")
        // A long press opens the channel's options.
        compose.onAllNodesWithText("News 24").onFirst().performTouchInput { longClick() }
        compose.awaitText("🙈 Hide channel")
        compose.onNodeWithText("🙈 Hide channel").performClick()
        // The channel must leave the Channels list once it is hidden.
        compose.awaitText("News 24", shown = false)
    }
}

/** Room answers on its own threads: waits in real time until [text] shows (or, with [shown] false, is gone). */
internal fun ComposeTestRule.awaitText(text: String, shown: Boolean = true) {
    val end = System.currentTimeMillis() + 10_000
    // The loop keeps waiting while the match count disagrees with shown. With shown true it waits
    // while no node matches. With shown false it waits while one still does.
    while (onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() == shown) {
        check(System.currentTimeMillis() < end) { "\"$text\" never ${if (shown) "showed" else "left"}" }
        // Sleeps in real time so Room's threads can deliver, then lets Compose recompose before
        // checking again.
        Thread.sleep(50)
        waitForIdle()
    }
}
