package com.elvobex.player.ui.home

/** Favourite category rows as [FavoriteCategoryRow]s. */
suspend fun HomeViewModel.loadHomeFavoriteCategories(): List<FavoriteCategoryRow> =
    loadFavoriteCategoryRows()
