/*
 * Draws the "All" tab as a CategoryTab that is selected exactly when selectedCategoryId is null.
 * Clicking it reports null through onCategorySelected.
 */
package com.elvobex.player.ui.favorites

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.elvobex.player.R

/**
 * Content of the "All" tab item, shown before the user's categories.
 */
internal class AllCategoryTabContent(
    private val selectedCategoryId: Long?,
    private val onCategorySelected: (Long?) -> Unit,
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope) {
        // Keying remember on onCategorySelected keeps one click lambda across recompositions and
        // builds a new one only when the callback changes.
        CategoryTab(
            icon = "⭐",
            name = stringResource(R.string.favorites_all),
            count = null,
            color = "#FFD700",
            isSelected = selectedCategoryId == null,
            onClick = remember(onCategorySelected) { { onCategorySelected(null) } },
        )
    }
}
