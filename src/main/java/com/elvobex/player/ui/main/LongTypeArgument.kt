package com.elvobex.player.ui.main

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

// Declares a navigation argument of type Long.
val LongTypeArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.LongType
}
