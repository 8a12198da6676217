/*
 * Holds the VOD category screen's state as one immutable value and derives its display flags and
 * text from those fields. The getters recompute on each read, so a copied state always shows flags
 * that match its fields.
 */
package com.elvobex.player.ui.vod.category

import com.elvobex.player.ui.common.components.VodCardData
import com.elvobex.player.ui.vod.VodSpecialSection

/**
 * UI state for the VOD Category Browse screen.
 */
data class VodCategoryUiState(
    val isLoading: Boolean = true,
    val categoryId: Long = 0L,
    val categoryName: String = "",
    val isMovies: Boolean = true,
    val items: List<VodCardData> = emptyList(),
    val specialSection: VodSpecialSection? = null,
    val errorMessage: String? = null,
    val isUpdatingEpisodes: Boolean = false,
    val updateProgress: BulkUpdateProgress? = null
) {
    val hasContent: Boolean
        get() = items.isNotEmpty()

    /**
     * The empty view shows only after loading finishes with no items and no error, so an error
     * message takes precedence over it.
     */
    val showEmptyState: Boolean
        get() = !isLoading && !hasContent && errorMessage == null

    /**
     * Special sections and the default categoryId of 0 cannot be hidden.
     */
    val canHideCategory: Boolean
        get() = specialSection == null && categoryId > 0

    /**
     * Only series lists with items allow episode updates; movie lists never do.
     */
    val canUpdateEpisodes: Boolean
        get() = !isMovies && specialSection == null && items.isNotEmpty()

    val subtitle: String
        get() = "${items.size} ${if (isMovies) "películas" else "series"}"

    val title: String
        get() {
            // A non-null special section replaces categoryName with a fixed Spanish title.
            return when (specialSection) {
                VodSpecialSection.IN_PROGRESS -> "▶️ Continuar viendo"
                VodSpecialSection.UP_NEXT -> "⏭️ A continuación"
                VodSpecialSection.FAVORITES -> "⭐ Favoritas"
                VodSpecialSection.RECENT -> "🆕 Añadidas recientemente"
                null -> categoryName
            }
        }
}
