/*
 * Builds lazy-grid content with one IconOption per FavoriteCategory.availableIcons entry, and
 * marks as selected the one equal to state.icon.
 */
package com.elvobex.player.ui.favorites

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import com.elvobex.player.domain.model.FavoriteCategory

/**
 * A click only reports its icon; the selected mark moves only when state.icon changes.
 */
internal fun LazyIconGrid(
    state: CategoryEditorState,
    onIconChange: (String) -> Unit,
): LazyGridScope.() -> Unit = {
    items(FavoriteCategory.availableIcons) { icon ->
        IconOption(
            icon = icon,
            isSelected = state.icon == icon,
            onClick = { onIconChange(icon) },
        )
    }
}
