/*
 * An enum of five constants, one for each tab of hidden content.
 */
package com.elvobex.player.ui.hidden

enum class HiddenContentTab {
    CHANNELS,
    STREAMS,
    CATEGORIES,
    VOD_GROUPS,
    SEARCH
}
