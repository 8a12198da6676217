package com.elvobex.player.ui.hidden

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elvobex.player.domain.model.Category

/**
 * Per-item content for a standard lazy list; items and onShowCategory are shared by every item.
 */
internal class LazyCategoryItemContent(
    private val items: List<Category>,
    private val onShowCategory: (Category) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must point into items. A fresh click wrapper binds the category read at that index.
        val category = items[index]
        HiddenCategoryItem(category, LazyCategoryShowClick(onShowCategory, category))
    }
}
