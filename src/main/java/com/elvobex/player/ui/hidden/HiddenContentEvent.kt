/*
 * Models the actions a hidden-content screen can send as one sealed event type, pairing selection,
 * hide, show and restore actions for categories, streams and VOD groups.
 */
package com.elvobex.player.ui.hidden

import com.elvobex.player.domain.model.Category
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Stream

/**
 * Being sealed, every subtype is known at compile time, so an exhaustive when over these events
 * must be updated whenever one is added.
 */
sealed class HiddenContentEvent {
    data class TabSelected(val tab: HiddenContentTab) : HiddenContentEvent()

    data class SearchQueryChanged(val query: String) : HiddenContentEvent()

    data object SelectAllCategories : HiddenContentEvent()
    data object SelectAllStreams : HiddenContentEvent()
    data object SelectAllVodGroups : HiddenContentEvent()
    data object ClearSelection : HiddenContentEvent()

    /**
     * Categories and streams are keyed by Long ids, while VOD groups use String ids.
     */
    data class ToggleCategorySelection(val categoryId: Long) : HiddenContentEvent()
    data class ToggleStreamSelection(val streamId: Long) : HiddenContentEvent()
    data class ToggleVodGroupSelection(val groupId: String) : HiddenContentEvent()

    data object HideSelectedCategories : HiddenContentEvent()
    data object HideSelectedStreams : HiddenContentEvent()
    data object HideSelectedVodGroups : HiddenContentEvent()

    /**
     * Show events for categories, streams and channels carry the full domain object, but
     * ShowVodGroup carries only its id.
     */
    data class ShowCategory(val category: Category) : HiddenContentEvent()
    data class ShowStream(val stream: Stream) : HiddenContentEvent()
    data class ShowChannel(val channel: Channel) : HiddenContentEvent()
    data class ShowVodGroup(val groupId: String) : HiddenContentEvent()

    data object RestoreAllCategories : HiddenContentEvent()
    data object RestoreAllStreams : HiddenContentEvent()
    data object RestoreAllChannels : HiddenContentEvent()
    data object RestoreAllVodGroups : HiddenContentEvent()
    data object RestoreAll : HiddenContentEvent()

    /**
     * Stateless events are data objects, which compare equal and print by name.
     */
    data object DismissError : HiddenContentEvent()
}
