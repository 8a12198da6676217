/*
 * Exercises the Room AppDatabase through its DAOs under Robolectric, with each test writing rows
 * and then reading them back through DAO queries, domain mappers and a raw row counter. The
 * counter reads tables directly, so it can check cascades and join rows that no DAO query returns.
 * The tests cover round trips of every table, persistence of the on-disk file opened by
 * DatabaseModule, stream merging and stream choice, favourite ordering, and the filtered and
 * sorted queries that screens read.
 */
package com.elvobex.player.data.local.database

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.elvobex.player.data.local.database.entity.CategoryEntity
import com.elvobex.player.data.local.database.entity.ChannelEntity
import com.elvobex.player.data.local.database.entity.EpgProgramEntity
import com.elvobex.player.data.local.database.entity.EpgSourceEntity
import com.elvobex.player.data.local.database.entity.EpisodeEntity
import com.elvobex.player.data.local.database.entity.FavoriteCategoryEntity
import com.elvobex.player.data.local.database.entity.HiddenVodGroupEntity
import com.elvobex.player.data.local.database.entity.MovieEntity
import com.elvobex.player.data.local.database.entity.PlaylistEntity
import com.elvobex.player.data.local.database.entity.RecordingEntity
import com.elvobex.player.data.local.database.entity.SeriesEntity
import com.elvobex.player.data.local.database.entity.SmbConfigEntity
import com.elvobex.player.data.local.database.entity.StreamEntity
import com.elvobex.player.data.local.database.entity.StreamFailureEntity
import com.elvobex.player.di.DatabaseModule
import com.elvobex.player.domain.model.AuthStatus
import com.elvobex.player.domain.model.CategoryType
import com.elvobex.player.domain.model.PlaylistType
import com.elvobex.player.domain.model.RecordingStatus
import com.elvobex.player.domain.model.SmbVersion
import com.elvobex.player.domain.model.StreamProtocol
import com.elvobex.player.domain.model.StreamResolution
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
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

