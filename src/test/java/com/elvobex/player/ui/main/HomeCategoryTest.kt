/*
 * Seeds the database the app itself opens with one category of 20 channels before MainActivity
 * launches. The rule chain makes the seeding run first. The test follows Home's "View all" into
 * the category screen and presses Back to check it returns to Home without the exit prompt.
 */
package com.elvobex.player.ui.main

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.elvobex.player.data.local.database.entity.CategoryEntity
import com.elvobex.player.data.local.database.entity.ChannelEntity
import com.elvobex.player.data.local.database.entity.PlaylistEntity
import com.elvobex.player.data.local.database.entity.StreamEntity
import com.elvobex.player.di.DatabaseModule
import com.elvobex.player.domain.model.CategoryType
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Home's category rows on the real MainActivity, over channels stored before it starts. */
@RunWith(RobolectricTestRunner::class)
class HomeCategoryTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    /** A full row (20 channels, so Home offers "View all") in a category whose name holds a slash. */
    private val seed = object : ExternalResource() {
        override fun before() = runBlocking {
            // DatabaseModule.provideAppDatabase is the provider the app uses, so the activity
            // reads these rows. The handle is closed once seeding ends.
            val db = DatabaseModule.provideAppDatabase(ApplicationProvider.getApplicationContext())
            val playlistId = db.playlistDao().insert(PlaylistEntity(name = "P", url = "http://127.0.0.1/p.m3u"))
            val categoryId = db.categoryDao().insert(CategoryEntity(name = "News/Sports", type = CategoryType.CUSTOM, playlistId = playlistId))
            for (n in 1..20) {
                // Each of the 20 channels gets one stream with its own URL.
                val id = db.channelDao().insert(ChannelEntity(name = "Channel $n", playlistId = playlistId, categoryId = categoryId))
                db.streamDao().insert(StreamEntity(channelId = id, playlistId = playlistId, url = "http://127.0.0.1/$n.ts"))
            }
            db.close()
        }
    }

    /**
     * outerRule(seed) runs the seeding before the compose rule launches MainActivity.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(seed).around(compose)

    @Test
    fun viewAllOpensTheCategoryAndBackReturnsHome() {
        compose.awaitText("News/Sports")
        // onFirst picks one when more than one "View all" node is present.
        compose.onAllNodesWithText("View all").onFirst().performClick()
        // The category screen is recognised by its search field and by its first channel.
        compose.awaitText("Search channels")
        compose.awaitText("Channel 1")

        // Back is sent through the activity's OnBackPressedDispatcher, as a system Back press
        // would be.
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        // The category screen must be gone, not just covered.
        compose.awaitText("Search channels", shown = false)
        compose.awaitText("View all")
        // Back from the category screen returns to Home rather than prompting to exit.
        compose.onNodeWithText("Do you want to exit the app?").assertDoesNotExist()
    }
}
