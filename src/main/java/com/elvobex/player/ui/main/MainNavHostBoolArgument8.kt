/*
 * Reusable navigation-argument block that declares the argument's type as a boolean.
 */
package com.elvobex.player.ui.main

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object MainNavHostBoolArgument8 : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.BoolType
    }
}
