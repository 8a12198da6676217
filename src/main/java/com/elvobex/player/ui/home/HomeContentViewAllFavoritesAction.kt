package com.elvobex.player.ui.home

/**
 * "View all" action of a favorite category row; passes null for the row without a category.
 */
internal fun homeScreenContentViewAllFavoritesAction(
    onViewAllFavoritesClick: (Long?) -> Unit,
    row: FavoriteCategoryRow
) = { onViewAllFavoritesClick(row.category?.id) }
