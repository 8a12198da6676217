package com.elvobex.player.ui.vod.category

import com.elvobex.player.ui.common.components.VodCardData

/**
 * Every user action on the category screen; being sealed, a when over these events can be
 * exhaustive without an else branch.
 */
sealed class VodCategoryEvent {
    /** Click on an item */
    data class ItemClicked(val item: VodCardData) : VodCategoryEvent()

    /** Long-press on an item */
    data class ItemLongClicked(val item: VodCardData) : VodCategoryEvent()

    /** User requested to refresh the list */
    data object RefreshRequested : VodCategoryEvent()

    /** User requested an update of all episodes */
    data object UpdateAllEpisodes : VodCategoryEvent()

    /** User requested to hide this category */
    data object HideCategory : VodCategoryEvent()

    /** User cancelled the episode update process */
    data object CancelEpisodeUpdate : VodCategoryEvent()
}
