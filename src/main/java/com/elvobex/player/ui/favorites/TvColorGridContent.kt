/*
 * Fills a TV lazy grid with one tappable cell per entry in FavoriteCategory.availableColors,
 * marking as selected the cell whose color equals the editor state's color.
 */
package com.elvobex.player.ui.favorites

import androidx.compose.runtime.remember
import androidx.tv.foundation.lazy.grid.TvLazyGridScope
import com.elvobex.player.domain.model.FavoriteCategory

internal class TvColorGridContent(
    private val state: CategoryEditorState,
    private val onColorChange: (String) -> Unit,
) : (TvLazyGridScope) -> Unit {
    override fun invoke(scope: TvLazyGridScope) {
        val colors = FavoriteCategory.availableColors
        // Remembering keyed on onColorChange and color keeps one click lambda per cell across
        // recompositions.
        scope.items(colors.size) { index ->
            val color = colors[index]
            ColorOption(
                color = color,
                selected = state.color == color,
                onClick = remember(onColorChange, color) { { onColorChange(color) } },
            )
        }
    }
}
