/*
 * Renders the heading row for category results as one bold text: an escaped symbol prefix, the
 * localized section title, and the category count in parentheses.
 */
package com.elvobex.player.ui.hidden

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.MaterialTheme as TvMaterialTheme
import androidx.tv.material3.Text

import com.elvobex.player.R
import com.elvobex.player.domain.usecase.CategoryWithStreamCount

internal class CategoriesSectionHeader(
    private val categoryResults: List<CategoryWithStreamCount>
) {
    @Composable
    operator fun invoke(item: TvLazyListItemScope) {
        val categoriesSection = stringResource(R.string.categories_section)
        // The count comes from the list passed to the constructor, so three categories end the
        // label in "(3)" and an empty list shows "(0)".
        Text(
            text = "\uD83D\uDCC1 $categoriesSection (${categoryResults.size})",
            style = TvMaterialTheme.typography.titleMedium,
            color = Color(0xFF9C27B0),
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(vertical = 8.dp)
        )
    }
}
