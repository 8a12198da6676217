/*
 * Category destination showing a placeholder titled with the categoryName navigation argument;
 * with no arguments or no such key the name is empty, giving "Categoría: ".
 */
package com.elvobex.player.ui.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal val MainAppCategoryScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { backStackEntry ->
        val categoryName = backStackEntry.arguments?.getString("categoryName") ?: ""
        PlaceholderScreen("Categoría: $categoryName")
    }
