/*
 * Links a channel id to a category id; sortOrder defaults to zero.
 */
package com.elvobex.player.domain.model.backup

data class BackupChannelFavoriteMapping(
    val channelId: Long,
    val categoryId: Long,
    val sortOrder: Int = 0,
)
