/*
 * Adds the quick-access section as a keyed lazy-list item and forwards four navigation callbacks.
 */
package com.elvobex.player.ui.home

import androidx.tv.foundation.lazy.list.TvLazyListScope
import com.elvobex.player.ui.home.components.QuickAccessSection

internal fun TvLazyListScope.homeContentQuickAccessItem(
    onNavigateToFavorites: () -> Unit,
    onNavigateToEpg: () -> Unit,
    onNavigateToChannels: () -> Unit,
    onNavigateToRecordings: () -> Unit
) {
    // VOD navigation is bound to an empty function, and the EPG and VOD flags are fixed constants,
    // so this section never reads them from the home state.
    item(key = "quickAccess") {
        QuickAccessSection(
            onNavigateToFavorites = onNavigateToFavorites,
            onNavigateToEpg = onNavigateToEpg,
            onNavigateToChannels = onNavigateToChannels,
            onNavigateToVod = ::homeScreenQuickAccessNoOpAction,
            onNavigateToRecordings = onNavigateToRecordings,
            hasEpgData = true,
            hasVodContent = false
        )
    }
}
