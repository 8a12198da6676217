/*
 * Adds the category part of a search results list to a Compose lazy list. If there are results, it
 * adds a header row with the count, then one SearchCategoryItem row per category. The caller owns
 * the selection: a row shows as selected when its id is in selectedCategories. A toggle only sends
 * the id back, so the caller must pass in an updated set.
 */
package com.elvobex.player.ui.hidden

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

import com.elvobex.player.R
import com.elvobex.player.domain.usecase.CategoryWithStreamCount

/**
 * Adds the category search results: a section header followed by one selectable row per category.
 */
internal fun LazyListScope.buildCategoriesSection(
    categoryResults: List<CategoryWithStreamCount>,
    selectedCategories: Set<Long>,
    onToggleCategorySelection: (Long) -> Unit
) {
    // An empty list adds nothing, not even the header. Row keys look like "cat_42", and the prefix
    // keeps them apart from other sections' keys in the same list.
    if (categoryResults.isNotEmpty()) {
        // Section header
        item {
            // The localized title is followed by the count in brackets, for example (3) for three
            // categories.
            Text(
                text = "📁 ${stringResource(R.string.categories_section)} (${categoryResults.size})",
                style = MaterialTheme.typography.titleMedium,
                color = Color(0xFF9C27B0),
                modifier = androidx.compose.ui.Modifier.padding(vertical = 8.dp),
                fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
            )
        }

        // Category items
        items(
            items = categoryResults,
            key = { "cat_${it.category.id}" }
        ) { categoryWithCount ->
            SearchCategoryItem(
                categoryWithCount = categoryWithCount,
                isSelected = categoryWithCount.category.id in selectedCategories,
                onToggle = { onToggleCategorySelection(categoryWithCount.category.id) }
            )
        }
    }
}
