/*
 * Navigates to a series screen by id; for example, seriesId 3 yields the route vod/series/3.
 */
package com.elvobex.player.ui.main

import androidx.navigation.NavHostController

private class NavigateToVodSeries(
    private val navController: NavHostController
) : (Long) -> Unit {
    override fun invoke(seriesId: Long) {
        navController.navigate("vod/series/$seriesId")
    }
}
