package com.elvobex.player

import android.content.Context
import com.elvobex.player.data.local.database.entity.CategoryEntity
import com.elvobex.player.data.local.database.entity.ChannelEntity
import com.elvobex.player.data.local.database.entity.PlaylistEntity
import com.elvobex.player.data.local.database.entity.StreamEntity
import com.elvobex.player.di.DatabaseModule
import com.elvobex.player.domain.model.CategoryType
import kotlinx.coroutines.runBlocking

/**
 * Puts a channel with one stream, in a category of its own playlist, into the running app's
 * database file (as an import leaves it) and returns the channel's id.
 */
fun seedChannel(context: Context, name: String, streamUrl: String): Long = runBlocking {
    val db = DatabaseModule.provideAppDatabase(context)
    try {
        val playlistId = db.playlistDao().insert(PlaylistEntity(name = "P", url = streamUrl))
        val categoryId = db.categoryDao().insert(CategoryEntity(name = "News", type = CategoryType.CUSTOM, playlistId = playlistId))
        val id = db.channelDao().insert(ChannelEntity(name = name, playlistId = playlistId, categoryId = categoryId))
        db.streamDao().insert(StreamEntity(channelId = id, playlistId = playlistId, url = streamUrl))
        id
    } finally {
        db.close()
    }
}
