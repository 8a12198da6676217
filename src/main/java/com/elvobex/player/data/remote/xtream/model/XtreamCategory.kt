/*
 * Holds one category entry, whose parent id defaults to zero.
 */
package com.elvobex.player.data.remote.xtream.model

data class XtreamCategory(
    val categoryId: String,
    val categoryName: String,
    val parentId: Int = 0
)
