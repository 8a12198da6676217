/*
 * Builds an in-memory Room database with the repositories that tests share, and optionally fills
 * it through the DAOs. seed writes a playlist, two categories, three channels with one stream
 * each, and two guide programmes that are on air now, then returns the new ids in a fixed order.
 * The id getters read that array. waitUntil is the polling helper that tests use after actions
 * whose effects land on Room's threads.
 */
package com.elvobex.player.ui.home

import android.content.Context
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.elvobex.player.data.local.database.AppDatabase
import com.elvobex.player.data.local.database.entity.CategoryEntity
import com.elvobex.player.data.local.database.entity.ChannelEntity
import com.elvobex.player.data.local.database.entity.EpgProgramEntity
import com.elvobex.player.data.local.database.entity.PlaylistEntity
import com.elvobex.player.data.local.database.entity.StreamEntity
import com.elvobex.player.data.repository.CategoryRepositoryImpl
import com.elvobex.player.data.repository.ChannelRepositoryImpl
import com.elvobex.player.data.repository.FavoriteCategoryRepositoryImpl
import com.elvobex.player.domain.model.Channel
import java.time.Duration
import java.time.ZonedDateTime
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/**
 * An in-memory database with one playlist, the categories News and Sports, and three channels:
 * News 24 (number 2, favourite, on air), Sport One (number 1, played 5 times, on air) and
 * Weather (no guide id), each with one stream; empty without [seedData].
 */
class SeededDb(seedData: Boolean = true) {
    val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * allowMainThreadQueries lets the runBlocking calls here and in the tests run on the calling
     * thread.
     */
    val db: AppDatabase = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    val channels = ChannelRepositoryImpl(db.channelDao(), db.streamDao())
    val categories = CategoryRepositoryImpl(db.categoryDao())
    val favoriteCategories = FavoriteCategoryRepositoryImpl(db.favoriteCategoryDao(), db.streamDao())
    /**
     * Without seeding, the array holds four zeros, so every id getter returns 0.
     */
    private val ids = if (seedData) runBlocking { seed() } else LongArray(4)
    /**
     * Indices follow the order of longArrayOf in seed: News 24, Sport One, Weather, then the News
     * category.
     */
    val newsId get() = ids[0]
    val sportId get() = ids[1]
    val weatherId get() = ids[2]
    val newsCategoryId get() = ids[3]

    private suspend fun seed(): LongArray {
        val playlist = db.playlistDao().insert(PlaylistEntity(name = "Demo", url = "http://127.0.0.1/playlist.m3u"))
        val news = db.categoryDao().insert(CategoryEntity(name = "News", playlistId = playlist))
        val sports = db.categoryDao().insert(CategoryEntity(name = "Sports", playlistId = playlist))
        // Inserts a channel, then one stream pointing at it. The stream URL embeds the channel id,
        // which keeps each URL different.
        suspend fun channel(name: String, category: Long, number: Int?, tvgId: String?, favorite: Boolean = false, plays: Int = 0): Long {
            val id = db.channelDao().insert(
                ChannelEntity(
                    name = name, number = number, playlistId = playlist, categoryId = category,
                    tvgId = tvgId, isFavorite = favorite, playCount = plays
                )
            )
            db.streamDao().insert(StreamEntity(channelId = id, playlistId = playlist, url = "http://127.0.0.1/$id.ts", name = name))
            return id
        }
        val ids = longArrayOf(
            channel("News 24", news, 2, "news24", favorite = true),
            channel("Sport One", sports, 1, "sport1", plays = 5),
            channel("Weather", news, null, null),
            news
        )
        // Both programmes run from 30 minutes ago to 30 minutes from now, so they are current
        // while a test runs. Weather has no tvgId and gets no programme.
        val now = ZonedDateTime.now()
        db.epgDao().insertAllPrograms(
            listOf("news24" to "Morning News", "sport1" to "Match Day").map { (tvg, title) ->
                EpgProgramEntity(epgChannelId = tvg, title = title, startTime = now.minusMinutes(30), endTime = now.plusMinutes(30))
            }
        )
        return ids
    }

    /**
     * Reads every channel through the repository. single fails if the id matches none.
     */
    fun channelById(id: Long): Channel = runBlocking { channels.getAllChannels().single { it.id == id } }

    /** Runs the main looper (and its clock) until [condition] holds, while Room works on its own threads. */
    fun waitUntil(condition: () -> Boolean) {
        // The deadline is 20 seconds, counted in nanoseconds.
        val end = System.nanoTime() + 20_000_000_000
        while (!condition()) {
            check(System.nanoTime() < end) { "timed out" }
            // Each round advances the main looper's clock 100 ms, then sleeps 5 ms of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }
}
