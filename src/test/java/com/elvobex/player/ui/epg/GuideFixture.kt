/*
 * Builds the app's repositories and use cases by hand over one in-memory Room database, shared by
 * the guide tests. seed fills it with one playlist and category, two channels, one stream, two
 * guide programmes and a movie. It keeps the channel and programme objects so tests can send them
 * as events and derive expected times from them. waitUntil is the polling loop those tests use,
 * since the repositories work off the main thread.
 */
package com.elvobex.player.ui.epg

import android.content.Context
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.elvobex.player.data.local.database.AppDatabase
import com.elvobex.player.data.local.database.entity.CategoryEntity
import com.elvobex.player.data.local.database.entity.EpgProgramEntity
import com.elvobex.player.data.local.database.entity.MovieEntity
import com.elvobex.player.data.local.database.entity.PlaylistEntity
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.data.remote.parser.XmltvParser
import com.elvobex.player.data.repository.ChannelRepositoryImpl
import com.elvobex.player.data.repository.EpgRepositoryImpl
import com.elvobex.player.data.repository.MovieRepositoryImpl
import com.elvobex.player.data.repository.RecordingRepositoryImpl
import com.elvobex.player.data.repository.SeriesRepositoryImpl
import com.elvobex.player.data.repository.StreamRepositoryImpl
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.EpgProgram
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.usecase.HideChannelUseCase
import com.elvobex.player.domain.usecase.ScheduleRecordingUseCase
import com.elvobex.player.playlistDownloadService
import java.time.Duration
import java.time.ZonedDateTime
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/**
 * The real repositories over an in-memory database, joined as the Dagger component joins them,
 * with a small seeded guide: News 24 (favourite, guide id news24, one stream) airing "Morning
 * News" now and "Evening Show" later, and Cinema One without a guide.
 */
internal class GuideFixture {
    val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Main-thread queries are allowed because seed and the tests call DAOs inside runBlocking on
     * the main test thread.
     */
    val db: AppDatabase = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    val prefs = UserPreferences(context)
    val channels = ChannelRepositoryImpl(db.channelDao(), db.streamDao())
    val streams = StreamRepositoryImpl(db.streamDao(), prefs)
    val epg = EpgRepositoryImpl(
        db.epgDao(), db.channelDao(),
        playlistDownloadService(),
        XmltvParser()
    )
    val recordings = RecordingRepositoryImpl(db.recordingDao())
    val movies = MovieRepositoryImpl(db.movieDao(), db.hiddenVodGroupDao())
    val series = SeriesRepositoryImpl(db.seriesDao(), db.episodeDao(), db.hiddenVodGroupDao())
    /**
     * Recording scheduling uses the context for alarms and reads streams to record from.
     */
    val scheduleRecording = ScheduleRecordingUseCase(context, recordings, streams)
    val hideChannel = HideChannelUseCase(channels)
    /**
     * Seconds and nanos are cut, so every programme time derived from now falls on a whole minute.
     */
    val now: ZonedDateTime = ZonedDateTime.now().withSecond(0).withNano(0)

    /**
     * Set by seed to the id of the inserted playlist.
     */
    var playlistId = 0L
    lateinit var news: Channel
    lateinit var morningNews: EpgProgram
    lateinit var eveningShow: EpgProgram

    /**
     * Returns the fixture itself, so construction and seeding chain into one expression.
     */
    fun seed(): GuideFixture = runBlocking {
        playlistId = db.playlistDao().insert(PlaylistEntity(name = "Demo"))
        val categoryId = db.categoryDao().insert(CategoryEntity(name = "General", playlistId = playlistId))
        val newsId = channels.insertChannel(
            Channel(name = "News 24", tvgId = "news24", isFavorite = true, playlistId = playlistId, categoryId = categoryId)
        )
        channels.insertChannel(Channel(name = "Cinema One", playlistId = playlistId, categoryId = categoryId))
        // News 24 is the only channel with a stream.
        streams.saveStream(Stream(channelId = newsId, playlistId = playlistId, url = "http://127.0.0.1:1/news.ts", name = "News 24 HD"))
        // Morning News runs from now-30min to now+30min, so it is on air; Evening Show runs from
        // now+2h to now+3h.
        morningNews = EpgProgram(epgChannelId = "news24", title = "Morning News", startTime = now.minusMinutes(30), endTime = now.plusMinutes(30))
        eveningShow = EpgProgram(epgChannelId = "news24", title = "Evening Show", startTime = now.plusHours(2), endTime = now.plusHours(3))
        // Programmes go in through the DAO, keyed by the guide id "news24" that links them to News
        // 24.
        db.epgDao().insertAllPrograms(listOf(morningNews, eveningShow).map { EpgProgramEntity.fromDomain(it) })
        // The seeded movie's name also contains "ne", while the guide search test still expects a
        // single channel result.
        db.movieDao().insert(MovieEntity(streamId = 900, playlistId = playlistId, name = "The News Movie", streamUrl = "http://127.0.0.1:1/m.mp4", genre = "Drama"))
        // Reading the channel back gives it the database id and the stored fields that tests pass
        // to events.
        news = channels.getAllChannels().first { it.id == newsId }
        this@GuideFixture
    }

    /** Runs the main looper while Room's threads work, until [condition] holds. */
    fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        // The deadline uses nanoTime, which wall-clock changes do not shift.
        val end = System.nanoTime() + timeoutMs * 1_000_000
        while (!condition()) {
            check(System.nanoTime() < end) { "timed out" }
            // Each pass runs 100 ms of main-looper time so posted and delayed tasks can deliver
            // results, and the short sleep gives background threads time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }
}
