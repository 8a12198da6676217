/*
 * Kinds of category: imported, custom, favourites, recent and VOD.
 */
package com.elvobex.player.domain.model

enum class CategoryType {
    IMPORTED,
    CUSTOM,
    FAVORITES,
    RECENT,
    VOD
}
