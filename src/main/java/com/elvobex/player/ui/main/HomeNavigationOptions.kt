/*
 * Navigation options that pop back to the Home route while keeping Home, and launch single-top so
 * the destination is not stacked twice.
 */
package com.elvobex.player.ui.main

import androidx.navigation.NavOptionsBuilder

internal object HomeNavigationOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {
        navigate.popUpTo(MainDestination.Home.route, PopUpToNotInclusive)
        navigate.launchSingleTop = true
    }
}
