package com.elvobex.player.data.local.database.dao

/**
 * Movie category info
 */
data class MovieCategoryInfo(
    val categoryId: Long?,
    val categoryName: String?,
    val count: Int = 0
)
