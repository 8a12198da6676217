/*
 * Room row marking a VOD group hidden, keyed by groupId so each group has at most one row.
 */
package com.elvobex.player.data.local.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "hidden_vod_groups")
data class HiddenVodGroupEntity(
    @PrimaryKey
    val groupId: String,
    val groupName: String,
    val hiddenAt: Long = System.currentTimeMillis()
)
