/*
 * Carries a category id and name, both nullable, with a count that defaults to zero.
 */
package com.elvobex.player.data.local.database.dao

data class SeriesCategoryInfo(
    val categoryId: Long?,
    val categoryName: String?,
    val count: Int = 0
)
