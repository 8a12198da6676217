/*
 * Builds the lazy-list key for a category from its id, so id 5 gives "cat_5".
 */
package com.elvobex.player.ui.hidden

import com.elvobex.player.domain.usecase.CategoryWithStreamCount

internal object CategoryKey : (CategoryWithStreamCount) -> String {
    override fun invoke(it: CategoryWithStreamCount): String {
        return "cat_${it.category.id}"
    }
}
