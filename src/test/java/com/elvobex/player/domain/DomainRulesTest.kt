/*
 * Tests the repositories and use cases directly on an in-memory Room database for four rules:
 * which stream plays, when failures disable a stream, how loose streams attach to channels, and
 * how hiding is undone. Helpers insert one playlist on first use, channels in a "News" category of
 * that playlist, and stream rows written straight through the DAO. Each test builds only the rows
 * it needs.
 */
package com.elvobex.player.domain

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.elvobex.player.data.local.database.AppDatabase
import com.elvobex.player.data.local.database.entity.PlaylistEntity
import com.elvobex.player.data.local.database.entity.StreamEntity
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.data.repository.CategoryRepositoryImpl
import com.elvobex.player.data.repository.ChannelRepositoryImpl
import com.elvobex.player.data.repository.StreamRepositoryImpl
import com.elvobex.player.domain.model.CategoryType
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Playlist
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.usecase.FindStreamAssociationsUseCase
import com.elvobex.player.domain.usecase.RestoreAllHiddenContentUseCase
import com.elvobex.player.domain.usecase.StreamMatchingUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the domain jobs rest on: stream choice, failure threshold, association, hiding. */
@RunWith(RobolectricTestRunner::class)
class DomainRulesTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val channels = ChannelRepositoryImpl(db.channelDao(), db.streamDao())
    private val streams = StreamRepositoryImpl(db.streamDao(), UserPreferences(context))
    private val categories = CategoryRepositoryImpl(db.categoryDao())

    @After
    fun close() = db.close()

    /**
     * lazy inserts the playlist row on first use and keeps its id, so each channel and stream in a
     * test refers to the same playlist.
     */
    private val playlistId by lazy { runBlocking { db.playlistDao().insert(PlaylistEntity.fromDomain(Playlist(name = "P", url = "http://p"))) } }

    private suspend fun channel(name: String, tvgId: String? = null): Long {
        // Each call gets or creates the IMPORTED "News" category for the playlist before inserting
        // the channel.
        val categoryId = categories.getOrCreateCategory("News", CategoryType.IMPORTED, playlistId).getOrThrow().id
        return channels.insertChannel(Channel(name = name, tvgId = tvgId, categoryId = categoryId, playlistId = playlistId))
    }

    /**
     * Writes through the DAO rather than the repository. A null channelId leaves the stream
     * unattached, as the association test needs.
     */
    private suspend fun stream(name: String, channelId: Long?, quality: Int = 0, tvgId: String? = null): Long =
        db.streamDao().insert(
            StreamEntity.fromDomain(
                Stream(playlistId = playlistId, url = "http://p/$name", name = name, channelId = channelId, qualityScore = quality, tvgId = tvgId)
            )
        )

    @Test
    fun failuresMovePlaybackToTheNextStreamAndDisableAtTheThreshold() = runBlocking {
        val news = channel("News")
        val low = stream("low", news, quality = 40)
        val high = stream("high", news, quality = 80)
        // With no failures, the higher quality score wins: 80 over 40.
        assertEquals(high, streams.getBestAvailableStream(news).getOrThrow()!!.id)

        // Three failures already make the 40-quality stream the choice, though the failing stream
        // stays enabled.
        repeat(3) { streams.recordFailure(high, "NETWORK", "timeout") }
        assertEquals(low, streams.getBestAvailableStream(news).getOrThrow()!!.id)
        repeat(1) { streams.recordFailure(high, "NETWORK") }
        // After four failures in total, the stream is still enabled.
        assertTrue(db.streamDao().getById(high)!!.isEnabled)
        // The fifth failure reaches the default threshold of five.
        streams.recordFailure(high, "NETWORK")
        assertFalse(db.streamDao().getById(high)!!.isEnabled)
        // Every failure is kept as a history row, so there are five after five calls.
        assertEquals(5, db.streamDao().getFailureHistory(high).size)
    }

    @Test
    fun associationMatchesByTvgIdThenNameAndLeavesStrangersAlone() = runBlocking {
        val news = channel("News 24", tvgId = "news24.example")
        val sport = channel("Sport One")
        // Three loose streams: one with the channel's tvg id, one whose name contains a channel
        // name, and one that matches nothing.
        stream("N24 backup", null, tvgId = "news24.example")
        stream("Sport One HD", null)
        stream("Cooking Today", null)

        val matching = StreamMatchingUseCase(channels, streams)
        val result = FindStreamAssociationsUseCase(channels, streams, matching).findAndApplyAssociations().getOrThrow()
        // Only the tvg-id match and the name match count, so two streams are associated.
        assertEquals(2, result.associatedCount)
        val byName = db.streamDao().getAll().associate { it.name to it.channelId }
        assertEquals(news, byName["N24 backup"])
        assertEquals(sport, byName["Sport One HD"])
        assertNull(byName["Cooking Today"])
        // Calling the matcher directly agrees: an unrelated name with no tvg id matches no
        // channel.
        assertNull(matching.findBestMatchingChannel("Cooking Today", null, channels.getAllChannels()))
    }

    @Test
    fun hiddenContentLeavesTheVisibleListsAndRestoreBringsItBack() = runBlocking {
        val news = channel("News")
        val s = stream("news", news)
        // Channel and stream are hidden by separate calls, and the category is hidden below, so
        // restore has all three kinds to undo.
        channels.hideChannel(news)
        streams.hideStream(s)
        // Visible channels are those of visible categories.
        categories.hideCategory(channels.getAllChannels().single().categoryId!!)
        // With its category hidden, the channel leaves the visible list.
        assertEquals(emptyList<Channel>(), channels.observeVisibleChannels().first())
        // The hidden list holds the channel hidden through hideChannel.
        assertEquals(listOf(news), channels.getHiddenChannels().map { it.id })

        // The use case is called as a function and should undo all three kinds of hiding.
        RestoreAllHiddenContentUseCase(streams, channels, categories)().getOrThrow()
        assertEquals(listOf(news), channels.observeVisibleChannels().first().map { it.id })
        assertEquals(0, channels.getHiddenChannelCount())
        // Streams have no repository query here, so the DAO row is read to check the flag.
        assertFalse(db.streamDao().getById(s)!!.isHidden)
        assertEquals(0, categories.getHiddenCategoryCount())
    }
}
