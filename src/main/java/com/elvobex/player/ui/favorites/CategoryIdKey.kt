/*
 * Gives each category's id as its list item key, so items are matched by id across updates rather
 * than by position.
 */
package com.elvobex.player.ui.favorites

import com.elvobex.player.domain.model.FavoriteCategory

// ──────────────────────────────────────────────────────────────────────────────
// CategoryTabs (category list) content classes
// ──────────────────────────────────────────────────────────────────────────────

internal object CategoryIdKey : (FavoriteCategory) -> Any {
    override fun invoke(category: FavoriteCategory) = category.id
}
