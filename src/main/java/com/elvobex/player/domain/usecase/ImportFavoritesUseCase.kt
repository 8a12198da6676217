/*
 * Imports favorites from a JSON export, matching channels by tvgId instead of local IDs. invoke
 * parses the JSON, builds a tvgId-to-channel-id map once and then makes three passes over the
 * export data. The first marks the listed channels as favorites. The second creates or reuses
 * categories, matching names without regard to case. The third links each category's channels to
 * the category IDs found in the second pass. Counters are gathered into ImportResult, and any
 * exception becomes a Result.Error.
 */
package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.repository.ChannelRepository
import com.elvobex.player.domain.repository.FavoriteCategoryRepository
import com.google.gson.Gson

/**
 * Caso de uso para importar favoritos desde JSON
 */
class ImportFavoritesUseCase(
    private val channelRepository: ChannelRepository,
    private val favoriteCategoryRepository: FavoriteCategoryRepository
) {
    private val gson = Gson()

    /**
     * categoriesSkipped counts both categories whose name already exists and categories whose
     * creation failed.
     */
    data class ImportResult(
        val categoriesCreated: Int,
        val categoriesSkipped: Int,
        val channelsFavorited: Int,
        val channelsNotFound: Int,
        val channelsAssignedToCategories: Int
    )

    /**
     * Channels with a null or blank tvgId are dropped, and where two channels share a tvgId,
     * associate keeps the later one.
     */
    private suspend fun buildTvgIdToChannelIdMap(): Map<String, Long> {
        return try {
            val channels = channelRepository.getAllChannels()
            channels
                .filter { !it.tvgId.isNullOrBlank() }
                .associate { it.tvgId!! to it.id }
        } catch (e: Exception) {
            // If the repository throws, the map is empty, so every exported channel counts as not
            // found instead of failing the import.
            emptyMap()
        }
    }

    suspend operator fun invoke(jsonString: String, addToExisting: Boolean = true): Result<ImportResult> {
        return try {
            val exportData = gson.fromJson(jsonString, FavoritesExportData::class.java)
            
            var categoriesCreated = 0
            var categoriesSkipped = 0
            var channelsFavorited = 0
            var channelsNotFound = 0
            var channelsAssignedToCategories = 0

            // Obtener categorías existentes
            val existingCategories = when (val result = favoriteCategoryRepository.getAllCategories()) {
                is Result.Success -> result.data
                is Result.Error -> emptyList()
            }
            // Lowercased keys let an exported "Sports" match an existing "sports"; when two names
            // are equal after lowercasing, the later one's id wins.
            val existingCategoryNames = existingCategories.associate { it.name.lowercase() to it.id }

            // Construir mapeo tvgId -> canales locales una sola vez
            val tvgToChannelId = buildTvgIdToChannelIdMap()

            // Marcar como favoritos los canales exportados que existen localmente
            for (tvgId in exportData.favoriteChannelTvgIds) {
                val channelId = tvgToChannelId[tvgId]
                if (channelId != null) {
                    channelRepository.setFavorite(channelId, true)
                    channelsFavorited++
                } else {
                    // A tvgId listed twice in the export is counted twice, whether found or not.
                    channelsNotFound++
                }
            }

            // Mapear IDs antiguos a IDs nuevos de categorías
            val categoryIdMap = mutableMapOf<String, Long>() // oldName -> newId

            // Crear o reutilizar categorías.
            for (category in exportData.categories) {
                // Verificar si la categoría ya existe
                val existingCategoryId = existingCategoryNames[category.name.lowercase()]
                
                if (existingCategoryId != null) {
                    // With addToExisting false, the existing category is left out of
                    // categoryIdMap, so the assignment loop skips its channels, but it still
                    // counts as skipped.
                    if (addToExisting) {
                        categoryIdMap[category.name] = existingCategoryId
                    }
                    categoriesSkipped++
                } else {
                    // Crear nueva categoría
                    val result = favoriteCategoryRepository.createCategory(
                        category.name,
                        category.icon,
                        category.color
                    )
                    
                    if (result is Result.Success) {
                        categoryIdMap[category.name] = result.data.id
                        categoriesCreated++
                    } else if (result is Result.Error) {
                        // Si falla, saltar esta categoría
                        categoriesSkipped++
                    }
                }
            }

            // Asignar los canales de cada categoría importada
            for (category in exportData.categories) {
                // Categories missing from categoryIdMap, whether their creation failed or they
                // were excluded above, get no channel assignments.
                val targetCategoryId = categoryIdMap[category.name] ?: continue
                for (tvgId in category.channelTvgIds) {
                    // Unknown tvgIds are skipped silently here and are not added to
                    // channelsNotFound.
                    val channelId = tvgToChannelId[tvgId] ?: continue

                    // Marks channels as favorites even when they appear only inside a category;
                    // these are not added to channelsFavorited.
                    channelRepository.setFavorite(channelId, true)
                    favoriteCategoryRepository.addChannelToCategory(channelId, targetCategoryId)
                    channelsAssignedToCategories++
                }
            }

            Result.Success(ImportResult(
                categoriesCreated = categoriesCreated,
                categoriesSkipped = categoriesSkipped,
                channelsFavorited = channelsFavorited,
                channelsNotFound = channelsNotFound,
                channelsAssignedToCategories = channelsAssignedToCategories
            ))
        } catch (e: Exception) {
            // Also catches JSON parse failures from fromJson, putting the exception's message into
            // the error text.
            Result.Error(e, "Error al importar favoritos: ${e.message}")
        }
    }
}
