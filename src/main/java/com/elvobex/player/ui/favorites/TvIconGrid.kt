package com.elvobex.player.ui.favorites

import androidx.tv.foundation.lazy.grid.TvLazyGridScope
import androidx.tv.foundation.lazy.grid.items
import com.elvobex.player.domain.model.FavoriteCategory

/** Grid de selección de iconos para el editor de categorías. */
internal fun TvIconGrid(
    state: CategoryEditorState,
    onIconChange: (String) -> Unit,
): TvLazyGridScope.() -> Unit = {
    items(FavoriteCategory.availableIcons) { icon ->
        IconOption(
            icon = icon,
            isSelected = state.icon == icon,
            onClick = { onIconChange(icon) },
        )
    }
}
