/*
 * Keys each category by its id, for stable grid item identity.
 */
package com.elvobex.player.ui.categories

import com.elvobex.player.domain.model.Category

internal object CategoryIdKey : (Category) -> Any? {
    override fun invoke(it: Category): Any = it.id
}
