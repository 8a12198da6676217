/*
 * Turns a per-category content type function into an index-based one that reads items[index], so
 * the index must lie within items.
 */
package com.elvobex.player.ui.favorites

import com.elvobex.player.domain.model.FavoriteCategory

internal class CategoryItemContentTypeAt(
    private val contentType: (FavoriteCategory) -> Any?,
    private val items: List<FavoriteCategory>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
