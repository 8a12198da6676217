/*
 * Reusable navigation-argument block that declares the argument's type as Long, so route ids parse
 * as 64-bit numbers.
 */
package com.elvobex.player.ui.main

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object MainNavHostLongArgument3 : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.LongType
    }
}
