package com.elvobex.player.ui.home

/**
 * Item key for favorite category rows in HomeContent.
 */
internal val homeScreenContentFavoriteKey: (FavoriteCategoryRow) -> Any = { row ->
    "fav_category_${row.category?.id ?: "all"}"
}
