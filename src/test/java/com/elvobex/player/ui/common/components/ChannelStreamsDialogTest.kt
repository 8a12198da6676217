/*
 * Renders a channel's streams dialog with a channel and streams taken from an in-memory database,
 * on the mobile layout and a large screen qualifier. It checks that the default view lists only
 * the channel's own streams. Switching to "Available" must call onRefresh once, and the add button
 * must hand the unassigned stream to onAssign. Every callback except onRefresh and onAssign is a
 * no-op, so only those two are observed.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.elvobex.player.data.local.database.AppDatabase
import com.elvobex.player.data.local.database.entity.ChannelEntity
import com.elvobex.player.data.local.database.entity.PlaylistEntity
import com.elvobex.player.data.local.database.entity.StreamEntity
import com.elvobex.player.data.repository.ChannelRepositoryImpl
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.ui.common.device.DeviceType
import com.elvobex.player.ui.common.device.DeviceTypeProvider
import com.elvobex.player.ui.theme.ElvoBexTheme
import com.elvobex.player.withTestHost
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The streams dialog of a channel read from the database, on a tablet-sized phone screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w900dp-h1400dp")
class ChannelStreamsDialogTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = withTestHost(compose)

    /**
     * Main-thread queries are allowed because the test body's runBlocking calls the DAOs on the
     * main test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java)
        .allowMainThreadQueries().build()

    @Test
    fun listsTheChannelsStreamsAndAssignsAnAvailableOne() = runBlocking {
        val playlistId = db.playlistDao().insert(PlaylistEntity(name = "List"))
        val channelId = db.channelDao().insert(ChannelEntity(name = "News 24", playlistId = playlistId))
        val streamDao = db.streamDao()
        streamDao.insert(StreamEntity(channelId = channelId, playlistId = playlistId, url = "http://h/1", name = "News 24 HD"))
        streamDao.insert(StreamEntity(channelId = channelId, playlistId = playlistId, url = "http://h/2", name = "News 24 SD"))
        // This stream has no channelId, so it is unassigned and belongs to no channel.
        streamDao.insert(StreamEntity(playlistId = playlistId, url = "http://h/3", name = "Sports 1"))
        // The channel is read back through the repository, and first takes a single emission from
        // its flow; the !! requires the channel to exist.
        val channel = ChannelRepositoryImpl(db.channelDao(), streamDao).getChannelById(channelId).first()!!
        // Every stream, assigned or not, is offered as available.
        val available = streamDao.getAll().map { it.toDomain() }
        var refreshed = 0
        val assigned = mutableListOf<Stream>()

        compose.setContent {
            ElvoBexTheme {
                DeviceTypeProvider(deviceType = DeviceType.MOBILE) {
                    ChannelStreamsDialog(
                        channel = channel, availableStreams = available, onDismiss = {}, onTest = {},
                        onAssign = { stream, done -> assigned += stream; done() }, onRemove = { _, _ -> },
                        onAnalyze = {}, onAnalyzeAll = {}, onSetPreferred = {}, onClearPreferred = {},
                        onRehabilitate = {}, onShowFailureHistory = {}, onRefresh = { refreshed++ },
                        onLoadSuggestedStreams = {}, suggestedStreams = emptyList(), isLoadingSuggestions = false,
                        analyzeProgress = 0f, analyzeStatusMessage = null, isAnalyzing = false
                    )
                }
            }
        }
        compose.onNodeWithText("News 24 HD").assertExists()
        compose.onNodeWithText("News 24 SD").assertExists()
        // The unassigned stream is not listed before the "Available" view is opened.
        compose.onNodeWithText("Sports 1").assertDoesNotExist()

        compose.onNodeWithText("Available").performClick()
        compose.waitForIdle()
        // Opening "Available" calls onRefresh exactly once.
        assertEquals(1, refreshed)
        compose.onNodeWithText("Sports 1").performScrollTo()
        // onNodeWithText needs exactly one match, so only one add button is on screen even though
        // available holds all three streams.
        compose.onNodeWithText("➕ Añadir").performScrollTo().performClick()
        compose.waitForIdle()
        assertEquals(listOf("Sports 1"), assigned.map { it.name })
        db.close()
    }
}
