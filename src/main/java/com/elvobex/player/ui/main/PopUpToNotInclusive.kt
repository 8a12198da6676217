/*
 * popUpTo setting used by HomeNavigationOptions that keeps the target destination on the back
 * stack.
 */
package com.elvobex.player.ui.main

import androidx.navigation.PopUpToBuilder

internal object PopUpToNotInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpToBuilder: PopUpToBuilder) {
        popUpToBuilder.inclusive = false
    }
}
