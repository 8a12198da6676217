package com.elvobex.player.data.local.database.entity

/**
 * hiddenAt is epoch milliseconds, set when the object is built unless passed in.
 */
data class HiddenVodGroupEntity(
    val groupId: String,
    val groupName: String,
    val hiddenAt: Long = System.currentTimeMillis()
)
