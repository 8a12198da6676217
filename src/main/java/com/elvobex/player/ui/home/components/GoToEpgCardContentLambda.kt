package com.elvobex.player.ui.home.components

import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.ColumnScope

/**
 * Ignores its column scope and change flags and always draws GoToEpgCardCardContent.
 */
internal object GoToEpgCardContentLambda : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(
        columnScope: ColumnScope,
        composer: Composer,
        changed: Int
    ) {
        GoToEpgCardCardContent()
    }
}
