/*
 * Links a channel id to a stream id; priority defaults to zero.
 */
package com.elvobex.player.domain.model.backup

data class BackupChannelStreamMapping(
    val channelId: Long,
    val streamId: Long,
    val priority: Int = 0,
)
