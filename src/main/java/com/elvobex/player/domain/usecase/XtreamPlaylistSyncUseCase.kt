package com.elvobex.player.domain.usecase

import android.util.Log
import com.elvobex.player.data.local.database.dao.EpisodeDao
import com.elvobex.player.data.local.database.dao.MovieDao
import com.elvobex.player.data.local.database.dao.SeriesDao
import com.elvobex.player.data.remote.xtream.XtreamAuthService
import com.elvobex.player.data.remote.xtream.XtreamStreamService
import com.elvobex.player.data.remote.xtream.model.XtreamContentType
import com.elvobex.player.domain.model.Category
import com.elvobex.player.domain.model.CategoryType
import com.elvobex.player.domain.repository.CategoryRepository
import com.elvobex.player.domain.repository.PlaylistRepository
import com.elvobex.player.domain.repository.StreamRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.OkHttpClient

class XtreamPlaylistSyncUseCase(
    private val xtreamAuthService: XtreamAuthService,
    private val xtreamStreamService: XtreamStreamService,
    private val playlistRepository: PlaylistRepository,
    private val streamRepository: StreamRepository,
    private val categoryRepository: CategoryRepository,
    private val movieDao: MovieDao,
    private val seriesDao: SeriesDao,
    private val episodeDao: EpisodeDao,
    private val okHttpClient: OkHttpClient
) {

    private val _syncState = MutableStateFlow<XtreamSyncState>(XtreamSyncState.Idle)
    val syncState: Flow<XtreamSyncState> = _syncState.asStateFlow()

    // Saves every fetched category and records its new id under "name_providerId";
    // returns how many were saved, or 0 when the fetch itself failed.
    private suspend fun fetchAndSaveCategories(
        serverUrl: String,
        username: String,
        password: String,
        type: XtreamContentType,
        categoryMap: MutableMap<String, Long>
    ): Int {
        val categoriesResult = xtreamStreamService.getCategories(serverUrl, username, password, type)

        // The return inside this inline lambda exits fetchAndSaveCategories itself, so nothing
        // after this runs on a failed fetch.
        categoriesResult.onFailure {
            return 0
        }

        // Cannot throw here, because the failure case has already returned.
        val categories = categoriesResult.getOrThrow()
        var saved = 0

        categories.forEach { category ->
            val domainCategory = Category(
                id = 0,
                name = category.categoryName,
                categoryType = when (type) {
                    // The when is exhaustive, so a new XtreamContentType constant will not compile
                    // until it is mapped here.
                    XtreamContentType.LIVE -> CategoryType.IMPORTED
                    XtreamContentType.VOD -> CategoryType.IMPORTED
                    XtreamContentType.SERIES -> CategoryType.IMPORTED
                }
            )

            // A failed save is logged and skipped so the remaining categories are still saved; a
            // return of 0 can also mean an empty list or every save failing.
            try {
                val categoryId = categoryRepository.saveCategory(domainCategory).getOrThrow()
                // Same name with different provider ids gives separate entries; a repeated key
                // keeps the id saved last.
                categoryMap[category.categoryName + "_" + category.categoryId] = categoryId
                saved++
            } catch (e: Exception) {
                Log.w("XtreamPlaylistSyncUseCase", "Failed to save category: ${category.categoryName}", e)
            }
        }

        return saved
    }

}
