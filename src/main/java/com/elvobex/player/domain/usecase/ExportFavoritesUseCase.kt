/*
 * Builds a pretty-printed JSON export of favourite channels and favourite categories and returns
 * it as a Result string. Favourites and categories are loaded first, and an Error from either is
 * returned at once with its message. Each category's channels are then fetched and reduced to
 * non-blank tvgIds. The result is wrapped in ExportedCategory and FavoritesExportData and
 * serialised with Gson, and any thrown exception becomes an Error.
 */
package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.FavoriteCategory
import com.elvobex.player.domain.repository.ChannelRepository
import com.elvobex.player.domain.repository.FavoriteCategoryRepository
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Caso de uso: Exportar favoritos y categorías de favoritos a JSON.
 *
 * Formato del archivo exportado:
 * {
 *   "version": 1,
 *   "exportedAt": 1234567890000,
 *   "categories": [
 *     { "name": "Noticias", "icon": "📰", "color": "#6366F1", "sortOrder": 0,
 *       "channelTvgIds": ["cnn.es", "antena3.es"] }
 *   ],
 *   "favoriteChannelTvgIds": ["telemadrid.es", ...]
 * }
 */
class ExportFavoritesUseCase(
    private val channelRepository: ChannelRepository,
    private val favoriteCategoryRepository: FavoriteCategoryRepository
) {

    /**
     * Pretty printing indents the output, so the exported string spans several lines.
     */
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()

    suspend operator fun invoke(): Result<String> {
        return try {
            // An Error here returns from invoke straight away, so categories are never queried.
            val favorites: List<Channel> = when (val r = channelRepository.getFavorites()) {
                is Result.Success -> r.data
                is Result.Error -> return Result.Error(message = r.message)
            }

            val categories: List<FavoriteCategory> = when (val r = favoriteCategoryRepository.getAllCategories()) {
                is Result.Success -> r.data
                is Result.Error -> return Result.Error(message = r.message)
            }

            // Por cada categoría de favoritos, obtener sus canales por tvgId
            val exportedCategories = categories.map { category ->
                val channelsInCategory = when (val r = favoriteCategoryRepository.getChannelsInCategory(category.id)) {
                    is Result.Success -> r.data.mapNotNull { it.tvgId?.takeIf { id -> id.isNotBlank() } }
                    is Result.Error -> emptyList()
                }
                // A failed channel lookup gives an empty tvgId list, so the category is still
                // exported; for example, tvgIds "a", null and " " reduce to ["a"].
                ExportedCategory(
                    name         = category.name,
                    icon         = category.icon,
                    color        = category.color,
                    sortOrder    = category.sortOrder,
                    channelTvgIds = channelsInCategory
                )
            }

            // version and exportedAt keep their defaults, so exportedAt is the time this call
            // runs.
            val export = FavoritesExportData(
                categories            = exportedCategories,
                favoriteChannelTvgIds = favorites.mapNotNull { it.tvgId?.takeIf { id -> id.isNotBlank() } }
            )

            Result.Success(gson.toJson(export))
        } catch (e: Exception) {
            // Exceptions from the repositories or from serialisation end here; a null exception
            // message appears as "null" in the text.
            Result.Error(e, "Error al exportar favoritos: ${e.message}")
        }
    }
}
