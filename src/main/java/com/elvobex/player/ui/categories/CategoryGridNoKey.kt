/*
 * Returns null for every category, matching the nullable per-category function shape.
 */
package com.elvobex.player.ui.categories

import com.elvobex.player.domain.model.Category

internal object CategoryGridNoKey : (Category) -> Any? {
    override fun invoke(it: Category): Any? = null
}
