/*
 * Sets a navigation argument's type to Long with a default of 0, which is used when the route
 * leaves the argument out.
 */
package com.elvobex.player.ui.main

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

private object OptionalSeriesIdArgumentBuilder : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = NavType.LongType
        navArgument.defaultValue = 0L
    }
}
