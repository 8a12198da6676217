/*
 * Pairs a Category with an Int count of its visible streams.
 */
package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.model.Category

data class CategoryWithStreamCount(
    val category: Category,
    val visibleStreamCount: Int
)
