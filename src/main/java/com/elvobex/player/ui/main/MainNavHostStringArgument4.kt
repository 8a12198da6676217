/*
 * Reusable navigation-argument block that declares the argument's type as a string, so route text
 * is kept unparsed.
 */
package com.elvobex.player.ui.main

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object MainNavHostStringArgument4 : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.StringType
    }
}
