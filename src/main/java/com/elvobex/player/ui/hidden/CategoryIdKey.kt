/*
 * A singleton function that returns a category's id as its key.
 */
package com.elvobex.player.ui.hidden

import com.elvobex.player.domain.model.Category

internal object CategoryIdKey : Function1<Category, Any> {
    override fun invoke(category: Category): Any = category.id
}
