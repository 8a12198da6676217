/*
 * Fills a lazy grid with one tappable cell per entry in FavoriteCategory.availableColors, marking
 * as selected the cell whose color equals the editor state's color.
 */
package com.elvobex.player.ui.favorites

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.remember
import com.elvobex.player.domain.model.FavoriteCategory

internal class ColorGridContent(
    private val state: CategoryEditorState,
    private val onColorChange: (String) -> Unit,
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        val colors = FavoriteCategory.availableColors
        scope.items(colors.size) { index ->
            val color = colors[index]
            // Remembering keyed on onColorChange and color keeps one click lambda per cell across
            // recompositions.
            ColorOption(
                color = color,
                selected = state.color == color,
                onClick = remember(onColorChange, color) { { onColorChange(color) } },
            )
        }
    }
}
