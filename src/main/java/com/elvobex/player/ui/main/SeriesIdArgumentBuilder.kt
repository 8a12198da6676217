/*
 * Sets a navigation argument's type to Long and gives it no default value.
 */
package com.elvobex.player.ui.main

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

private object SeriesIdArgumentBuilder : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = NavType.LongType
    }
}