/**
 * The Robolectric runner supplies the application Context that both the in-memory builder and
 * DatabaseModule need.
 */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    /**
     * JUnit makes a new instance for each test method, so each test starts with its own empty
     * in-memory database; nothing here reaches disk, and close() releases it after each test.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java).build()

    @After
    fun close() = db.close()

    /**
     * Runs raw SQL on the underlying SQLite helper rather than a DAO; COUNT(*) always yields
     * exactly one row, so moveToFirst then reading column 0 gives the row count, for example 0 for
     * an emptied table.
     */
    private fun count(table: String): Int =
        db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM $table").use { it.moveToFirst(); it.getInt(0) }

    /**
     * Inserts a minimal playlist and returns its new row id; callers pass a different url when a
     * test needs a second playlist.
     */
    private suspend fun playlist(url: String = "http://host/list.m3u") =
        db.playlistDao().insert(PlaylistEntity(name = "P", url = url))

    @Test
    fun storesAndReadsEveryTable() = runBlocking {
        // A named zone is used because ZonedDateTime equality compares the zone as well as the
        // instant, so the check on recording.startTime only passes if storage keeps the zone.
        val start = ZonedDateTime.of(2026, 1, 2, 20, 0, 0, 0, ZoneId.of("Europe/Madrid"))
        val playlistId = db.playlistDao().insert(
            PlaylistEntity(name = "Xtream", url = "http://host/player_api.php", type = PlaylistType.XTREAM, authStatus = AuthStatus.VALID, authExpiresAt = Instant.ofEpochMilli(5000))
        )
        val channelId = db.channelDao().insert(ChannelEntity(name = "News", playlistId = playlistId, tvgId = "news"))
        // additionalPlaylistIds is stored as the text "4,5"; allPlaylistIds must then read back as
        // the owning playlist first followed by 4 and 5 in order.
        val streamId = db.streamDao().insert(
            StreamEntity(channelId = channelId, playlistId = playlistId, url = "http://host/1.m3u8", resolution = StreamResolution.FHD_1080, protocol = StreamProtocol.HLS, additionalPlaylistIds = "4,5")
        )
        // This failure row points at the stream, not the playlist, and is still expected to vanish
        // when the playlist is deleted.
        db.streamDao().insertFailure(StreamFailureEntity(streamId = streamId, errorType = "TIMEOUT"))
        db.categoryDao().insert(CategoryEntity(name = "Noticias", type = CategoryType.CUSTOM, playlistId = playlistId))
        db.epgDao().insertSource(EpgSourceEntity(name = "Guide", url = "http://host/epg.xml"))
        // The programme is tied to a channel only by the string "news", so it is counted with raw
        // SQL rather than read through a channel.
        db.epgDao().insertAllPrograms(listOf(EpgProgramEntity(epgChannelId = "news", title = "Noon", startTime = start, endTime = start.plusHours(1))))
        val favoriteId = db.favoriteCategoryDao().insertCategory(FavoriteCategoryEntity(name = "Mine"))
        db.favoriteCategoryDao().addChannelToCategory(channelId, favoriteId)
        db.recordingDao().insert(RecordingEntity(channelId = channelId, channelName = "News", title = "Noon", scheduledStartTime = start, scheduledEndTime = start.plusHours(1)))
        // streamId 7 is the movie's id from its source, separate from the row id, and
        // getByStreamId(7) looks it up by that value.
        db.movieDao().insert(MovieEntity(streamId = 7, playlistId = playlistId, name = "Film", streamUrl = "http://host/7.mp4"))
        // insert returns the local row id; the episode below stores both that local id and the
        // source series id 9, and getLocalIdBySeriesId(9) maps one to the other.
        val seriesId = db.seriesDao().insert(SeriesEntity(seriesId = 9, playlistId = playlistId, name = "Show"))
        db.episodeDao().insert(EpisodeEntity(seriesLocalId = seriesId, seriesId = 9, playlistId = playlistId, episodeId = 91, seasonNumber = 1, episodeNumber = 2, streamUrl = "http://host/91.mkv"))
        db.hiddenVodGroupDao().insert(HiddenVodGroupEntity("g1", "Adults"))
        db.smbConfigDao().insert(SmbConfigEntity(name = "NAS", host = "nas.local", shareName = "tv", smbVersion = SmbVersion.SMB3))

        val stored = db.playlistDao().getById(playlistId)!!.toDomain()
        assertEquals(PlaylistType.XTREAM, stored.type)
        assertEquals(Instant.ofEpochMilli(5000), stored.authInfo!!.expiresAt)
        val stream = db.streamDao().getByChannel(channelId).single().toDomain()
        assertEquals(listOf(playlistId, 4L, 5L), stream.allPlaylistIds)
        assertEquals(StreamResolution.FHD_1080 to StreamProtocol.HLS, stream.resolution to stream.protocol)
        assertEquals(streamId, db.channelDao().getByTvgId("news")!!.toDomain(listOf(stream)).bestStream!!.id)
        assertEquals("TIMEOUT", db.streamDao().getFailureHistory(streamId).single().errorType)
        assertEquals(CategoryType.CUSTOM, db.categoryDao().getByPlaylist(playlistId).single().type)
        assertEquals("Guide", db.epgDao().getAllSources().single().name)
        assertEquals(1, count("epg_programs"))
        assertEquals("News", db.favoriteCategoryDao().getChannelsInCategory(favoriteId).single().name)
        val recording = db.recordingDao().getAll().single().toDomain()
        assertEquals(start, recording.startTime)
        // No status is given when the recording is inserted, so SCHEDULED is the value that a new
        // recording reads back with.
        assertEquals(RecordingStatus.SCHEDULED, recording.status)
        assertEquals("Film", db.movieDao().getByStreamId(7)!!.name)
        assertEquals(seriesId, db.seriesDao().getLocalIdBySeriesId(9))
        // Season 1 and episode 2 are padded to two digits each, which gives "S01E02".
        assertEquals("S01E02", db.episodeDao().getBySeries(seriesId).single().formattedNumber)
        assertTrue(db.hiddenVodGroupDao().isGroupHidden("g1"))
        assertEquals(SmbVersion.SMB3, db.smbConfigDao().getByHostAndShare("nas.local", "tv")!!.toDomain().smbVersion)

        // deleting the playlist takes its streams, movies, series and episodes with it
        db.playlistDao().deleteById(playlistId)
        // stream_failures is counted too, so deleting the playlist must also clear failure rows
        // that reference only a stream.
        assertEquals(listOf(0, 0, 0, 0, 0), listOf("streams", "stream_failures", "movies", "series", "episodes").map(::count))
    }

    @Test
    fun databaseModuleOpensTheAppDatabaseFile() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val fileDb = DatabaseModule.provideAppDatabase(context)
        DatabaseModule.provideHiddenVodGroupDao(fileDb).insert(HiddenVodGroupEntity("g", "G"))
        fileDb.close()
        assertTrue(context.getDatabasePath(AppDatabase.DATABASE_NAME).exists())
        val reopened = DatabaseModule.provideAppDatabase(context)
        assertTrue(reopened.hiddenVodGroupDao().isGroupHidden("g"))
        reopened.close()
    }

    @Test
    fun streamUpsertMergesPlaylistsAndBestStreamFollowsPriorityRules() = runBlocking {
        val a = playlist()
        val b = playlist("http://other/list.m3u")
        val dao = db.streamDao()
        // bulkUpsert returns the number of rows written, here 2 new URLs for playlist a.
        assertEquals(2, dao.bulkUpsert(listOf(StreamEntity(playlistId = a, url = "u1"), StreamEntity(playlistId = a, url = "u2", name = "Old"))))

        val merge = listOf(StreamEntity(playlistId = b, url = "u2", name = "New"), StreamEntity(playlistId = b, url = "u3"))
        // u2 already exists under playlist a, so it counts as updated, and u3 is new, so it counts
        // as inserted; this gives 1 to 1.
        assertEquals(1 to 1, dao.bulkUpsertWithMerge(merge, b).let { it.inserted to it.updated })
        // Running the same merge a second time must not add b to u2 twice, so the next assertion
        // expects exactly [a, b].
        dao.bulkUpsertWithMerge(merge, b)
        val u2 = dao.getByUrl("u2")!!
        // The owner stays a and the merging playlist b is added after it, while name takes the
        // incoming value "New".
        assertEquals(listOf(a, b), u2.allPlaylistIds)
        assertEquals("New", u2.name)
        assertEquals(b, dao.getByUrl("u3")!!.playlistId)

        val channel = db.channelDao().insert(ChannelEntity(name = "C"))
        val ids = listOf("u1", "u2", "u3").map { dao.getIdByUrl(it)!! }
        ids.forEach { dao.assignToChannel(it, channel) }
        // After this, u1 scores 90 and u2 scores 50, and u3 keeps its default score but is marked
        // preferred.
        dao.updateQualityScore(ids[0], 90)
        dao.updateQualityScore(ids[1], 50)
        dao.setPreferred(ids[2], true)
        // The preferred flag beats a higher quality score, and getNextBestStream then skips u3 and
        // takes u1 because 90 is higher than 50.
        assertEquals(ids[2], dao.getBestAvailableStream(channel)!!.id)
        assertEquals(ids[0], dao.getNextBestStream(channel, ids[2])!!.id)
        // Three recorded failures are enough to stop u3 from being chosen, so the choice falls
        // back to u1.
        repeat(3) { dao.incrementFailureCount(ids[2], Instant.now()) }
        assertEquals(ids[0], dao.getBestAvailableStream(channel)!!.id)
        // A disabled stream is passed over even though it has the top score, which leaves u2.
        dao.disableStream(ids[0], Instant.now(), "broken")
        assertEquals(ids[1], dao.getBestAvailableStream(channel)!!.id)
        db.playlistDao().updateEnabled(a, false)
        // u1 is disabled, u2 is owned by the now disabled playlist a even though b also lists it,
        // and u3 has failures, so nothing is left and the result is null.
        assertNull(dao.getBestAvailableStreamFromEnabledPlaylists(channel))
    }

    @Test
    fun favouriteChannelsKeepTheirOrderAndFollowTheirCategories() = runBlocking {
        val dao = db.favoriteCategoryDao()
        val (c1, c2, c3) = listOf("A", "B", "C").map { db.channelDao().insert(ChannelEntity(name = it)) }
        // The sort orders are deliberately the reverse of insertion order, so getAllCategories
        // must return Two (0) before One (1), and getMaxSortOrder must return 1.
        val first = dao.insertCategory(FavoriteCategoryEntity(name = "One", sortOrder = 1))
        val second = dao.insertCategory(FavoriteCategoryEntity(name = "Two", sortOrder = 0))
        // c3 is added twice; the expected C, A, B shows that the repeat neither duplicates the row
        // nor moves c3 from its first position.
        listOf(c3, c1, c2, c3).forEach { dao.addChannelToCategory(it, first) }
        assertEquals(listOf("C", "A", "B"), dao.getChannelsInCategory(first).map { it.name })
        // An order of -1 puts B ahead of the others, and the Flow's first emission must already
        // show B, C, A.
        dao.updateChannelOrderInCategory(c2, first, -1)
        assertEquals(listOf("B", "C", "A"), dao.observeChannelsInCategory(first).first().map { it.name })
        assertEquals(listOf("Two", "One"), dao.getAllCategories().map { it.name })
        assertEquals(1, dao.getMaxSortOrder())

        // setChannelCategories replaces every category of c1, so c1 leaves One and joins Two, and
        // One keeps only c2 and c3.
        dao.setChannelCategories(c1, listOf(second))
        assertEquals(listOf("Two"), dao.getCategoriesForChannel(c1).map { it.name })
        assertEquals(2, dao.getChannelCountInCategory(first))
        // Deleting a channel must remove its join rows, which leaves only B in One.
        db.channelDao().deleteById(c3)
        assertEquals(listOf("B"), dao.getChannelsInCategory(first).map { it.name })
        dao.deleteCategoryById(second)
        // Deleting category Two removes c1's join row, so the single remaining row is c2 in One.
        assertEquals(1, count("channel_favorite_categories"))
    }

    @Test
    fun screenQueriesFilterAndSortAsTheScreensExpect() = runBlocking {
        val p = playlist()
        val shown = db.categoryDao().insert(CategoryEntity(name = "Shown"))
        // Secret sits in a category with isVisible false and has the lowest number, so leaving it
        // out of the visible list proves the filter is applied before ordering.
        val hidden = db.categoryDao().insert(CategoryEntity(name = "Hidden", isVisible = false))
        db.channelDao().insertAll(
            listOf(
                ChannelEntity(name = "Zeta", number = 1, categoryId = shown),
                ChannelEntity(name = "Alpha", number = 2, categoryId = shown),
                ChannelEntity(name = "Secret", number = 0, categoryId = hidden),
            )
        )
        // The channels come back as Zeta then Alpha, so they are ordered by channel number and not
        // by name.
        assertEquals(listOf("Zeta", "Alpha"), db.channelDao().observeAllVisible().first().map { it.name })

        // categoryId is it % 2, so movies 1 and 3 go to category 1 and movie 2 goes to category 0;
        // getCategories must return (0, 1) and (1, 2), in category id order.
        db.movieDao().insertAll(listOf(1L, 2L, 3L).map { MovieEntity(streamId = it, playlistId = p, name = "M$it", streamUrl = "m$it", categoryId = it % 2, categoryName = "c${it % 2}") })
        assertEquals(listOf(0L to 1, 1L to 2), db.movieDao().getCategories(p).map { it.categoryId to it.count })
        // A position of 600 out of 1000 that is not marked watched makes M1 the only movie in
        // progress.
        db.movieDao().updateWatchProgress(1, 600, 1000, Instant.ofEpochMilli(7), false)
        assertEquals(listOf("M1"), db.movieDao().observeInProgress().first().map { it.name })

        val series = db.seriesDao().insert(SeriesEntity(seriesId = 5, playlistId = p, name = "S", categoryId = 3))
        assertEquals(listOf("S"), db.seriesDao().observeByCategory(p, 3).first().map { it.name })
        // insertAll returns the new row ids in list order, so episodes[0] is episode 1.
        val episodes = db.episodeDao().insertAll((1..2).map { EpisodeEntity(seriesLocalId = series, seriesId = 5, playlistId = p, episodeId = 50L + it, seasonNumber = 1, episodeNumber = it, streamUrl = "e$it") })
        // A position of 300 out of 1200 is stored, so watchPercentage must be 300 / 1200 = 0.25.
        db.episodeDao().updateWatchProgress(episodes[0], 300, 1200, Instant.ofEpochMilli(9), false)
        val started = db.episodeDao().getById(episodes[0])!!
        assertEquals(0.25f, started.watchPercentage)
        assertTrue(started.isInProgress && db.episodeDao().hasInProgress(series))
        // An episode that has been started but not marked watched still counts as unwatched, so it
        // is picked first; once it is set watched, nothing is in progress and the next pick moves
        // to episode 2.
        assertEquals(episodes[0], db.episodeDao().getNextUnwatched(series)!!.id)
        db.episodeDao().setWatched(episodes[0], true)
        assertFalse(db.episodeDao().hasInProgress(series))
        assertEquals(episodes[1], db.episodeDao().getNextUnwatched(series)!!.id)
        // The watched count from the episode table is passed into the series row, which then
        // reports 1 watched episode.
        db.seriesDao().updateWatchStats(series, db.episodeDao().countWatchedBySeries(series), false, Instant.ofEpochMilli(9), episodes[0])
        assertEquals(1, db.seriesDao().getById(series)!!.watchedEpisodes)
    }
}
