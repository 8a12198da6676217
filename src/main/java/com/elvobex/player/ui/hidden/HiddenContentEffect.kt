/*
 * Closed set of outcomes for hiding and restoring content, each carrying only the counts or name
 * its message needs; being sealed, a `when` over it can cover every case without an `else`.
 */
package com.elvobex.player.ui.hidden

sealed class HiddenContentEffect {
    /**
     * Carries two separate counts, categories and streams, so one message can report both.
     */
    data class CategoriesHidden(val categoryCount: Int, val streamCount: Int) : HiddenContentEffect()
    data class CategoryRestored(val categoryName: String) : HiddenContentEffect()
    data class StreamsHidden(val count: Int) : HiddenContentEffect()
    data class StreamRestored(val streamName: String) : HiddenContentEffect()
    data class VodGroupsHidden(val count: Int) : HiddenContentEffect()
    data class VodGroupRestored(val groupName: String) : HiddenContentEffect()
    data class ChannelRestored(val channelName: String) : HiddenContentEffect()
    /**
     * A single object, since it carries no data.
     */
    data object AllContentRestored : HiddenContentEffect()
    /** A plain message to show to the user. */
    data class ShowMessage(val message: String) : HiddenContentEffect()
}
